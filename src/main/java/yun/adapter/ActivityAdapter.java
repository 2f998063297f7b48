/*
 * Binds a LinkedList of ActivityBean rows into a ListView, loading each row's thumbnail through
 * ImgSort and fading it in with the gradually animation. setListView either attaches the adapter
 * and click listener or, when isChanger is true, only refreshes the data. A click builds a Bundle
 * with title, id and module 13 and starts SameActivityDetails. isItemPosition, set by setListView,
 * decides whether the clicked position is shifted by one.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.ActivityBean;
import yun.common.ImgSort;
import yun.details.SameActivityDetails;

public class ActivityAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Held by reference, so adding to the caller's list and then calling setListView(view, true)
	 * shows the new rows.
	 */
	private LinkedList<ActivityBean> activityBeans;

	/** item的点击事件序号是否去掉一位 */
	public Boolean isItemPosition = false;
	private ImgSort imageSort;
	private Animation animation;

	public ActivityAdapter(Context context, LinkedList<ActivityBean> activityBeans) {
		super(context);
		this.imageSort = new ImgSort(context);
		this.activityBeans = activityBeans;
		animation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
	}

	/**
	 * Call once with isChanger false to wire the list; later calls with true only notify. The view
	 * must be an XListView or ListView, or the cast throws.
	 */
	public void setListView(View view, Boolean isChanger) {
		if (isChanger) {
			this.notifyDataSetChanged();
		} else {
			// An XListView clears isItemPosition so clicks are shifted down by one; a plain
			// ListView sets it so positions map straight to beans.
			if (view instanceof XListView) {
				XListView xListView = (XListView) view;
				xListView.setFocusable(true);
				isItemPosition = false;
				view = xListView;
			} else {
				ListView listView = (ListView) view;
				isItemPosition = true;
				view = listView;
			}
			((ListView) view).setDivider(mContext.getResources().getDrawable(R.drawable.line));
			((ListView) view).setAdapter(this);
			((ListView) view).setOnItemClickListener(this);
		}
	}

	@Override
	public int getCount() {
		return activityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(convertView, parent);
		ViewHolder holder = (ViewHolder)view.getTag();
		ActivityBean activityBean = activityBeans.get(position);
		imageSort.loadImageViews(activityBean.getSmallPics(), holder.logo,true);
		holder.title.setText(activityBean.getTitle());
		holder.first.setText(activityBean.getCityName()+"  "+ activityBean.getAddress());
		holder.text_time.setText(activityBean.getAddTheTime());
		// The animation restarts each time a row is bound, recycled views included.
		view.startAnimation(animation);
		return view; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With isItemPosition false, position 1 opens activityBeans.get(0).
		if (!isItemPosition) {
			position--;
		}
		Intent intent = new Intent(mContext, SameActivityDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", activityBeans.get(position).getTitle());
		bundle.putInt("id", activityBeans.get(position).getId());
		bundle.putInt("module",13);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	public static class ViewHolder{
		ImageView logo; 
		TextView first; 
		TextView text_time; 
		TextView title; 
	}

	@Override
	protected int getResource() {
		return R.layout.item_activity;
	}

	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		// The logo id comes from cn.tordevio.R while the other ids come from com.belviren.R.
		holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
		holder.first = (TextView) view.findViewById(R.id.first);
		holder.text_time = (TextView) view.findViewById(R.id.text_time);
		holder.title = (TextView) view.findViewById(R.id.title);
		return holder;
	}

}
