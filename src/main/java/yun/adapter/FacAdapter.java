/*
 * Shows FacBean entries in a grid as check boxes. A box is ticked when its text matches an entry
 * in the facs array, and every box is disabled when isModify is false. setListView must receive a
 * FixedItemGridView before any click arrives, because onItemClick reads the stored grid.
 */
package yun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.belviren.R;

import java.util.ArrayList;

import view.FixedItemGridView;

import yun.bean.FacBean;

public class FacAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context = null;
	private String[] facs = null;
	private ArrayList<FacBean> facBeans;
	private FixedItemGridView gridView;
	private Boolean isModify = true;

	public FacAdapter(Context context, ArrayList<FacBean> facBeans, String[] facs, Boolean isModify) {
		this.context = context;
		this.facBeans = facBeans;
		this.facs = facs;
		this.isModify = isModify;
	}

	public void setListView(View view) {
		gridView = (FixedItemGridView) view;
		gridView.setAdapter(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return facBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call and ignores convertView, so nothing carries over from a
		// recycled view.
		View holderView = LayoutInflater.from(context).inflate(
				R.layout.item_fac, null);
		CheckBox radio_title = (CheckBox) holderView.findViewById(R.id.radio_title);
		radio_title.setText(facBeans.get(position).getFac());
		radio_title.setTag(facBeans.get(position).getId());
		// A null facs leaves every box unticked; matching uses exact, case-sensitive equals on the
		// text.
		if (null != facs)
			for (int i = 0; i < facs.length; i++)
				if (facBeans.get(position).getFac().equals(facs[i]))
					radio_title.setChecked(true);
		if (!isModify)
			radio_title.setEnabled(false);
		return holderView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sets the tapped bean's id as the tag of the grid child at that position.
		gridView.getChildAt(position).setTag(facBeans.get(position).getId());
	}
}
