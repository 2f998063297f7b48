/*
 * Two-column filter panel of car brands and their series, built on ViewTwoColumn. BrandsTask loads
 * the brands; on success the list is kept and its names become the groups. The overrides map a
 * group or child index back to the series names and the ids in that same list, so group indexes
 * follow the loaded order.
 */
package yun.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import yun.bean.BrandBean;
import yun.bean.SeriesBean;
import yun.task.BrandsTask;

/**
 * 品牌和车系的筛选面板：左边品牌，右边所选品牌的车系
 */
public class ViewBrand extends ViewTwoColumn {

	private List<BrandBean> brands = new ArrayList<BrandBean>();

	public ViewBrand(Context context) {
		super(context);
		BrandsTask task = new BrandsTask(context);
		task.setOnFinishDataListener(new BrandsTask.OnFinishDataListener() {
			@Override
			public void finishData(List<BrandBean> data) {
				// Null data keeps the empty list and sets no groups.
				if (data != null) {
					brands = data;
					ArrayList<String> names = new ArrayList<String>();
					for (BrandBean brand : data) {
						names.add(brand.getBrandName());
					}
					setGroups(names);
				}
			}
		});
		task.updateCityData();
	}

	@Override
	protected List<String> childNamesOf(int group) {
		ArrayList<String> names = new ArrayList<String>();
		// A brand with no series gives an empty child list.
		if (brands.get(group).getAllseries() != null) {
			for (SeriesBean series : brands.get(group).getAllseries()) {
				names.add(series.getSeries());
			}
		}
		return names;
	}

	@Override
	protected int groupId(int group) {
		return brands.get(group).getId();
	}

	@Override
	protected int childId(int group, int child) {
		return brands.get(group).getAllseries().get(child).getId();
	}
}
