/*
 * Shows a list of stores, each row with an image, name, address and an optional star rating, and
 * opens StoreDetails for the tapped store. A screen passes in the shared bean list and calls
 * setListView once with isRefresh false to attach the adapter and its click listener. After
 * changing the list, it calls setListView again with true so the rows redraw. The kind of list
 * passed in that first call sets isItemPosition, which onItemClick uses to turn a tapped position
 * back into a list index.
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

/**
 * 
 * 商城adapter
 */
public class MallAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener {

	private LinkedList<SDtilBean> beans;
	private ImgSort imageSort;
	private Animation animation;
	/**
	 * False after attaching to an XListView and true for a plain ListView; while false, a clicked
	 * position is treated as one ahead of its bean index.
	 */
	public Boolean isItemPosition = false;

	public MallAdapter(Context context, LinkedList<SDtilBean> beans) {
		super(context);
		this.imageSort = new ImgSort(context);
		this.beans = beans;
		this.animation = AnimationUtils.loadAnimation(this.mContext,
				R.anim.gradually);
	}

	/**
	 * With isRefresh true this only notifies observers and ignores v; otherwise v must be a
	 * ListView or a subclass, or the cast throws ClassCastException.
	 */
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
			listView.setFocusable(false);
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
		// Returns the position itself, not the bean, so code that needs the record reads beans
		// directly.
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
		SDtilBean bean = beans.get(position);
		imageSort.loadImageViews(bean.getPics(), holder.logo, true);
		holder.first.setText(bean.getName());
		holder.second.setText(bean.getAddress());
		// A star count above zero sets how many stars the bar shows, and zero or a negative count
		// hides it.
		if (bean.getStar() > 0) {
			holder.rtBar_grade.setNumStars(bean.getStar());
			holder.rtBar_grade.setVisibility(View.VISIBLE);
		} else {
			// 4 is View.INVISIBLE, so the hidden bar still takes its space in the row layout.
			holder.rtBar_grade.setVisibility(4);
		}
		// The one animation loaded in the constructor is restarted on every row each time it is
		// bound, including recycled rows while scrolling.
		contentView.startAnimation(animation);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Example: on an XListView, a tap reported at position 1 becomes index 0, and that bean's
		// name and id go to StoreDetails.
		if (!isItemPosition) {
			position--;
		}
		Intent intent = new Intent(mContext, StoreDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", beans.get(position).getName());
		bundle.putInt("id", beans.get(position).getId());
		// The module value is fixed at 4 for every store row.
		bundle.putInt("module", 4);
		mContext.startActivity(intent.putExtras(bundle));
	}

	@Override
	protected int getResource() {
		return R.layout.item_store;
	}

	@Override
	protected Object createViewHolder(View contentView) {
		ViewHolder holder = new ViewHolder();
		holder.logo = (ImageView) contentView.findViewById(cn.tordevio.R.id.logo);
		holder.first = (TextView) contentView.findViewById(R.id.first);
		holder.second = (TextView) contentView.findViewById(R.id.second);
		holder.rtBar_grade = (RatingBar) contentView
				.findViewById(R.id.rtBar_grade);
		return holder;
	}

	public static class ViewHolder {
		ImageView logo;
		TextView first;
		TextView second;
		RatingBar rtBar_grade;
	}
}
