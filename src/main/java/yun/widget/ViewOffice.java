/*
 * Two-column filter panel of full-time job categories and their subcategories, built on
 * ViewTwoColumn. OfficeFullTask loads the categories; on success the list is kept and its names
 * become the groups. The overrides map a group or child index back to the child names and the ids
 * in that same list.
 */
package yun.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import yun.bean.OfficeBean;
import yun.task.OfficeFullTask;

/**
 * 全职职位类别的筛选面板：左边大类，右边所选大类的子类
 */
public class ViewOffice extends ViewTwoColumn {

	private List<OfficeBean> offices = new ArrayList<OfficeBean>();

	public ViewOffice(Context context) {
		super(context);
		OfficeFullTask task = new OfficeFullTask(context);
		task.setOnFinishDataListener(new OfficeFullTask.OnFinishDataListener() {
			@Override
			public void finishData(List<OfficeBean> data) {
				// Null data keeps the empty list and sets no groups.
				if (data != null) {
					offices = data;
					ArrayList<String> names = new ArrayList<String>();
					for (OfficeBean office : data) {
						names.add(office.getOfficeName());
					}
					setGroups(names);
				}
			}
		});
		task.updateData();
	}

	@Override
	protected List<String> childNamesOf(int group) {
		ArrayList<String> names = new ArrayList<String>();
		// A category with no children gives an empty child list.
		if (offices.get(group).getChild() != null) {
			for (OfficeBean.Child child : offices.get(group).getChild()) {
				names.add(child.getOfficeName());
			}
		}
		return names;
	}

	@Override
	protected int groupId(int group) {
		return offices.get(group).getId();
	}

	@Override
	protected int childId(int group, int child) {
		return offices.get(group).getChild().get(child).getId();
	}
}
