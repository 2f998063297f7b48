/*
 * Robolectric tests of XListView's header row, pull-to-refresh and load-more, counted through its
 * listener. Before each test the list gets a fresh three-row adapter with both pulls enabled and
 * is measured and laid out at 480 by 800, so its child views exist before any touch events arrive.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// The layout pass creates the child views; the footer tap in the load-more test looks the
		// footer up among them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/**
	 * Sends down, a move to the midpoint, a move to toY, and up straight to onTouchEvent. For
	 * example, 100 to 400 passes through 250 and is a downward drag.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void hasExactlyOneHeaderSoRowsStartAtOne() {
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("a", list.getItemAtPosition(1));
		// the header, shown while refreshing, is no row: a tap on it clicks none
		assertFalse(list.getAdapter().isEnabled(0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnceUntilStopped() {
		// A 10-pixel drag is too short to refresh.
		drag(100, 110);
		assertEquals(0, refreshes);
		drag(100, 400);
		assertEquals(1, refreshes);
		// A refresh that is still running ignores another long pull until stopRefresh is called.
		drag(100, 400);
		assertEquals(1, refreshes);
		list.stopRefresh();
		drag(100, 400);
		assertEquals(2, refreshes);
		// Downward pulls never trigger load-more.
		assertEquals(0, loads);
	}

	@Test
	public void pullingUpOrTappingTheFooterLoadsMore() {
		// An upward drag of 300 pixels loads more once.
		drag(400, 100);
		assertEquals(1, loads);
		list.stopLoadMore();
		// The last child is the footer, and tapping it also loads more.
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		// With pull-load turned off, the same upward drag no longer loads.
		list.setPullLoadEnable(false);
		drag(400, 100);
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}
}
