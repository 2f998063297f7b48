/*
 * Shows rental listings from HouseSDetilbBean entries as rows with a small picture, title, rent,
 * address and room layout, and opens House_RentDetails for a tapped row. The caller first passes a
 * ListView or XListView to setListView with isRefresh false, which attaches this object as adapter
 * and click listener and records whether click positions need shifting. Later refresh calls only
 * redraw from the same beans list. getView fills rows through holders from createViewHolder, and
 * onItemClick passes only the tapped listing's id, a fixed title and module 12.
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

import yun.bean.HouseSDetilbBean;
import yun.common.ImgSort;
import yun.details.House_RentDetails;

public class HouseRentAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener {
	private LinkedList<HouseSDetilbBean> beans;
	private ImgSort imageSort;
	private Animation animation;
	/**
	 * True for a plain ListView, where positions index beans directly; false for an XListView,
	 * where they are one ahead.
	 */
	public Boolean isItemPosition = false;
	public HouseRentAdapter(Context mContext, LinkedList<HouseSDetilbBean> beans) {
		super(mContext);
		imageSort = new ImgSort(mContext);
		this.beans = beans;
		animation = AnimationUtils.loadAnimation(mContext,R.anim.gradually);
	}
	public void setListView(View listView, Boolean isRefresh) {
		if (isRefresh) {
			notifyDataSetChanged();
		} else {
			ListView list = null;
			if (listView instanceof XListView) {
				list = (XListView) listView;
				list.setFocusable(true);
				isItemPosition = false;
			} else {
				list = (ListView) listView;
				isItemPosition = true;
			}
			// Runs after the branch for both list kinds, leaving the list not focusable either
			// way.
			list.setFocusable(false);
			list.setDivider(mContext.getResources().getDrawable(R.drawable.line));
			list.setAdapter(this);
			list.setOnItemClickListener(this);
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
		// The cast below expects bindView to return a view tagged with the holder from
		// createViewHolder.
		convertView = bindView(convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		HouseSDetilbBean bean = beans.get(position);
		imageSort.loadImageViews(bean.getSmallPics(), holder.logo, true);
		holder.first.setText(bean.getTitle());
		// A rent of 0 shows the price_meet string; any other value shows the number followed by
		// 元/月, so 1500 gives "1500元/月".
		holder.second.setText(bean.getRent()==0?mContext.getString(R.string.price_meet):bean.getRent()+"元/月");// 租金
		holder.third.setText(mContext.getString(R.string.address)+ bean.getAddress());
		// Builds the room layout from the two counts and their resource words; shi 2 and ting 1
		// give "2", the shi text, "1", then the ting text.
		StringBuilder house = new StringBuilder();
		house.append(bean.getShi());
		house.append(mContext.getString(R.string.shi));
		house.append(bean.getTing());
		house.append(mContext.getString(R.string.ting));
		holder.text_config.setText(house);
		// Replays the animation on every bind, including rows scrolled back into view.
		convertView.startAnimation(animation);
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: on an XListView a tap at position 3 reads beans.get(2); on a plain ListView it
		// reads beans.get(3).
		position = isItemPosition?position:position-1;
		Intent intent = new Intent(mContext, House_RentDetails.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", beans.get(position).getId());
		// The title comes from a string resource rather than from the listing.
		bundle.putString("title", mContext.getString(R.string.detailsInfo));
		bundle.putInt("module", 12);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	@Override
	protected int getResource() {
		return R.layout.item_rent_house;
	}
	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
		holder.first = (TextView) view.findViewById(R.id.first);
		holder.second = (TextView) view.findViewById(R.id.second);
		holder.third = (TextView) view.findViewById(R.id.third);
		holder.text_config = (TextView) view.findViewById(R.id.text_config);
		return holder;
	}
	public static class ViewHolder {
		ImageView logo;
		TextView first;
		TextView second;
		TextView text_config;
		TextView third;
	}
}
