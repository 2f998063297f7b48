/*
 * Shows a list of ServiceBean entries in a pull-to-refresh grid, each cell bearing the entry's
 * class name and a picture loaded by ImgSort. Cells are built through the superclass's bindView,
 * which works with getResource and createViewHolder, and a click opens ConvenienceList for that
 * entry. close releases the image loader and drops the context.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.tordevio.pulltorefresh.library.PullToRefreshGridView;

import com.belviren.R;

import java.util.ArrayList;

import view.ScreenImageView;

import yun.bean.ServiceBean;
import yun.common.ImgSort;
import yun.pro.store.ConvenienceList;
import task.MyCloseable;

public class TabServices extends MySimpleAdapter implements OnItemClickListener,MyCloseable {
	private ArrayList<ServiceBean> list=null;
	private Animation animation;
	/**
	 * Created in the constructor and released by close; it loads each entry's class pictures into
	 * the cell's logo.
	 */
	ImgSort imgSort;
	public static class ViewHolder{
		ScreenImageView logo;
		TextView title;
	}
	public TabServices(Context context,ArrayList<ServiceBean> list) {
		super(context);
		this.list=list;
		imgSort=new ImgSort(context);
		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.gradually_scale);
	}

	public void setListView(View rootView) {
		PullToRefreshGridView gridView = (PullToRefreshGridView) rootView;
		gridView.setAdapter(this);
		gridView.setOnItemClickListener(this);
	}

	
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=bindView(convertView, parent);
		// The tag is cast to ViewHolder, so the view from bindView must carry the holder made by
		// createViewHolder.
		ViewHolder holder=(ViewHolder) view.getTag();
		ServiceBean bean=list.get(position);
		holder.title.setText(bean.getClassName());
		imgSort.loadImageViews(bean.getClassPics(), holder.logo, true);
		view.startAnimation(animation);
		return view;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every item opens the same screen; entries are told apart by their id, with module fixed
		// at 1.
		Intent intent = new Intent(mContext, ConvenienceList.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", list.get(position).getClassName());
		bundle.putInt("id", list.get(position).getId());
		bundle.putInt("module",1);
		mContext.startActivity(intent.putExtras(bundle));

	}
	@Override
	public void close() {
		if(imgSort!=null){
			imgSort.close();
		}
		// After close the adapter holds no context, so no clicks or new views may follow it.
		mContext=null;
	}
	@Override
	protected int getResource() {
		
		return R.layout.item_service;
	}
	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder=new ViewHolder();
		holder.logo=(ScreenImageView) view.findViewById(R.id.img_logo);
		holder.title=(TextView) view.findViewById(R.id.text_title);
		return holder;
	}

}
