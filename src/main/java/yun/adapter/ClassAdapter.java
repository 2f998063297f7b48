/*
 * Lists ClassBean names and, on a click, hands the chosen bean back to another screen. The click
 * finishes the last entry of MG.getMg().mList and sends the bean, in a Bundle under "ClassBean",
 * to MG.getMg().getHandler("ClassBean"). setListView picks the position offset from the list type,
 * and close releases the ImgSort.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.ArrayList;

import task.MyCloseable;

import widget.XListView;

import yun.bean.ClassBean;
import yun.common.ImgSort;
import yun.main.MG;

public class ClassAdapter extends MySimpleAdapter implements MyCloseable, AdapterView.OnItemClickListener {
	/**
	 * Public and held by reference; edits to it show once the list is notified of the change.
	 */
	public ArrayList<ClassBean> listBeans;
	/** item的点击事件序号是否去掉一位 */
	public Boolean isItemPosition = false;
	private ImgSort imgSort;

	public ClassAdapter(Context context, ArrayList<ClassBean> datas) {
		super(context);
		this.listBeans = datas;
		this.imgSort = new ImgSort(context);
	}

	/**
	 * Unlike the other setListView variants there is no refresh path; each call re-attaches the
	 * adapter and listener.
	 */
	public void setListView(View view) {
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
		((ListView) view).setOnItemClickListener(this);
	}

	

	@Override
	public int getCount() {
		return listBeans.size();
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
		ClassBean bean = listBeans.get(position);
		// Only the class name is bound; rows carry no image.
		viewHolder.text_title.setText(bean.getClassName());
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An XListView shifts the click down by one, so position 1 selects listBeans.get(0).
		int temp = isItemPosition ? position : position - 1;
		// The finish runs before the message is sent; sendMessage only queues it, so the handler
		// runs after this click returns.
		MG.getMg().mList.getLast().finish();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable("ClassBean", listBeans.get(temp));
		msg.setData(data);
		MG.getMg().getHandler("ClassBean").sendMessage(msg);
	}
	public static class ViewHolder{
		public TextView text_title;
		View v;
	}

	@Override
	protected int getResource() {
		return R.layout.item_classname;
	}

	@Override
	protected Object createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.text_title = (TextView) view.findViewById(R.id.text_title);
		return holder;
	}

	@Override
	public void close() {
		if(imgSort!=null){
			imgSort.close();
		}
	}
}
