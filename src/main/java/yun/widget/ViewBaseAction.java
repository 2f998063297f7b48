/*
 * Declares a show and hide pair of actions for implementers to provide.
 */
package yun.widget;

public interface ViewBaseAction {

	void show();

	void hide();

}
