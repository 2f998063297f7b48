/*
 * A row of dots, one per item, that highlights the dot at the selected position. setCount rebuilds
 * the row and setSelection restyles it.
 */
package yun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belviren.R;

public class PointIndicator extends LinearLayout {
	public PointIndicator(Context context) {
		super(context);
	}

	public PointIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		removeAllViews();
		for(int i = 0; i < count; i++) {
			ImageView pointView = new ImageView(getContext());
			pointView.setBackgroundResource(R.drawable.bt_roll);
			LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
			lp.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(lp);
			// The id equals the index, so setSelection can find a dot by its id.
			pointView.setId(i);
			addView(pointView);
		}
	}

	public void setSelection(int position) {
		int count = getChildCount();
		if(count > 0) {
			// The position wraps by the dot count: with 4 dots, position 6 lights dot 2. With no
			// dots, nothing changes.
			position = position % count;
			for(int i = 0; i < getChildCount(); i++) {
				ImageView point = (ImageView) getChildAt(i);
				if(point.getId() == position)
					point.setBackgroundResource(R.drawable.bt_roll2);
				else
					point.setBackgroundResource(R.drawable.bt_roll);
			}
		}
	}
}
