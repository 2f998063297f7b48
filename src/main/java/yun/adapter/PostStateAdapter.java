/*
 * Lists the user's own posts with title, view count, category and time, and gives each row three
 * actions: edit, delete and call customer service. getView wires these actions for each row. Each
 * action opens a MyDialog confirmation built from the same layout, and only confirming runs it.
 * Deleting posts a request to the server and, when the reply reports success, removes the matching
 * entry from the shared list and redraws. Unlike the other adapters here, it sets no item click
 * listener, so rows act only through their buttons.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.LinkedList;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import widget.XListView;

import yun.bean.PostStateBean;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.MyDialog;
import yun.widget.MyProgress;

/**
 * 我的信息adpater
 */
public class PostStateAdapter extends MySimpleAdapter implements MyCloseable {

	private LinkedList<PostStateBean> lists;
	private MyProgress progress;
	private Boolean isItemPosition = false;

	public PostStateAdapter(Context mContext, LinkedList<PostStateBean> lists) {
		super(mContext);
		// The list is kept by reference, so removals made in the delete callback also change the
		// caller's list.
		this.lists = lists;
		progress = new MyProgress(mContext);
	}

	/**
	 * 设置listview
	 * 
	 * @param v
	 *            XListView? Listview ? isRefresh 是刷新数据还是设置原Adapter
	 */
	public void setListView(View v, Boolean isRefresh) {
		// isRefresh true only redraws; false attaches the adapter to v, which must be a ListView
		// or the cast throws. No click listener is added in either case.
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
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	protected int getResource() {
		return R.layout.item_post_info;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		contentView = bindView(contentView, parent);
		final PostStateBean bean = lists.get(position);
		ViewHolder viewHolder = (ViewHolder) contentView.getTag();
		viewHolder.text_title.setText("信息标题:" + bean.getTitle());
		viewHolder.text_browse.setText("浏览次数:" + bean.getBrowse());
		// 设置信息修改监听事件
		viewHolder.text_update.setOnClickListener(new View.OnClickListener() {

			// Reads the id from the list at tap time, but the category from the bean captured when
			// the row was bound.
			@Override
			public void onClick(View v) {
				goModify(lists.get(position).getId(), bean.getCategory());
			}
		});
		// 设置信息删除监听事件
		viewHolder.text_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position so the category can be read when the user confirms, and the
				// id so the entry can be matched once the server replies.
				deleteMsg(position, lists.get(position).getId());
			}
		});
		// 设置联系我们监听事件
		viewHolder.text_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 联系我们
				connectUs();
			}
		});
		viewHolder.text_category.setText("类别:"
				+ Tools.getCategoryName(bean.getCategory()));
		viewHolder.text_addTheTime.setText(bean.getAddTheTime());
		return contentView;
	}

	@Override
	protected Object createViewHolder(View contentView) {
		ViewHolder holder = new ViewHolder();
		holder.text_title = (TextView) contentView
				.findViewById(R.id.text_title);
		holder.text_browse = (TextView) contentView
				.findViewById(R.id.text_browse);
		holder.text_category = (TextView) contentView
				.findViewById(R.id.text_category);
		holder.text_addTheTime = (TextView) contentView
				.findViewById(R.id.text_addTheTime);
		holder.text_update = (TextView) contentView
				.findViewById(R.id.text_update);
		holder.text_delete = (TextView) contentView
				.findViewById(R.id.text_delete);
		holder.text_link = (TextView) contentView.findViewById(R.id.text_link);
		return holder;
	}

	static public class ViewHolder {
		public TextView text_title;
		public TextView text_category;
		public TextView text_browse;
		public TextView text_addTheTime;
		public TextView text_update;
		public TextView text_delete;
		public TextView text_link;
	}

	/**
	 * 修改信息
	 * 
	 * @param id
	 *            信息id
	 * @param type
	 *            修改的类别
	 */
	private void goModify(final int id, final int type) {
		// The dialog text warns that an edited post must be approved again before it can be
		// viewed; confirming only opens the edit page through Tools.skipTargetAddDetails.
		final MyDialog dialog = new MyDialog(mContext,
				R.layout.dialog_dail_notice);
		TextView text_description = (TextView) dialog.getView().findViewById(
				R.id.text_description);
		TextView tbt_cancel = (TextView) dialog.getView().findViewById(
				R.id.tbt_cancel);
		TextView tbt_confirm = (TextView) dialog.getView().findViewById(
				R.id.tbt_confirm);
		text_description.setText("信息修改之后，管理员将重新审核通过之后才能正常浏览，您确定修改吗？");
		tbt_cancel.setText(R.string.cancle);
		tbt_confirm.setText("修改");
		dialog.setCancelButton(tbt_cancel);

		tbt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Tools.skipTargetAddDetails(mContext, id, type);
			}
		});

		dialog.showDialog();
	}

	/**
	 * 删除信息
	 * 
	 * @param position
	 *            删除信息的位置
	 * @param id
	 *            删除信息的id
	 */
	private void deleteMsg(final int position, final int id) {
		final MyDialog dialog = new MyDialog(mContext,
				R.layout.dialog_dail_notice);
		TextView text_description = (TextView) dialog.getView().findViewById(
				R.id.text_description);
		TextView tbt_cancel = (TextView) dialog.getView().findViewById(
				R.id.tbt_cancel);
		TextView tbt_confirm = (TextView) dialog.getView().findViewById(
				R.id.tbt_confirm);
		text_description.setText("您确定要删除该条信息吗？");
		tbt_cancel.setText(R.string.cancle);
		tbt_confirm.setText("删除");
		dialog.setCancelButton(tbt_cancel);

		tbt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// 执行删除操作
				// 网络请求后台删除方法
				String[] params = {
						Tools.getUrl("/member_info/post_delete.php"),
						"userId," + MG.getMg().getUserId_2(),
						"type," + lists.get(position).getCategory(),
						"id," + id };
				// After the URL, each parameter is a "name,value" string; the category is read
				// from lists at confirm time, so a row must still exist at that position.
				new GetDataByPostTask(new Callback<Pair<String, String>>() {

					@Override
					public void onFinish(Pair<String, String> t) {
						// 解析返回结果
						PostStateBean bean = ParmsJson.stringToGson(t.second,
								new TypeToken<PostStateBean>() {
								}.getType());
						// A reply that fails to parse leaves the list unchanged and shows nothing;
						// a parsed reply always shows its info text, and only state 0 removes the
						// entry.
						if (bean != null) {
							if (bean.getState() == 0) {
								// Found by id: a reload or another delete may have moved the row.
								for (int i = 0; i < lists.size(); i++) {
									if (lists.get(i).getId() == id) {
										lists.remove(i);
									}
								}
								// 刷新adapter
								notifyDataSetChanged();
							}
							Tools.ShowByStr(mContext, bean.getInfo());
						}
					}
				}, mContext).execute(params);
			}
		});

		dialog.showDialog();
	}

	/**
	 * 联系我们
	 */
	private void connectUs() {
		final MyDialog dialog = new MyDialog(mContext,
				R.layout.dialog_dail_notice);
		TextView text_description = (TextView) dialog.getView().findViewById(
				R.id.text_description);
		TextView tbt_cancel = (TextView) dialog.getView().findViewById(
				R.id.tbt_cancel);
		TextView tbt_confirm = (TextView) dialog.getView().findViewById(
				R.id.tbt_confirm);
		text_description.setText("您确认要拨打【示例应用】客服电话\n00000000000?");
		tbt_cancel.setText(R.string.cancle);
		dialog.setCancelButton(tbt_cancel);

		tbt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				dialog.dismiss();
				// 调用系统dial拨号
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "00000000000"));
				mContext.startActivity(intent);
			}
		});

		dialog.showDialog();
	}
}
