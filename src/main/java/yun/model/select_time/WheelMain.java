/*
 * Fills the year and month wheels found in a given view and reads the chosen year and month back
 * as text. initDateTimePicker must run before getTime, and screenheight is read when it runs to
 * scale the text. Both wheels are cyclic and store indexes, which getTime converts back to
 * calendar numbers.
 */
package yun.model.select_time;

import android.view.View;

import com.belviren.R;

/**
 * 年月选择器：select_timepicker里的年、月两个滚轮
 */
public class WheelMain {

	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/** month从0开始（Calendar.MONTH）；只选到年月，day不用 */
	public void initDateTimePicker(int year, int month, int day) {
		// Divides first: screenheight 1920 gives 19 * 4 = 76, while a screenheight under 100 gives
		// 0, which setTextSize ignores, keeping the wheel's default size.
		int textSize = (screenheight / 100) * 4;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// The year wheel holds offsets from START_YEAR, so 2014 becomes index 64.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_year.setTextSize(textSize);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		wv_month.setTextSize(textSize);
	}

	/** 所选的年月，如"2014-5" */
	public String getTime() {
		// Undoes the setup offsets: year index plus START_YEAR, month index plus one.
		return (wv_year.getCurrentItem() + START_YEAR) + "-" + (wv_month.getCurrentItem() + 1);
	}
}
