/*
 * Horizontal row of toggle buttons, one per title, each tied to a panel view shown in a
 * PopupWindow dropped below the row. mSelectPosition tracks the open panel. Every press first
 * closes any open panel through onPressBack and reopens only if a different button was pressed, so
 * pressing the open button closes it. Buttons listed by setNoSelectArray never open a panel and
 * are unchecked again. Panels implementing ViewBaseAction get show and hide calls as they open and
 * close, and a set click listener hears every press.
 */
package yun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.belviren.R;

import java.util.ArrayList;

/**
 * 列表上方的筛选栏：每个标题一个按钮，点开在下方弹出它的筛选面板。
 * setNoSelectArray里的按钮没有面板，只报告点击。
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private final ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * Empty by default, so every button opens a panel until setNoSelectArray is called.
	 */
	private int[] mNoSelectArray = new int[0];
	private PopupWindow mPopupWindow;
	/**
	 * Index of the button whose panel is showing, or -1 when none is.
	 */
	private int mSelectPosition = -1;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/** 设置各按钮的标题和对应的面板，两者一一对应 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// viewArray sets the button count, and textArray needs at least as many entries.
		removeAllViews();
		mToggleButtons.clear();
		mViews.clear();
		mViews.addAll(viewArray);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			final ToggleButton button = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			button.setText(textArray.get(i));
			button.setTextOn(textArray.get(i));
			button.setTextOff(textArray.get(i));
			final int position = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressButton(position);
				}
			});
			// Zero width with weight 1 shares the row equally among the buttons.
			addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mToggleButtons.add(button);
		}
	}

	public void setNoSelectArray(int[] noSelectArray) {
		mNoSelectArray = noSelectArray;
	}

	public void setTitle(String title, int position) {
		// Positions past the last button are ignored, and getTitle returns "" for them.
		if (position < mToggleButtons.size()) {
			ToggleButton button = mToggleButtons.get(position);
			button.setText(title);
			button.setTextOn(title);
			button.setTextOff(title);
		}
	}

	public String getTitle(int position) {
		if (position < mToggleButtons.size()) {
			return mToggleButtons.get(position).getText().toString();
		}
		return "";
	}

	private boolean isNoSelect(int position) {
		for (int i : mNoSelectArray) {
			if (i == position) {
				return true;
			}
		}
		return false;
	}

	private void onPressButton(int position) {
		// Read before onPressBack resets mSelectPosition to -1.
		boolean wasOpen = mSelectPosition == position;
		onPressBack();
		if (isNoSelect(position)) {
			// A ToggleButton checks itself on click, so it is unchecked again because no panel
			// opens.
			mToggleButtons.get(position).setChecked(false);
		} else if (!wasOpen) {
			showPanel(position);
		}
		if (mOnButtonClickListener != null) {
			mOnButtonClickListener.onClick(position);
		}
	}

	private void showPanel(int position) {
		View panel = mViews.get(position);
		// A view can have only one parent, so the panel is detached before the popup takes it.
		if (panel.getParent() != null) {
			((android.view.ViewGroup) panel.getParent()).removeView(panel);
		}
		mPopupWindow = new PopupWindow(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.Animation_dropdown);
		// Transparent background, set along with outside touch handling.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		// The popup takes no key focus; code closes it through onPressBack.
		mPopupWindow.setFocusable(false);
		mSelectPosition = position;
		mToggleButtons.get(position).setChecked(true);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		mPopupWindow.showAsDropDown(this, 0, 0);
	}

	/** 收起打开的面板 */
	public void onPressBack() {
		// If the popup was already dismissed some other way, only the position is reset.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			View panel = mViews.get(mSelectPosition);
			if (panel instanceof ViewBaseAction) {
				((ViewBaseAction) panel).hide();
			}
			mToggleButtons.get(mSelectPosition).setChecked(false);
		}
		mSelectPosition = -1;
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}
}
