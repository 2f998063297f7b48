/*
 * Shows part-time categories in a grid. createData fixes the grid height from screen info and
 * posts a request to /pro_5/job_partTime.php. The response is parsed into OfficeBean items, which
 * loadAdapter binds. Tapping a cell opens PartTimeResumeList with that category's id and its
 * office name as the title. onDestroy closes the adapter's imgSort when an adapter was built.
 */
package yun.resume;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.List;

import task.Callback;
import task.GetDataByPostTask;

import util.OnlyTools;

import yun.adapter.Job_PartCategoryAdapter;
import yun.bean.OfficeBean;
import yun.common.BaseFragment;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * @category 招聘信息==兼职 招聘简历分类总类
 */
public class PartTimeResumeCategory extends BaseFragment {

	private Job_PartCategoryAdapter adapter = null;
	private GridView view;

	@Override
	public int getSourseView() {
		return R.layout.public_gridview;
	}

	@Override
	public void createData() {
		view = (GridView) mainView.findViewById(R.id.grid);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		// The height is set before any data loads, using OnlyTools.getScreenInfo with selector 1.
		lp.height = OnlyTools.getScreenInfo(getActivity(), 1);
		view.setLayoutParams(lp);
		getPartTimeData();
	}

	private void getPartTimeData() {
		new GetDataByPostTask(new Callback<Pair<String, String>>() {

			@Override
			public void onFinish(Pair<String, String> t) {

				// t.second holds the response text, which is parsed as a list of OfficeBean.
				List<OfficeBean> beans = ParmsJson.stringToGson(t.second,
						new TypeToken<ArrayList<OfficeBean>>() {
						}.getType());
				loadAdapter(beans);
			}
		}, getActivity()).execute(Tools
				.getUrl("/pro_5/job_partTime.php"));
	}

	private void loadAdapter(final List<OfficeBean> beans) {
		// When parsing yields null, the grid gets neither an adapter nor a click listener.
		if (beans != null) {
			adapter = new Job_PartCategoryAdapter(getActivity(),
					beans);
			adapter.setGridView(view);
			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							PartTimeResumeList.class);
					Bundle bundle = new Bundle();
					// position indexes the captured beans list directly. PartTimeResumeList sends
					// this "id" as bigId.
					bundle.putInt("id", beans.get(position).getId());
					bundle.putString("title", beans.get(position).getOfficeName());
					getActivity().startActivity(
							intent.putExtras(bundle));
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter!=null) {
			adapter.imgSort.close();
		}
	}
}
