/*
 * Checks the year-and-month picker that WheelMain builds from the select_timepicker layout, and
 * the strict date check of JudgeDate. The wheel test drags the month wheel with raw touch events
 * and reads the result back through getTime. The JudgeDate test then shows that this output format
 * is accepted once a day is appended.
 */
package yun.model.select_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.belviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	@Test
	public void givesTheYearAndMonthPickedOnTheWheels() {
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.select_timepicker, null);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = 800;
		// Month 4 shows as 5 in getTime, so the month argument counts from zero.
		wheelMain.initDateTimePicker(2014, 4, 1);
		assertEquals("2014-5", wheelMain.getTime());

		final int[] changes = { 0 };
		WheelView month = (WheelView) view.findViewById(R.id.month);
		month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changes[0]++;
			}
		});
		// dragging down five items goes five months back, round the year
		long t = SystemClock.uptimeMillis();
		month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Dragging 64 pixels per item times five, plus 10, moves back from May past January to
		// December. The year wheel is not touched, so the year stays 2014, and the listener fires
		// once for the whole drag.
		month.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + 64 * 5 + 10, 0));
		month.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + 64 * 5 + 10, 0));
		assertEquals("2014-12", wheelMain.getTime());
		assertEquals(1, changes[0]);
		// the picked value completed with "-01" is a date again
		assertTrue(JudgeDate.isDate(wheelMain.getTime() + "-01", "yyyy-MM-dd"));
	}

	@Test
	public void judgeDateTakesOnlyRealWholeDates() {
		assertTrue(JudgeDate.isDate("2014-5-01", "yyyy-MM-dd"));
		// February 30 fails, so parsing is not lenient. The later cases show that a missing day, a
		// missing year or trailing text each fail as well.
		assertFalse(JudgeDate.isDate("2014-2-30", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2014-05", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("-01", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2014-05-01x", "yyyy-MM-dd"));
	}
}
