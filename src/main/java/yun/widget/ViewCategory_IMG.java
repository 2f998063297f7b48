/*
 * Filter panel listing store categories with icons. A built-in "全部" entry with id -1 comes first,
 * followed by the categories StoreCategoryTask loads for dataName and params. A click sends the
 * entry's id as a string, with its name, to the OnSelectListener. show and hide do nothing.
 */
package yun.widget;

import android.content.Context;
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
import java.util.List;

import yun.bean.ClassBean;
import yun.common.ImgSort;
import yun.task.StoreCategoryTask;

/**
 * 带图片的商家类别筛选面板：第一项“全部”的值是"-1"，其余报告类别id
 */
public class ViewCategory_IMG extends LinearLayout implements ViewBaseAction {

	/**
	 * Starts with the "全部" entry, so loaded categories take positions 1 and up and a click at
	 * position 0 sends "-1".
	 */
	private final ArrayList<ClassBean> categories = new ArrayList<ClassBean>();
	private final ImgSort imgSort;
	private OnSelectListener mOnSelectListener;

	public ViewCategory_IMG(Context context, String dataName, String[] params) {
		super(context);
		imgSort = new ImgSort(context);
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		ListView listView = (ListView) findViewById(R.id.listView);
		ClassBean all = new ClassBean();
		all.setId(-1);
		all.setClassName("全部");
		categories.add(all);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return categories.size();
			}

			@Override
			public Object getItem(int position) {
				return categories.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions serve as ids; clicks look categories up by position.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reused rows are filled again from the category at this position.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.choose_item_img, parent, false);
				}
				ClassBean bean = categories.get(position);
				((TextView) convertView.findViewById(R.id.text_item)).setText(bean.getClassName());
				ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
				if (bean.getClassPics() != null) {
					imgSort.loadImageViews(bean.getClassPics(), img, true);
				}
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks before a listener is set are ignored.
				if (mOnSelectListener != null) {
					ClassBean bean = categories.get(position);
					mOnSelectListener.getValue(String.valueOf(bean.getId()), bean.getClassName());
				}
			}
		});
		StoreCategoryTask task = new StoreCategoryTask(context);
		task.setOnFinishDataListener(new StoreCategoryTask.OnFinishDataListener() {
			@Override
			public void finishData(List<ClassBean> data) {
				if (data != null) {
					// Appended after the entries already present, then the list is redrawn.
					categories.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}
		});
		task.updateCityData(dataName, params);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public interface OnSelectListener {
		public void getValue(String values, String showText);
	}
}
