package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.tordevio.R;

public class ScreenImageView extends ImageView {


	private float roundHeight;
	private float myWidth;

	public ScreenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ScreenImageView);
		// Index 0 and 1 follow the declared order of the ScreenImageView styleable attributes; 0
		// means unset.
		myWidth = t.getFloat(0, 0);
		roundHeight = t.getFloat(1, 0);
		t.recycle();
	}
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Both sides scale from screen width: with a 1080px screen, myWidth 0.5 and roundHeight
		// 0.25 measure 540 by 270. An unset side takes the size its measure spec gives.
		int width =View.MeasureSpec.getSize(dm.widthPixels);
		setMeasuredDimension(
				myWidth!=0?(int) (width*myWidth):View.MeasureSpec.getSize(widthMeasureSpec),
				roundHeight!=0?(int) (width*roundHeight):View.MeasureSpec.getSize(heightMeasureSpec)
				);
    }
}
