/*
 * Vertical letter bar: init supplies the letters, onDraw splits the height into equal slices, and
 * onTouchEvent maps the touch height to the same slice; the list and hint views are each skipped
 * when null.
 */
package yun.model.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条：按住或滑到一个字母，列表跳到Adapter（SectionIndexer）给出的该字母的第一行，
 * 并在提示框里显示这个字母
 */
public class SideBar extends View {

	private char[] letters = new char[0];
	private ListView listView;
	private TextView textView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void init(char[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (letters.length == 0) {
			return true;
		}
		// Same slicing as onDraw: with height 520 and 26 letters, y = 130 gives 130/520*26 = 6.5,
		// cast to 6; the next line clamps touches above or below the bar to the first or last
		// letter.
		int index = (int) (event.getY() / getHeight() * letters.length);
		index = Math.max(0, Math.min(letters.length - 1, index));
		// Lifting or cancelling only hides the hint; the list keeps the position set by the last
		// move.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(letters[index]));
		}
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// A ListView with header or footer views wraps its adapter, so the real adapter is
			// unwrapped before the cast; it must implement SectionIndexer.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			// The letter itself, widened to its char code, is passed as the section, not its index
			// in letters.
			int position = ((SectionIndexer) adapter).getPositionForSection(letters[index]);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// Text is centered horizontally and each baseline sits a quarter slice above the slice
			// bottom: height 520 with 26 letters gives slices of 20 and a first baseline at 15.
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
		}
	}
}
