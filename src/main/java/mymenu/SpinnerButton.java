/*
 * A Button that imitates a spinner. loadListData turns a list of string arrays into a vertical
 * column of TextView rows and wraps it in a PopupWindow subclass. That subclass measures the
 * column so the popup can be centred below the button when the button is clicked. Tapping a row
 * packs the row's tagged values into an array and passes it to handleClick. handleClick may copy
 * the first value onto the button, then closes the popup and reports the selection to the
 * ItemListener. setFinishListener must have been called before the first row is tapped.
 */
package mymenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tordevio.R;

import java.util.LinkedList;

import util.OnlyYouHelpMe;

/**
 * 模拟spinner控件
 * 
 */
public class SpinnerButton extends Button {
	/**
	 * Stays null until a layout is supplied, through the three-argument constructor or a setter;
	 * the click handler checks for null, so clicks do nothing until then.
	 */
	private UMSpinnerDropDownItems mPopupWindow;
	private Context mContext;
	private ViewCreatedListener mViewCreatedListener;
	private ItemListener itemListener;
	/**
	 * When false, handleClick leaves the button text unchanged after a selection.
	 */
	private boolean isShowText=true;
	public SpinnerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton(context);
	}

	public SpinnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton(context);
	}

	/**
	 * Builds the popup at once from the given layout. It stores the layout and listener first, so
	 * the popup's constructor can read them.
	 */
	public SpinnerButton(Context context,LinearLayout resId,ViewCreatedListener listener) {
		super(context);
		setResIdAndViewCreatedListener(resId, listener);
		initButton(context);
	}

	private void initButton(Context context) {
		mContext = context;
		setOnClickListener(new UMSpinnerButtonOnClickListener());
	}
	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}

	public void setPopupWindow(UMSpinnerDropDownItems mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
	}

	public LinearLayout getResId() {
		return layout;
	}

	private LinearLayout layout;

	class UMSpinnerButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The isShowing check keeps a second tap from showing the popup again while it is
			// already open.
			if (mPopupWindow != null && !mPopupWindow.isShowing()) {
				mPopupWindow.setAnimationStyle(R.style.Animation_dropdown);
				//让popupWindow在按钮下方水平居中
				int lx=(getWidth()-mPopupWindow.getmViewWidth()-7)/2;
				// The y offset of -5 lifts the popup 5 px so it slightly overlaps the button's
				// bottom edge.
				mPopupWindow.showAsDropDown(SpinnerButton.this,lx,-5);
			}
		}
	}

	public class UMSpinnerDropDownItems extends PopupWindow {
		private Context mContext;
		private int mViewWidth;
		private int mViewHeight;

		/**
		 * Everything is built in the constructor, so the outer layout field and
		 * mViewCreatedListener must already be set when this popup is created.
		 */
		public UMSpinnerDropDownItems(Context context) {
			super(context);
			mContext = context;
			loadViews();
		}

		private void loadViews() {

			// Measured before it becomes the content view, so mViewWidth is known before the first
			// show, when onClick computes the horizontal offset.
			final LinearLayout layout = getResId();
			onMeasured(layout);

			setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			setContentView(layout);
			setFocusable(true);

			// Runs after the layout is set as content; loadListData uses this hook to attach a
			// click handler to each row.
			if (mViewCreatedListener != null) {
				mViewCreatedListener.onViewCreated(layout);
			}
		}

		private void onMeasured(View view) {
			// An UNSPECIFIED spec ignores its size of 0 and lets the view report its natural size
			// without a parent limiting it.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			view.measure(widthMeasureSpec, heightMeasureSpec);

			mViewWidth = view.getMeasuredWidth();
			mViewHeight = view.getMeasuredHeight();
		}

		public int getmViewWidth() {
			return mViewWidth;
		}

		public void setmViewWidth(int mViewWidth) {
			this.mViewWidth = mViewWidth;
		}

		public int getmViewHeight() {
			return mViewHeight;
		}

		public void setmViewHeight(int mViewHeight) {
			this.mViewHeight = mViewHeight;
		}

	}

	/**
	 * Throws if no popup has been created yet, since mPopupWindow is still null.
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void setResIdAndViewCreatedListener(LinearLayout layout,
			ViewCreatedListener listener) {
		// Order matters: the listener and layout are assigned before the popup is constructed,
		// because the popup's constructor reads both.
		mViewCreatedListener = listener;
		this.layout = layout;
		this.mPopupWindow = new UMSpinnerDropDownItems(getContext());
	}

	/**
	 * arrayItem[0] is the row's label. itemListener has no null check, so setFinishListener must
	 * be called before any row is tapped.
	 */
	public void handleClick(String[] arrayItem,int whichSpinner) {
		if (getIsShowText()) {
			setText(arrayItem[0]);  //当未显示时，不显示所选择的数据
		}
		dismiss();
		itemListener.endItemSelect(arrayItem,whichSpinner);
	}

	public interface ViewCreatedListener {
		public void onViewCreated(View view);
	}
	
	public interface ItemListener{
		public void endItemSelect(String[] arrayItem,int whichSpinner);
	}

	public void setFinishListener(ItemListener itemListener){
		this.itemListener=itemListener;
	}
	
	/**
	 * 加载数据，构建所有的子view
	 * 
	 * @param arryList
	 *            数据集合
	 */
	public void loadListData(final LinkedList<String[]> arryList,final int whichSpinner) {
		// Each call builds a new column and a new popup, replacing the earlier ones.
		setResIdAndViewCreatedListener(creatlayout(arryList),new ViewCreatedListener() {
					@Override
					public void onViewCreated(View view) {
						// Here layout is the field just set to the new column; child i is the row
						// built from list entry i, because creatlayout adds rows in list order.
						for (int i = 0; i < arryList.size(); i++) {
							layout.getChildAt(i).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Only indices 0 to 2 are filled from the row's tags;
											// index 3 stays null.
											String[] arrayItem=new String[4];
											arrayItem[0]=((TextView) v).getTag(R.id.first).toString();
											arrayItem[1]=((TextView) v).getTag(R.id.second).toString();
											arrayItem[2]=((TextView) v).getTag(R.id.three).toString();
											handleClick(arrayItem,whichSpinner);
										}
									});
						
						}
					}
				});
	}
	
	
	public boolean getIsShowText(){
		return isShowText;
	}
	
	public void setShowText(boolean isShowText){
		this.isShowText=isShowText;
	}
	
	/**
	 * 创建变量的layout
	 */
	public LinearLayout creatlayout(LinkedList<String[]> arryList){
		// One row per list entry. Each entry must hold at least three strings: [0] is shown and
		// tagged, and [1] and [2] are only tagged.
		LinearLayout layout=new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < arryList.size(); i++) {
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					OnlyYouHelpMe.Dp2Px(getContext(), 300),
					OnlyYouHelpMe.Dp2Px(getContext(), 50));
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			Drawable drawable = getResources().getDrawable(R.drawable.line);
			Drawable bg=getResources().getDrawable(R.drawable.bg_text_gray);
			tv.setBackgroundDrawable(bg);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here to
			// its minimum size; without bounds nothing would show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// Placed in the bottom slot, so the drawable sits under each row's text.
			tv.setCompoundDrawables(null, null, null, drawable);
			tv.setPadding(20, 10, 10, 0);
			tv.setText(arryList.get(i)[0]);  //显示的名称
			tv.setTag(R.id.first, arryList.get(i)[0]);
			tv.setTag(R.id.second, arryList.get(i)[1]);
			tv.setTag(R.id.three, arryList.get(i)[2]);
			layout.addView(tv);
		}
		
		return layout;
	}
}
