/*
 * AdapterView that lays out every adapter item left to right in one row, shifted left by a scroll
 * offset. Children are created all at once in onLayout when their count differs from the
 * adapter's, and any data change clears them so the next layout rebuilds. A GestureDetector turns
 * drags into scrollContent calls, clamped between 0 and the width of content past the view, and a
 * tap on a child into performItemClick. Moves are intercepted from children, while their other
 * events reach them first.
 */
package yun.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：从左到右摆放Adapter的每一项，可左右拖动，数据变化后重新排列
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 向左滚动的距离 */
	private int mScrollX;
	/**
	 * How far the row can scroll before its right end meets the view's right edge; recomputed on
	 * each layout.
	 */
	private int mMaxScrollX;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Emptying the children makes the counts differ, so onLayout rebuilds them from the
			// adapter.
			removeAllViewsInLayout();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the event stream coming so later scrolls and taps
				// are reported.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which scrolls toward later
				// items.
				scrollContent((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child index equals adapter position because children are added in
						// adapter order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Clears and lays out again at once so the new adapter's items appear.
		mDataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void scrollContent(int dx) {
		// With mMaxScrollX 300, mScrollX 280 and dx 50, the result is held at 300.
		mScrollX = Math.max(0, Math.min(mMaxScrollX, mScrollX + dx));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// Only a count change triggers a rebuild here; other data changes rely on the observer
		// clearing the children.
		if (getChildCount() != mAdapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = bottom - top;
		// Starting left of zero by the scroll distance slides every child left.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child may take up to the view's width and height.
			child.measure(MeasureSpec.makeMeasureSpec(width(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x ends at the content's right edge minus the scroll, so adding mScrollX back gives the
		// full width; 900 pixels of content in a 600-wide view allow 300.
		mMaxScrollX = Math.max(0, x + mScrollX - width());
	}

	private int width() {
		// Falls back to the screen width before the view has a size.
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 子项的删除按钮自己处理点击，拖动交给本视图
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
