/*
 * Lists the user's prize wins, showing each prize name, win time and a status line, and opens
 * LotteryInfo for the tapped win. setListView is called once with isRefresh false to bind the
 * adapter to a list. It is called again with true to redraw after the shared bean list changes.
 * The kind of list passed in the first call decides whether onItemClick shifts positions by one.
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
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.LotteryBean;
import yun.details.LotteryInfo;

/**
 * 我的中奖adapter
 */
public class MyLotteryAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * True only when the adapter was attached to a plain ListView; with an XListView, positions
	 * are treated as one ahead of the bean index.
	 */
	public Boolean isItemPosition = false;
	private LinkedList<LotteryBean> beans;
	private Animation animation;

	public MyLotteryAdapter(Context mContext, LinkedList<LotteryBean> beans) {
		super(mContext);
		this.beans = beans;
		this.animation = AnimationUtils.loadAnimation(this.mContext,
				R.anim.gradually);
	}

	/**
	 * isRefresh true only redraws; false requires v to be a ListView, since the cast throws
	 * otherwise.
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
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		contentView = bindView(contentView, viewGroup);
		ViewHolder holder = (ViewHolder) contentView.getTag();
		LotteryBean bean = beans.get(position);
		holder.first.setText(bean.getLotteryName());
		holder.second.setText("中奖时间:" + bean.getAddTheTime());

		// Status codes map as 1 unclaimed, 2 under review and 3 issued; any other value, such as 0
		// or 4, falls through to the expired-prize text.
		if (1 == bean.getState()) {
			holder.three.setText("状态：未领取");
		} else if (2 == bean.getState()) {
			holder.three.setText("状态：审核中");
		} else if (3 == bean.getState()) {
			holder.three.setText("状态：已发放");
		} else {
			holder.three.setText("状态：奖品信息已过期");
		}
		// The single animation from the constructor is shared by all rows and restarted at every
		// bind.
		contentView.startAnimation(animation);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Example: with isItemPosition false, position 2 reads bean index 1; only that bean's id
		// is sent, together with a fixed title.
		if (!isItemPosition) {
			position--;
		}
		// 需要跳转到中奖信息的详情页面
		Intent intent = new Intent(mContext, LotteryInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "获奖信息");
		bundle.putInt("id", beans.get(position).getId());
		mContext.startActivity(intent.putExtras(bundle));
	}

	/**
	 * 布局 return int
	 */
	@Override
	protected int getResource() {
		return R.layout.item_mylottery;
	}

	/**
	 * 初始化holder
	 * 
	 */
	@Override
	protected Object createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.first = (TextView) convertView.findViewById(R.id.first);
		holder.second = (TextView) convertView.findViewById(R.id.second);
		holder.three = (TextView) convertView.findViewById(R.id.three);
		return holder;
	}

	static public class ViewHolder {
		public TextView first;
		public TextView second;
		public TextView three;
	}

}
