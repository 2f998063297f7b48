/*
 * Checks that PullToRefreshScrollView puts added children inside its inner scroll view. It also
 * checks that a long downward pull fires the refresh listener once and further pulls are ignored
 * until onRefreshComplete, and that switching to PULL_FROM_END stops downward pulls from
 * refreshing.
 */
package cn.tordevio.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {

	private int refreshes;

	/**
	 * Down at y=10, a 10-pixel move, a move to 10 + distance, then up at that point, 10 ms apart.
	 * With distance 300 the finger ends at y=310.
	 */
	private void pull(PullToRefreshScrollView view, float distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}

	@Test
	public void childrenGoInsideAndAPullPastTheHeaderRefreshesUntilComplete() {
		PullToRefreshScrollView view = new PullToRefreshScrollView(RuntimeEnvironment.getApplication(), null);
		TextView content = new TextView(RuntimeEnvironment.getApplication());
		view.addView(content);
		assertSame(view.getRefreshableView(), content.getParent());
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshes++;
			}
		});
		// A 40-pixel pull is expected to fall short of a refresh; the 300-pixel pull below is
		// expected to trigger one.
		pull(view, 40);
		assertEquals(0, refreshes);
		pull(view, 300);
		assertEquals(1, refreshes);
		// While a refresh is still running, another full pull does not fire the listener again.
		pull(view, 300);
		assertEquals(1, refreshes);
		// Only after onRefreshComplete does the next pull count, taking the total to 2.
		view.onRefreshComplete();
		pull(view, 300);
		assertEquals(2, refreshes);
		view.onRefreshComplete();
		// In PULL_FROM_END mode, the same downward pull from the top no longer refreshes.
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull(view, 300);
		assertEquals(2, refreshes);
	}
}
