/*
 * Shows a list of SDtilBean entries as rows with a picture, name, address and star rating, and
 * opens ConvenienceDetails for a tapped row. The caller first passes a ListView or XListView to
 * setListView with isRefresh false. That call attaches this object as both adapter and click
 * listener and records whether click positions need shifting. Later calls with isRefresh true only
 * redraw from the same beans list. getView fills rows through holders made by createViewHolder,
 * and onItemClick reads the same list to pass the tapped row's name and id to the details screen.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.SDtilBean;
import yun.common.ImgSort;
import yun.details.ConvenienceDetails;

public class ConvenienceAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * The constructor stores the caller's list reference, so changes the caller makes to it show
	 * after a refresh.
	 */
	private LinkedList<SDtilBean> beans;
	private ImgSort imageSort;
	private Animation animation;
	/**
	 * True for a plain ListView, where click positions index beans directly; false for an
	 * XListView, where positions are one ahead.
	 */
	public Boolean isItemPosition = false;
	public ConvenienceAdapter(Context mContext, LinkedList<SDtilBean> beans) {
		super(mContext);
		imageSort = new ImgSort(mContext);
		this.beans = beans;
		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.gradually);
	}

	/**
	 * With isRefresh true this only redraws; otherwise listView must be a ListView or XListView,
	 * because any other view fails the cast.
	 */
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
		// bindView comes from the base class, and the cast on the next line expects the returned
		// view's tag to be the holder built by createViewHolder.
		convertView = bindView(convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		SDtilBean bean = beans.get(position);
		imageSort.loadImageViews(bean.getPics(), holder.logo, true);
		holder.first.setText(bean.getName());
		holder.second.setText(bean.getAddress());
		// A zero or negative star count hides the bar; a recycled row shows it again first.
		holder.rtBar_grade.setVisibility(View.VISIBLE);
		if (bean.getStar() > 0)
			// 星星评级
			holder.rtBar_grade.setNumStars(bean.getStar());
		else
			holder.rtBar_grade.setVisibility(View.INVISIBLE);
		// Replays the loaded animation on every bind, so rows scrolled back into view animate
		// again.
		convertView.startAnimation(animation);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: on an XListView a tap at position 3 reads beans.get(2), while on a plain
		// ListView it reads beans.get(3).
		position = isItemPosition ? position : position - 1;
		Intent intent = new Intent(mContext, ConvenienceDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", beans.get(position).getName());
		bundle.putInt("id", beans.get(position).getId());
		mContext.startActivity(intent.putExtras(bundle));
	}

	@Override
	protected int getResource() {
		return R.layout.item_store;
	}

	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
		holder.first = (TextView) view.findViewById(R.id.first);
		holder.second = (TextView) view.findViewById(R.id.second);
		holder.rtBar_grade = (RatingBar) view.findViewById(R.id.rtBar_grade);
		return holder;
	}

	public static class ViewHolder {
		ImageView logo;
		TextView first;
		TextView second;
		RatingBar rtBar_grade;
	}
}
