package yun.model.select_time;

/**
 * Supplies the text items shown by a wheel, reading them by index from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {

	/**
	 * Gets count of items
	 *
	 * @return the count of wheel items
	 */
    int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
    String getItem(int index);

	/**
	 * Gets maximum item length.
	 *
	 * @return the maximum item length
	 */
    int getMaximumLength();
}
