/*
 * A single-method hook that a background task calls on completion with its result.
 */
package task;

public interface Callback<T> {

	public void onFinish(T result);
}
