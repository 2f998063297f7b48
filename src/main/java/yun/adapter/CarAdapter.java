/*
 * Binds CarDetilBean rows into a ListView with thumbnail, name, price in 万 and city, fading each
 * row in. The module passed to the constructor changes both binding and click: module 7 also fills
 * the third text, and the module travels with the id to CarDetails. setListView wires the list
 * once or, with isChanger true, only refreshes it.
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

import yun.bean.CarDetilBean;
import yun.common.ImgSort;
import yun.details.CarDetails;

public class CarAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
	private ImgSort imageSort;
	private LinkedList<CarDetilBean> beans;
	/** item的点击事件序号是否去掉一位 */
	public Boolean isItemPosition = false;
	/**
	 * The default 6 is always replaced by the constructor argument.
	 */
	private int module = 6;
	private Animation animation;

	public CarAdapter(Context context, LinkedList<CarDetilBean> beans, int module) {
		super(context);
		this.imageSort = new ImgSort(context);
		this.beans = beans;
		this.module = module;
		animation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
	}

	public void setListView(View view, Boolean isChanger) {
		if (isChanger) {
			this.notifyDataSetChanged();
		} else {
			// XListView clears isItemPosition so onItemClick subtracts one; a plain ListView keeps
			// positions as they are. Focus is enabled for an XListView, then disabled for every
			// list by the step after this branch.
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
			((ListView) view).setFocusable(false);
			((ListView) view).setDivider(mContext.getResources().getDrawable(R.drawable.line));
			((ListView) view).setAdapter(this);
			((ListView) view).setOnItemClickListener(this);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(convertView, parent);
		ViewHolder viewHolder = (ViewHolder)view.getTag();
		CarDetilBean bean = beans.get(position);
		imageSort.loadImageViews(bean.getSmallPics(), viewHolder.logo,true);
		viewHolder.first.setText(bean.getName());
		// A space and 万 are appended, so a price of 12.5 shows as "12.5 万".
		viewHolder.second.setText(bean.getPrice() + " 万");
		// Only module 7 writes the third view, from age and mileage joined by two spaces; other
		// modules leave it untouched.
		if (module == 7) {
			StringBuilder sb = new StringBuilder(bean.getAge());
			sb.append("  ");
			sb.append(bean.getMileage());
			viewHolder.third.setText(sb.toString());
		}
		viewHolder.text_time.setText(bean.getAddTheTime());
		viewHolder.text_city.setText("所在城市："+bean.getCityName());
		view.startAnimation(animation);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With an XListView position 1 maps to beans.get(0); with a plain ListView it maps to
		// beans.get(1).
		int temp = isItemPosition ? position : position - 1;
		Intent intent = new Intent(mContext, CarDetails.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", beans.get(temp).getId());
		// The title is always the detailsInfo string, not the car name.
		bundle.putString("title", mContext.getString(R.string.detailsInfo));
		bundle.putInt("module", module);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	public static class ViewHolder{
		ImageView logo; 
		TextView first; 
		TextView second; 
		TextView third; 
		TextView text_city; 
		TextView text_time; 
	}

	@Override
	protected int getResource() {
		return R.layout.item_car;
	}

	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
		holder.first = (TextView) view.findViewById(R.id.first);
		holder.second = (TextView) view.findViewById(R.id.second);
		holder.third = (TextView) view.findViewById(R.id.third);
		holder.text_time = (TextView) view.findViewById(R.id.text_time);
		holder.text_city = (TextView) view.findViewById(R.id.text_city);
		return holder;
	}

}
