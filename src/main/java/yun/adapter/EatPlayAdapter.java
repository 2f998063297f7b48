/*
 * Shows a list of SDtilBean entries as rows with a picture, name, address and star rating, and
 * opens StoreDetails for a tapped row. The module number given at construction is forwarded with
 * each tap. The caller first passes a ListView or XListView to setListView with isRefresh false,
 * which attaches this object as adapter and click listener and records whether click positions
 * need shifting. Later refresh calls only redraw from the same beans list. getView fills rows
 * through holders from createViewHolder, and onItemClick looks up the tapped bean in that list.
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
import yun.details.StoreDetails;

public class EatPlayAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Passed unchanged to StoreDetails as the "module" extra for every tapped row.
	 */
	private int module;
	private LinkedList<SDtilBean> beans;
	private ImgSort imageSort;
	private Animation animation;
	/**
	 * True for a plain ListView, so positions index beans directly; false for an XListView, where
	 * they are one ahead.
	 */
	public Boolean isItemPosition = false;
	public EatPlayAdapter(Context mContext,LinkedList<SDtilBean> beans, int module) {
		super(mContext);
		imageSort = new ImgSort(mContext);
		this.beans = beans;
		animation = AnimationUtils.loadAnimation(mContext,R.anim.gradually);
		this.module = module;
	}
	public void setListView(View listView,Boolean isRefresh) {
		if (isRefresh) {
			notifyDataSetChanged();
		}else {
			ListView list=null;
			if (listView instanceof XListView) {
				list = (XListView) listView;
				list.setFocusable(true);
				isItemPosition = false;
			}else {
				list = (ListView) listView;
				isItemPosition = true;
			}
			// Runs after the branch for both list kinds, so the list ends up not focusable either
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
		// Replays the animation on every bind, including rows scrolled back into view.
		convertView.startAnimation(animation);
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: on an XListView a tap at position 3 reads beans.get(2); on a plain ListView it
		// reads beans.get(3).
		position = isItemPosition? position : position-1;
		Intent intent = new Intent(mContext, StoreDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", beans.get(position).getName());
		bundle.putInt("id", beans.get(position).getId());
		bundle.putInt("module", module);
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
