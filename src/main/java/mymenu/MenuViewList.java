/*
 * A translucent overlay with two list views that shows a two-level menu: parent rows in one list
 * and, after a click, that parent's children in the other. Each row is read as {name, id,
 * parentId}. showMenu copies the caller's rows into menuArray, replacing missing or "-1" ids with
 * marker strings, and fills the list chosen by Direction. Clicking a row without children hides
 * the overlay and passes the row, with markers turned back into nulls by removeEmpty, to the
 * FinishListener. Touching the overlay itself also hides it.
 */
package mymenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tordevio.R;

import java.util.LinkedList;

/**
 * 
 * 用两个listView，且父级列表位于右或者左
 * 
 */
public class MenuViewList extends RelativeLayout {

	private ListView listView_left;
	private ListView listView_right;

	public LinkedList<String[]> menuArray = new LinkedList<String[]>();
	private int Direction = 0;
	private int whichMenuButton = 0;

	/**
	 * NullFlag marks a missing parent id and NullChildFlag a missing id. Because the two markers
	 * differ, a row with no id never finds the parentless rows as its children.
	 */
	public String NullFlag = "*9*";
	public String NullChildFlag = "9*9";

	public MenuViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must give this view a background. Alpha 125 out of 255 makes it about half
		// transparent.
		getBackground().setAlpha(125);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isVisibleMenu();
				// Returning true consumes the touch, so it never reaches the views behind the
				// overlay.
				return true;
			}
		});
	}

	/**
	 * 
	 * 菜单显示控制，必须第一个显示主菜单
	 * 
	 * @param Direction
	 *            父级菜单的方向
	 * @param whichMenuButton
	 *            第几个
	 * @param menuArray
	 *            每个菜单的字符数据
	 * @param defaultIndexId
	 *            上次选中的父级id
	 * 
	 */
	public void showMenu(int Direction, final int whichMenuButton,
			final LinkedList<String[]> menuArray, String defaultIndexId) {
		setVisibility(View.VISIBLE);
		this.Direction = Direction;

		this.menuArray.clear();

		this.whichMenuButton = whichMenuButton;
		for (int i = 0; i < menuArray.size(); i++) {
			// Example: {"Food","-1","12"} becomes {"Food","9*9","12"}, and {"Drinks","5",null}
			// becomes {"Drinks","5","*9*"}.
			String one = menuArray.get(i)[1];
			if (one == null || "-1".equals(one))
				one = NullChildFlag;
			String two = menuArray.get(i)[2];
			if (two == null || "-1".equals(two))
				two = NullFlag;
			this.menuArray.add(new String[] { menuArray.get(i)[0], one, two });
		}

		listView_left = (ListView) findViewById(R.id.listView_left);
		listView_right = (ListView) findViewById(R.id.listView_right);

		// Without a defaultIndexId this shows the whole normalized copy, so the caller's rows are
		// never changed by a click.
		LinkedList<String[]> tempSonArray = this.menuArray;
		// With an id, only the rows whose parent is that id are listed. If none match, getSonItems
		// returns null and no list is loaded, although the overlay is already visible.
		if (defaultIndexId != null) {
			tempSonArray = getSonItems(defaultIndexId);
		}
		if (tempSonArray != null) {
			// Direction 0 puts parents on the left and children on the right, and 1 does the
			// reverse. Any other value loads nothing here.
			if (Direction == 0) {
				loadLeftListView(tempSonArray, true);
			} else if (Direction == 1) {
				loadRightListView(tempSonArray, true);
			}
		}

	}

	private void loadLeftListView(final LinkedList<String[]> menuArray,
			final Boolean isfirst) {
		listView_left.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call instead of reusing convertView, so each
				// row's click listener is bound to its own item.
				View v = LayoutInflater.from(getContext()).inflate(
						R.layout.menu_spinner_item, parent, false);
				// isfirst selects parent-row behaviour, which opens the children, or child-row
				// behaviour, which ends the selection.
				return isfirst ? returnMainGetView(v, menuArray, position)
						: returnSecondGetView(v, menuArray, position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return menuArray.size();
			}
		});
	}

	private void loadRightListView(final LinkedList<String[]> menuArray,
			final Boolean isfirst) {
		listView_right.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(getContext()).inflate(
						R.layout.menu_spinner_item, parent, false);
				return isfirst ? returnMainGetView(v, menuArray, position)
						: returnSecondGetView(v, menuArray, position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return menuArray.size();
			}
		});
	}

	private View returnMainGetView(View v,
			final LinkedList<String[]> menuArray, int position) {
		final String[] menuItem = menuArray.get(position);
		final TextView tv = (TextView) v.findViewById(R.id.item);
		Drawable bg = getResources().getDrawable(R.drawable.bg_text_gray);
		tv.setBackgroundDrawable(bg);
		// setFlags replaces all paint flags, leaving only anti-aliasing.
		tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		v.setBackgroundColor(Color.WHITE);
		tv.setText(menuItem[0]);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Children are the rows whose parent id equals this row's id.
				LinkedList<String[]> tempSonArray = getSonItems(menuItem[1]);
				if (tempSonArray != null) {
					if (Direction == 0) {
						loadRightListView(tempSonArray, false);
					} else {
						loadLeftListView(tempSonArray, false);
					}
				} else {
					// Hiding clears menuArray, but menuItem is still held here, so the row can
					// still be reported.
					isVisibleMenu();
					// Marks the chosen row as top level, so removeEmpty moves its id into slot 2.
					// This changes the row in this view's own copy, which showMenu rebuilds.
					menuItem[2] = NullFlag;
					// The listener is called without a null check, so it must be set before a row
					// can be clicked.
					finishListener.BackLVMenu(whichMenuButton,
							removeEmpty(menuItem));
					System.out.println(menuItem[0] + menuItem[1] + menuItem[2]);
				}
			}
		});

		return v;
	}

	private View returnSecondGetView(View v,
			final LinkedList<String[]> menuArray, int position) {
		final String[] menuItem = menuArray.get(position);
		final TextView tv = (TextView) v.findViewById(R.id.item);
		v.setBackgroundColor(Color.WHITE);
		Drawable bg = getResources().getDrawable(R.drawable.bg_text_gray);
		tv.setBackgroundDrawable(bg);
		tv.setText(menuItem[0]);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isVisibleMenu();
				// A child row is passed with its own id in slot 1 and its parent id in slot 2.
				finishListener.BackLVMenu(whichMenuButton,
						removeEmpty(menuItem));
			}
		});
		return v;
	}

	/**
	 * menu隐藏
	 */
	public Boolean isVisibleMenu() {
		// Returns false when the overlay is already hidden. Otherwise it empties the data and both
		// lists, hides the overlay and returns true.
		if (getVisibility() == View.GONE) {
			return false;
		} else {
			menuArray.clear();
			loadRightListView(new LinkedList<String[]>(), true);
			loadLeftListView(new LinkedList<String[]>(), true);
			setVisibility(View.GONE);
			return true;
		}
	}

	private FinishListener finishListener;

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface FinishListener {

		/**
		 * @param which
		 *            第几个
		 * @param menuItem
		 *            选中的菜单项
		 */
		public void BackLVMenu(int which, String[] menuItem);

	}

	/**
	 * 清除空的位置值
	 * 
	 * @param resultArray
	 */
	private String[] removeEmpty(String[] resultArray) {
		// Example: {"Drinks","5","*9*"} becomes {"Drinks",null,"5"}, so a parentless row reports
		// its id in slot 2. A child row {"Tea","7","5"} passes through unchanged.
		if (resultArray[1] == null || resultArray[1].equals(NullFlag)
				|| resultArray[1].equals(NullChildFlag)) {
			resultArray[1] = null;
		}
		if (resultArray[2] == null || resultArray[2].equals(NullFlag)) {
			resultArray[2] = resultArray[1];
			resultArray[1] = null;
		}
		return resultArray;
	}

	/**
	 * 根据所选父级ID来获取下级子类
	 * 
	 * @param Id
	 *            当前选定的父Id
	 */
	private LinkedList<String[]> getSonItems(String Id) {
		// Returns null, never an empty list, both for a null id and when no row matches. Callers
		// test for null to tell whether a row has no children.
		if (Id != null) {
			LinkedList<String[]> tempSonArray = new LinkedList<String[]>();
			for (int i = 0; i < menuArray.size(); i++) {
				if (Id.equals(menuArray.get(i)[2])) {
					tempSonArray.add(menuArray.get(i));
				}
			}
			if (tempSonArray.size() <= 0)
				tempSonArray = null;
			return tempSonArray;
		}
		return null;
	}
}
