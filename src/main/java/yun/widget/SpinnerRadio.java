/*
 * A radio button that opens a dropdown list. A tap shows a PopupWindow holding one row per string
 * array, and choosing a row updates the button text, closes the popup and sends the row's values
 * to an ItemListener. loadListData creates the rows with creatlayout and then calls
 * setResIdAndViewCreatedListener, which stores the layout and listener before building
 * UMSpinnerDropDownItems. That constructor measures the layout and calls the listener to attach
 * the row clicks. A popup and an ItemListener must be in place before any row is tapped.
 */
package yun.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import util.OnlyTools;
import util.OnlyYouHelpMe;

public class SpinnerRadio extends RadioButton {
	
	private boolean isShowText =true;
	private Context mContext;
	/**
	 * Each setResIdAndViewCreatedListener call builds a new popup. While this is null, button taps
	 * have no effect.
	 */
	private UMSpinnerDropDownItems mPopupWindow;
	private ViewCreatedListener mViewCreatedListener;
	/**
	 * The popup constructor uses this layout as its content, so it must be assigned before the
	 * popup is created.
	 */
	private LinearLayout layout;	
	private ItemListener itemListener;

	public SpinnerRadio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton(context);
	}
	
	public SpinnerRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton(context);
	}
	
	public SpinnerRadio(Context context, LinearLayout layout, ViewCreatedListener listener) {
		super(context);
		initButton(context);
		setResIdAndViewCreatedListener(layout, listener);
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
	public void dismiss(){
		mPopupWindow.dismiss();
	}

	
	/*
	 * 设置 PopupWindow layout 以及回调函数
	 */
	public void setResIdAndViewCreatedListener(LinearLayout layout, ViewCreatedListener listener) {
		mViewCreatedListener = listener;
		this.layout = layout;
		// The order matters: layout and mViewCreatedListener have to be set before this
		// constructor reads them.
		mPopupWindow = new UMSpinnerDropDownItems(mContext);	
	}
	
	/**
	 * 处理各种弹窗体的点击事件，统一入口
	 * @param arrayItem 不同弹窗体点击数据是不同的。如包含地区Id,父IdName，子IdName 所以用数组接受保存
	 * @param whichSpinner 那个弹窗体，如 有 type 分类和地区分类
	 */
	public void handleClick(String[] arrayItem, int whichSpinner) {	
		// 是否在Button 上显示 弹窗体的String
		if(getIsShowText()){			
			setText(arrayItem[0]);
		}	
		// This needs an existing popup, because dismiss calls it directly.
		dismiss();
		
		// setFinishListener must have supplied the listener. Index 3 of the array it gets is null.
		itemListener.endItemSelect(arrayItem, whichSpinner);
	}
	
	public void setFinishListener(ItemListener id){
			this.itemListener=id;
	}
	
	public interface ItemListener{
		public void endItemSelect(String[] arrayItem,int whichSpinner);
	}
	
	/**
	 * 供外部调用数据， 在 mPopupWindow 视图装载完毕里 为每个 TextView 设置点击事件
	 * @param arryList 数据 每个一个String[] 数组  表名 ：显示的String 值：请求网络的子ID 或其他数据
	 * 
	 * @param whichSpinner 那个弹窗体，如 有 type 分类和地区分类
	 */
	public void loadListData(final LinkedList<String[]> arryList ,final int whichSpinner){
		setResIdAndViewCreatedListener(creatlayout(arryList), new ViewCreatedListener() {
			
			@Override
			public void onViewCreated(View view) {
				for (int i = 0; i < arryList.size(); i++) {
					// Here layout is the field holding the creatlayout result, so child i matches
					// arryList element i.
					layout.getChildAt(i).setOnClickListener(new OnClickListener() {			
						@Override
						public void onClick(View v) {
							// Only slots 0 to 2 are filled. A null tag becomes the string "null"
							// through String.valueOf.
							String[] arrayItems = new String[4];
							arrayItems[0] = String.valueOf(((TextView)v).getTag(R.id.first));
							arrayItems[1] = String.valueOf(((TextView)v).getTag(R.id.second));
							arrayItems[2] = String.valueOf(((TextView)v).getTag(R.id.three));
							handleClick(arrayItems,whichSpinner);
						}
					});
				}					
				}
		});
	}
	
	/**
	 * 属否在Button 上显示 弹窗体的String,默认是可以显示
	 */
	public boolean getIsShowText() {
		return isShowText;
	}
	public void setShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}
	
	/**
	 * 获取装载数据的Layout 创建弹窗体
	 * @param arryList  表名 ：显示的String 值：请求网络的子ID 或其他数据
	 */
	public LinearLayout creatlayout(LinkedList<String[]> arryList){ 
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// Indexes 0 to 2 are read from each array, so each one needs three or more entries.
		for (int i = 0; i < arryList.size(); i++) {
			TextView tv = new TextView(getContext());
			int width = OnlyTools.getScreenInfo(getContext(), 0);
			// Row width is half of OnlyTools.getScreenInfo(context, 0), and row height is 45dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width / 2, OnlyYouHelpMe.Dp2Px(getContext(), 45));
			tv.setLayoutParams(params);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			Drawable drawable = getResources().getDrawable(R.drawable.line);
			Drawable bg = getResources().getDrawable(R.drawable.bg_text_gray);
			tv.setBackgroundDrawable(bg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setCompoundDrawables(null, null, null, drawable);
			tv.setPadding(20, 10, 10, 0);
			tv.setText(arryList.get(i)[0]);
			// These tags carry the row's data to the click handler in loadListData; element 0 is
			// also the displayed text.
			tv.setTag(R.id.first, arryList.get(i)[0]);
			tv.setTag(R.id.second, arryList.get(i)[1]);
			tv.setTag(R.id.three, arryList.get(i)[2]);
			layout.addView(tv);
		}
		return layout;
	}
	
	/*
	 * 点击回调
	 */
	class UMSpinnerButtonOnClickListener implements OnClickListener {
		@Override 
		public void onClick(View v) {
			// Skips the tap while the popup is already visible.
			if (mPopupWindow != null && !mPopupWindow.isShowing()) {
				mPopupWindow.setAnimationStyle(R.style.Animation_dropdown);
				// Centers the popup below the button with a 7 pixel shift. For example, a 240px
				// button and a 160px popup give (240-160-7)/2 = 36.
				int lx=(getWidth()-mPopupWindow.getmViewWidth()-7)/2;
				mPopupWindow.showAsDropDown(SpinnerRadio.this,lx,-5);
			}
		}
	}
	
	/*
	 * 创建弹窗体 嵌套式
	 */
	public class UMSpinnerDropDownItems extends PopupWindow {
		private int mViewWidth;
		private int mViewHeight;
		
		public UMSpinnerDropDownItems(Context context) {
			super(context);
			loadViews();
		}
		 
		private void loadViews() {
			View contentView=layout;
			onMeasured(contentView);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setContentView(contentView);
			setFocusable(true);
			
			// Called after setContentView, so click handlers land on the displayed rows.
			if (mViewCreatedListener != null)
				mViewCreatedListener.onViewCreated(contentView);
		}
		
		private void onMeasured(View view) {
			// The layout is unattached, so UNSPECIFIED lets it report its natural size; that width
			// is used for the centering offset.
			int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(width, height);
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
	
	public interface ViewCreatedListener {
		public void onViewCreated(View view);
	}

}
