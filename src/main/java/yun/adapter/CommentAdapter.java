/*
 * Shows comments with avatar, user name, time, text and a picture grid. Each row's smallPics
 * string is split on ';' and given to loadAllPic, which sizes the grid, fills it through an inline
 * BaseAdapter, and opens ShowBigPictureMultiple with all the pictures when one is tapped.
 * setListView wires the list once or refreshes it, and no item click listener is set on the list
 * itself. close releases the shared ImgSort.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.ArrayList;
import java.util.LinkedList;

import model.phototview.Tools_ShowPicBean;

import task.MyCloseable;

import util.OnlyYouHelpMe;

import view.FixedItemGridView;

import widget.XListView;

import yun.addimg.ShowBigPictureMultiple;
import yun.bean.CommentBean;
import yun.common.ImgSort;
import yun.widget.CircleImageView;

/**
 * 评论
 */
public class CommentAdapter extends MySimpleAdapter implements View.OnClickListener,MyCloseable{
	/**
	 * Public and held by reference; callers edit it and then call setListView(view, true) to
	 * redraw.
	 */
	public LinkedList<CommentBean> commentBeans;
	/**
	 * One loader serves both avatars and grid pictures.
	 */
	private ImgSort imgSort;
	

	public CommentAdapter(Context mContext, LinkedList<CommentBean> commentBeans) {
		super(mContext);
		this.commentBeans = commentBeans;
		imgSort = new ImgSort(mContext);
	}

	/** item的点击事件序号是否去掉一位 */
	public Boolean isItemPosition = false;

	/**
	 * Pass isChanger false once to attach; true only notifies the list.
	 */
	public void setListView(View view, Boolean isChanger) {
		if (isChanger) {
			this.notifyDataSetChanged();
		} else {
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
		}
	}

	@Override
	public int getCount() {
		return commentBeans.size();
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
		ViewHolder holder = (ViewHolder)view.getTag();
		CommentBean commentBean = commentBeans.get(position);
		
		//绑定九宫图
		if (commentBean.getSmallPics() != null&&commentBean.getSmallPics().length() > 0) {
				String[] allPics = commentBean.getSmallPics().split(";");
				loadAllPic(holder.fixedItemGridView,allPics) ;
		}else {
				// loadAllPic still runs in the empty case so a recycled row drops the previous
				// comment's pictures.
				loadAllPic(holder.fixedItemGridView,new String[0]) ;
		}
		
		imgSort.loadImageViews(commentBean.getUserHead(), holder.img_head, true);
		holder.userName.setText(commentBean.getUserName());
		holder.time.setText(commentBean.getAddTheTime());
		holder.comment_content.setText(commentBean.getContent());
		return view;
	}
	public static class ViewHolder{
		public TextView userName; 
		public TextView time; 
		public TextView comment_content; 
		View v;
		public FixedItemGridView fixedItemGridView;
		public CircleImageView img_head;
	}
	@Override
	protected int getResource() {
		return R.layout.item_comment;
	}
	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.comment_content = (TextView) view.findViewById(R.id.comment_content);
		holder.fixedItemGridView = (FixedItemGridView) view.findViewById(R.id.fixedItemGridView);
		holder.img_head = (CircleImageView) view.findViewById(R.id.img_head);
		return holder;
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * 查看全部图片
	 */
	private void loadAllPic(FixedItemGridView fixedItemGridView,final String[] allPics) {
		// The cast requires the grid's parent to be a LinearLayout; any other parent makes it
		// throw ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fixedItemGridView.getLayoutParams();   //获取GridView的布局参数
		// Height in dp by picture count: 0 pictures give 0, 1 or 2 give 80, 3 or more give 160, so
		// 5 pictures get 160 dp.
		int lines = allPics.length<=0? 0:allPics.length<3? 80:160;
		lp.height =OnlyYouHelpMe.Dp2Px(mContext,lines);   //重新设置GridView的高度
		fixedItemGridView.setLayoutParams(lp);
		// A new adapter is built on every bind, so the grid never shows an older row's pictures.
		fixedItemGridView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View v, ViewGroup arg2) {
				// Each cell inflates a fresh view and ignores the recycled one passed in.
				v = LayoutInflater.from(mContext).inflate(R.layout.addpic_item_preview_img, null);
				ImageView small_preview = (ImageView) v
						.findViewById(R.id.small_preview);
				imgSort.loadImageViews(allPics[position],
						small_preview,true);
				//不显示删除按钮
				v.findViewById(R.id.img_delete).setVisibility(View.GONE);
				return v;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return allPics.length;
			}
		});
		fixedItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Builds one bean per picture in order, so the viewer can page through all of
				// them.
				ArrayList<Tools_ShowPicBean> showPicBeans = new ArrayList<Tools_ShowPicBean>();
				for (int i = 0; i < allPics.length; i++) {
					Tools_ShowPicBean picBean = new Tools_ShowPicBean();
					// Positions passed to the viewer count from 0, like defaultPosition.
					picBean.setSelfPosition(i);
					picBean.setTitle(mContext
							.getString(R.string.addimg_scanPic));
					picBean.setUrl(allPics[i]);
					showPicBeans.add(picBean);
				}
				Bundle data = new Bundle();
				data.putSerializable("showPicBeans", showPicBeans);
				// The tapped cell's index selects the starting picture; tapping the third cell
				// passes 2.
				data.putInt("defaultPosition", position);
				Intent intent = new Intent(mContext,
						ShowBigPictureMultiple.class);
				mContext.startActivity(intent.putExtras(data));
			}
		});
	}
	@Override
	public void close() {
		imgSort.close();
	}
}
