/*
 * Shows two fixed category sections, each a title row holding a grid of ClassBean icons taken from
 * one EatPlayBean. The first row uses the eat list and the second uses the play list. setGridView
 * attaches the adapter to a ListView. Each getView sets the title and calls setChildAdapter, which
 * builds a fresh inner grid adapter and click listener. A tap on a grid cell reports the section
 * index and the tapped ClassBean to the OnItemClick given to setOnItemClick, when one is set.
 */
package yun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.ArrayList;

import view.FixedItemGridView;

import yun.bean.ClassBean;
import yun.bean.EatPlayBean;
import yun.common.ImgSort;

public class EatPlayCategoryAdapter extends BaseAdapter {
	private EatPlayBean bigBean;
	/**
	 * Its length fixes getCount at two, and index 0 is paired with the eat list in
	 * setChildAdapter.
	 */
	private String[] bigCategorys = new String[] { "吃喝", "玩乐" };
	private Context mContext;
	public ImgSort imgSort;
	private OnItemClick onItemClick;

	public EatPlayCategoryAdapter(Context mContext, EatPlayBean bigBean) {
		this.bigBean = bigBean;
		this.mContext = mContext;
		imgSort = new ImgSort(mContext);
	}

	public void setGridView(View listView) {
		ListView list = (ListView) listView;
		list.setFocusable(false);
		list.setAdapter(this);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView)
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_text_grid, null);
		TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
		FixedItemGridView grid_fix = (FixedItemGridView) convertView.findViewById(R.id.grid_fix);
		text_title.setText(bigCategorys[position]);
		// The inner adapter is rebuilt on every bind, so a recycled row shows the grid for its new
		// position.
		setChildAdapter(position, grid_fix);
		return convertView;
	}

	@Override
	public int getCount() {
		return bigCategorys.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 设置EatPlay适配器
	private void setChildAdapter(final int position, FixedItemGridView grid_fix) {
		final ArrayList<ClassBean> beans;
		// Any position other than 0 takes the play list.
		if (position == 0)
			beans = bigBean.getEat();
		else
			beans = bigBean.getPlay();
		grid_fix.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int pos, View view, ViewGroup parent) {
				if (null == view)
					view = LayoutInflater.from(mContext).inflate(
							R.layout.item_icon_text, null);
				ImageView icon = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
				icon.setVisibility(View.VISIBLE);
				TextView text_title = (TextView) view.findViewById(R.id.text_title);
				int num = 3;
				// Gives the index of the last cell in pos's row of three, and the line is hidden
				// only on that cell. Example: pos 4 gives (1+1)*3-1 = 5, so the line shows; pos 5
				// also gives 5, so it is hidden.
				int leftValue = ((int) Math.floor(pos / num) + 1) * num - 1;
				if (leftValue != pos)
					view.findViewById(R.id.line).setVisibility(View.VISIBLE);
				else
					view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
				imgSort.loadImageViews(beans.get(pos).getClassPics(), icon, true);
				text_title.setText(beans.get(pos).getClassName());
				return view;
			}

			@Override
			public long getItemId(int pos) {
				return 0;
			}

			@Override
			public Object getItem(int pos) {
				return null;
			}

			@Override
			public int getCount() {
				return beans.size();
			}
		});
		// The listener captures the outer position and the chosen list, so each grid reports its
		// own section.
		grid_fix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int childpPosition, long id) {
				// The listener is read at click time, so setOnItemClick may be called after
				// setGridView; if none is set, the tap does nothing.
				if (onItemClick != null)
					onItemClick.onItemFinish(position, beans.get(childpPosition));
			}
		});
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public interface OnItemClick {
		void onItemFinish(int position, ClassBean bean);
	}
}
