/*
 * Tests the letter side bar used to index lists, and the pinyin helpers used to sort city names.
 * The first test gives SideBar a ListView whose setSelection only records the requested position,
 * plus an adapter that finds a letter's first row. It then sends touch events down the bar. The
 * second test sorts city names with PinyinComparator and checks the output of PingYinUtil.
 */
package yun.model.select;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	/**
	 * Only getPositionForSection does real work. The section arrives as the letter's char value,
	 * so 'C' matches the first item starting with C, and -1 means no row.
	 */
	static class IndexedAdapter extends ArrayAdapter<String> implements SectionIndexer {
		IndexedAdapter(String[] items) {
			super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, items);
		}

		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				if (getItem(i).charAt(0) == section) {
					return i;
				}
			}
			return -1;
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		public Object[] getSections() {
			return null;
		}
	}

	@Test
	public void touchingALetterJumpsToItsFirstRowAndShowsIt() {
		final int[] selected = { -1 };
		// Overriding setSelection records where the bar asks the list to go, without needing a
		// laid-out list.
		ListView list = new ListView(RuntimeEnvironment.getApplication()) {
			@Override
			public void setSelection(int position) {
				selected[0] = position;
			}
		};
		list.setAdapter(new IndexedAdapter(new String[] { "A1", "A2", "B1", "C1", "C2" }));
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
		TextView hint = new TextView(RuntimeEnvironment.getApplication());
		bar.init(new char[] { 'A', 'B', 'C', 'D' });
		bar.setListView(list);
		bar.setTextView(hint);
		// The bar is 400 pixels tall over four letters. The test expects y=250 to pick the third
		// letter, C, whose first row is C1 at index 3.
		bar.layout(0, 0, 20, 400);

		long t = SystemClock.uptimeMillis();
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 250, 0));
		assertEquals(3, selected[0]);
		assertEquals("C", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());

		// a letter with no rows leaves the list where it is
		bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 390, 0));
		// y=390 reaches D, which has no items, so the adapter returns -1 and the recorded
		// selection stays 3.
		assertEquals(3, selected[0]);
		bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 390, 0));
		assertEquals(View.INVISIBLE, hint.getVisibility());
	}

	@Test
	public void citiesOrderByPinyin() {
		String[] cities = { "上海", "北京", "广州", "安庆" };
		Arrays.sort(cities, new PinyinComparator());
		assertArrayEquals(new String[] { "安庆", "北京", "广州", "上海" }, cities);
		assertEquals("beijingA", PingYinUtil.getPingYin("北京A"));
	}
}
