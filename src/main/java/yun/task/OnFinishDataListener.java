/*
 * Receives a loaded result tagged with its data set's name.
 */
package yun.task;

public interface OnFinishDataListener {
	
	void finishData(String dataName, Object object);

}
