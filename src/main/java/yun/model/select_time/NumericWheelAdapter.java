/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, as strings.
 */
package yun.model.select_time;

/**
 * 数字的滚轮数据：从minValue到maxValue
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0..count-1 give null, which WheelView's onDraw skips; with 1..12 there
		// are 12 items and index 11 gives "12".
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Counts characters of the longer bound, so a negative minValue's minus sign is included.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
