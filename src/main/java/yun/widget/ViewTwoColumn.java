/*
 * A two-list filter panel. The left list shows the names passed to setGroups. A tap on a group
 * remembers its position and refills the right list from the subclass's childNamesOf. A tap on a
 * right-hand row reports that row's text to the listener set by setOnSelectListener, together with
 * groupId and childId, which the subclass computes from the remembered group position and the
 * tapped row. Each adapter wraps its name list directly, so every change to a list is followed by
 * notifyDataSetChanged.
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
import java.util.List;

/**
 * 两列的筛选面板：左边一组，右边所选一组里的项，选右边一项时报告名称和两者的id
 */
public abstract class ViewTwoColumn extends LinearLayout implements ViewBaseAction {

	private final ArrayList<String> groupNames = new ArrayList<String>();
	private final ArrayList<String> childNames = new ArrayList<String>();
	private final ArrayAdapter<String> groupAdapter;
	private final ArrayAdapter<String> childAdapter;
	/**
	 * Stays -1 until the first group tap. The right list starts empty and is filled only by that
	 * tap, so no child row can be tapped while this is still -1.
	 */
	private int groupPosition = -1;
	private OnSelectListener mOnSelectListener;

	public ViewTwoColumn(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		ListView groupList = (ListView) findViewById(R.id.listView);
		ListView childList = (ListView) findViewById(R.id.listView2);
		groupAdapter = new ArrayAdapter<String>(context, R.layout.choose_item, groupNames);
		childAdapter = new ArrayAdapter<String>(context, R.layout.choose_item, childNames);
		groupList.setAdapter(groupAdapter);
		childList.setAdapter(childAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the refill so that later child taps are resolved against this
				// group.
				groupPosition = position;
				// Cleared first; otherwise the new group's rows would be appended after the
				// previous group's rows.
				childNames.clear();
				childNames.addAll(childNamesOf(position));
				childAdapter.notifyDataSetChanged();
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, a child tap does nothing.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(childNames.get(position), groupId(groupPosition),
							childId(groupPosition, position));
				}
			}
		});
	}

	/** 数据到了以后设置左边一列 */
	protected void setGroups(List<String> names) {
		// Appends rather than replaces, so a second call lists its names after the first call's
		// names.
		groupNames.addAll(names);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Gives the right-hand names for a group position; each group tap copies the result into the
	 * child list.
	 */
	protected abstract List<String> childNamesOf(int group);

	/**
	 * Maps a left-hand row position to the group id sent to the listener.
	 */
	protected abstract int groupId(int group);

	/**
	 * Maps a group position and a row position within that group's children to the child id sent
	 * to the listener.
	 */
	protected abstract int childId(int group, int child);

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Both members of ViewBaseAction are left empty, so showing or hiding the panel changes
	 * nothing here.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	/**
	 * getValue receives the tapped child's text, its group's id and its own id.
	 */
	public interface OnSelectListener {
		public void getValue(String showText, int groupId, int childId);
	}
}
