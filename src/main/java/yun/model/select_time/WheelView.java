/*
 * Draws five entries of an adapter stacked vertically around the current item and changes that
 * item as the finger drags. Touch moves add up in scrollingOffset; each full item height becomes
 * one setCurrentItem step, and the remainder shifts the drawn text so the rows follow the finger.
 * setCurrentItem is the only method that assigns currentItem, and it notifies change listeners and
 * redraws. In cyclic mode indexes wrap around; otherwise moves past either end are ignored.
 */
package yun.model.select_time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：竖直显示几项，中间一项是当前项；上下拖动按项滚动，
 * 当前项变化时通知OnWheelChangedListener，拖动开始和结束时通知OnWheelScrollListener
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private String label;
	private int textSize;
	private float lastY;
	/**
	 * Pixels dragged but not yet turned into whole items; after each move its magnitude is below
	 * one item height, and release resets it to 0.
	 */
	private float scrollingOffset;
	private boolean isScrollingPerformed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default of 18 scaled pixels, kept until setTextSize receives a positive size.
		textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(int textSize) {
		if (textSize > 0) {
			this.textSize = textSize;
			requestLayout();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no items nothing can be selected, so the call does nothing.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into 0..count-1, negatives included: with 12 items, -1 becomes 11 and 13
			// becomes 1.
			index = ((index % count) + count) % count;
		}
		// Listeners hear only real changes, receiving the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		// Row height is twice the text size; onMeasure, the drag step and the row spacing in
		// onDraw all use it.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five text sizes of width and five rows of height, e.g. textSize 40 gives 200 by
		// 400 pixels, within what the parent allows.
		int width = resolveSize(textSize * 5, widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一项的高度，当前项移动一项（向下拖显示前面的项）
			int steps = (int) (scrollingOffset / itemHeight());
			if (steps != 0) {
				// Keeps the leftover: with itemHeight 80 and offset 170, steps is 2 and 10 pixels
				// remain as a drawing shift.
				scrollingOffset -= steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any partial drag is dropped on release, so the current item snaps back to the center
			// row.
			scrollingOffset = 0;
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			break;
		}
		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		// i runs from -2 to 2; row 0 is the current item.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			// Without wrapping, rows past either end keep an out-of-range index, for which
			// NumericWheelAdapter returns null, leaving them blank.
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Rows sit one item height apart around the center, plus the drag remainder; adding a
			// third of the text size lowers the baseline toward the row's middle.
			float y = centerY + i * itemHeight() + scrollingOffset + textSize / 3f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
