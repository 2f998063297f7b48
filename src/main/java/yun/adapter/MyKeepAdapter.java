package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.LinkedList;

import task.Callback;
import task.GetDataByPostTask;

import widget.XListView;

import yun.bean.BaseBean;
import yun.bean.PostStateBean;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.MyDialog;

/**
 * 
 * 我的收藏adapter
 */
@SuppressWarnings("deprecation")
public class MyKeepAdapter extends MySimpleAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Favourites shown in the list; delete removes rows from this list once the server accepts the
	 * removal.
	 */
	private LinkedList<PostStateBean> beans;
	/**
	 * False for an XListView, whose click positions are one higher than the row index; true for a
	 * plain ListView.
	 */
	public Boolean isItemPosition = false;

	public MyKeepAdapter(Context mContext, LinkedList<PostStateBean> beans) {
		super(mContext);
		this.beans = beans;
	}

	/**
	 * Either redraws (isRefresh) or wires this adapter, plus click and long-click handlers, onto
	 * v, a ListView or XListView.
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
			listView.setOnItemLongClickListener(this);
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
		PostStateBean bean = beans.get(position);
		holder.text_title.setText("信息标题：" + bean.getTitle());
		holder.text_browse.setText("浏览次数：" + String.valueOf(bean.getBrowse()));
		holder.text_category.setText("类别：" + Tools.getCategoryName(bean.getCategory()));
		holder.text_addTheTime.setText(bean.getAddTheTime());
		return contentView;
	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been
	 * clicked.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Change position into a row index when an XListView reports it one higher.
		if (!isItemPosition) {
			position--;
		}
		// 跳转到相应的详情页面
		Tools.skipTargetDetails(mContext, beans.get(position).getId(), beans.get(position).getCategory());
	}

	/**
	 * 布局 return int
	 */
	@Override
	protected int getResource() {
		return R.layout.item_keep_info;
	}

	/**
	 * 初始化holder
	 * 
	 */
	@Override
	protected Object createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.text_title = (TextView) convertView
				.findViewById(R.id.text_title);
		holder.text_browse = (TextView) convertView
				.findViewById(R.id.text_browse);
		holder.text_category = (TextView) convertView
				.findViewById(R.id.text_category);
		holder.text_addTheTime = (TextView) convertView
				.findViewById(R.id.text_addTheTime);
		return holder;
	}

	static public class ViewHolder {
		public TextView text_title;
		public TextView text_category;
		public TextView text_browse;
		public TextView text_addTheTime;
	}

	/**
	 * Callback method to be invoked when an item in this view has been clicked
	 * and held.
	 * 
	 * Implementers can call getItemAtPosition(position) if they need to access
	 * the data associated with the selected item.
	 * 
	 * @param parent
	 *            The AbsListView where the click happened
	 * @param view
	 *            The view within the AbsListView that was clicked
	 * @param position
	 *            The position of the view in the list
	 * @param id
	 *            The row id of the item that was clicked
	 * 
	 * @return true if the callback consumed the long click, false otherwise
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row index is worked out now and captured by the confirm handler, so the dialog
		// deletes the row that was pressed.
		final int index = isItemPosition ? position : position - 1;
		final MyDialog dialog = new MyDialog(mContext,
				R.layout.dialog_dail_notice);
		TextView text_description = (TextView) dialog.getView().findViewById(
				R.id.text_description);
		TextView tbt_cancel = (TextView) dialog.getView().findViewById(
				R.id.tbt_cancel);
		TextView tbt_confirm = (TextView) dialog.getView().findViewById(
				R.id.tbt_confirm);
		text_description.setText(mContext.getString(R.string.notice_delete));
		tbt_cancel.setText(R.string.cancle);
		tbt_confirm.setText(R.string.sure);
		dialog.setCancelButton(tbt_cancel);

		tbt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				delete(index);
			}
		});

		dialog.showDialog();
		// Returning true consumes the long press, so no ordinary click fires as well.
		return true;
	}

	/**
	 * 从后台删除
	 * 
	 * @param position
	 */
	private void delete(final int position) {
		// Parameters go out as "name,value" strings after the URL; the row's id and category are
		// read now, before the request starts.
		String[] params = { Tools.getUrl("/member_info/mykeep_delete.php"),
				"userId," + MG.getMg().getUserId_2(),
				"id," + beans.get(position).getId(),
				"category," + beans.get(position).getCategory() };
		new GetDataByPostTask(new Callback<Pair<String, String>>() {

			@Override
			public void onFinish(Pair<String, String> t) {
				BaseBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<BaseBean>() {
						}.getType());
				if (bean != null) {
					if (bean != null) {
						// A state of 0 means the server removed the favourite; only then does the
						// local row go, and the server message is shown either way.
						if (bean.getState() == 0) {
							// Removes by the index captured when the dialog opened; if the list
							// changed before the reply arrives, a different row may be removed.
							beans.remove(position);
							notifyDataSetChanged();
						}
						Tools.ShowByStr(mContext, bean.getInfo());
					}
				}
			}
		}, mContext).execute(params);
	}

}
