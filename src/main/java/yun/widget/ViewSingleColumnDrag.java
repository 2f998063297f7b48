/*
 * Single-list filter panel backed by two parallel lists, display names and values, kept the same
 * length so a clicked position maps to both. setDefaultStr puts an entry at the front and init
 * replaces everything after it. A click sends the value and the name to the OnSelectListener; show
 * and hide do nothing.
 */
package yun.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belviren.R;

import java.util.ArrayList;

/**
 * 单列的筛选面板：第一项是默认项（setDefaultStr），其后是init给出的{名称, 值}
 */
public class ViewSingleColumnDrag extends LinearLayout implements ViewBaseAction {

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private final ListView listView;
	private OnSelectListener mOnSelectListener;
	private boolean hasDefault;

	public ViewSingleColumnDrag(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter uses the names list itself, so edits to it appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(context, R.layout.choose_item, names);
		listView.setAdapter(adapter);
		// Single choice mode keeps the clicked row marked as checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(values.get(position), names.get(position));
				}
			}
		});
	}

	/** 默认项（如“不限”）的名称和值 */
	public void setDefaultStr(String name, String value) {
		// Inserted at the front, so it stays first even after init; each call adds another front
		// entry.
		names.add(0, name);
		values.add(0, value);
		hasDefault = true;
		adapter.notifyDataSetChanged();
	}

	/** 每行是{名称, 值}，换掉默认项之后原有的各项 */
	public void init(String[][] items) {
		int keep = hasDefault ? 1 : 0;
		// Clearing a subList removes those entries from the backing list; with a default, index 0
		// survives.
		names.subList(keep, names.size()).clear();
		values.subList(keep, values.size()).clear();
		for (String[] item : items) {
			// Each row needs at least two elements: item[0] is the name and item[1] the value.
			names.add(item[0]);
			values.add(item[1]);
		}
		adapter.notifyDataSetChanged();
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
		public void getValue(String value, String showText);
	}
}
