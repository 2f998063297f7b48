/*
 * Lists search results as rows showing title, view count, category name and time. On a tap it
 * hands the chosen post's id and category to Tools.skipTargetDetails to open its detail page.
 * setListView attaches the adapter once with isRefresh false, then redraws with true after the
 * shared list is refilled. The kind of list passed at attach time decides the position shift in
 * onItemClick.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.PostStateBean;
import yun.util.Tools;

/**
 * 
 * 搜索结果页面adapter
 */
public class SearchResultAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Defaults to false, so taps are shifted by one unless setListView has attached the adapter to
	 * a plain ListView.
	 */
	public Boolean isItemPosition = false;
	private LinkedList<PostStateBean> beans;
	
	public SearchResultAdapter(Context context, LinkedList<PostStateBean> beans){
		super(context);
		this.beans = beans;
	}

	public void setListView(View v, Boolean isRefresh) {
		ListView listView;
		if (isRefresh) {
			this.notifyDataSetChanged();
		} else {
			if (v instanceof XListView) {
				listView = (XListView) v;
				listView.setFocusable(true);
				isItemPosition = false;
			} else {
				listView = (ListView) v;
				isItemPosition = true;
			}
			listView.setDivider(mContext.getResources().getDrawable(
					R.drawable.line));
			listView.setAdapter(this);
			listView.setOnItemClickListener(this);
		}

	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		contentView = bindView(contentView, parent);
		ViewHolder holder = (ViewHolder) contentView.getTag();
		PostStateBean bean = beans.get(position);
		holder.text_one.setText(bean.getTitle());
		holder.text_two.setText("浏览次数："+bean.getBrowse());
		// The category code is shown as the name from Tools.getCategoryName, not as the raw
		// number.
		holder.text_three.setText("信息类型："+Tools.getCategoryName(bean.getCategory()));
		holder.text_time.setText(bean.getAddTheTime());
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Example: on an XListView, position 3 becomes bean index 2, and both id and category come
		// from that same bean.
		if (!isItemPosition) {
			position--;
		}
		// 将需要跳转详情页面和信息id 发送到对应的详情
		Tools.skipTargetDetails(mContext, beans.get(position).getId(), beans.get(position).getCategory());
	}

	@Override
	protected int getResource() {
		return R.layout.item_job;
	}

	@Override
	protected Object createViewHolder(View contentView) {
		ViewHolder holder = new ViewHolder();
		holder.text_one = (TextView) contentView.findViewById(R.id.text_one);
		holder.text_two = (TextView) contentView.findViewById(R.id.text_two);
		holder.text_three = (TextView) contentView.findViewById(R.id.text_three);
		holder.text_time = (TextView) contentView.findViewById(R.id.text_time);
		return holder;
	}

	static public class ViewHolder {
		TextView text_one;
		TextView text_three;
		TextView text_two;
		TextView text_time;
	}
}
