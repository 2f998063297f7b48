/*
 * Shows part-time job categories in a grid. createData finds the grid, sets its height, then posts
 * a request. When the reply arrives, it is parsed into OfficeBean items and passed to loadAdapter,
 * which binds them and makes each cell open PartTimeList for its category. onDestroy closes the
 * adapter's imgSort only when an adapter was built.
 */
package yun.pro.job;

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

public class PartTimeCategory extends BaseFragment {

	private GridView view;
	private Job_PartCategoryAdapter adapter = null;

	@Override
	public int getSourseView() {
		return R.layout.public_gridview;
	}

	@Override
	public void createData() {
		view = (GridView) mainView.findViewById(R.id.grid);
		// The cast needs the grid's parent in public_gridview to be a FrameLayout; any other
		// parent makes it throw ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		lp.height = OnlyTools.getScreenInfo(getActivity(),1);
		view.setLayoutParams(lp);
		getPartTimeData();
	}

	private void getPartTimeData() {

		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				List<OfficeBean> beans = ParmsJson.stringToGson(t.second,
						new TypeToken<ArrayList<OfficeBean>>() {
						}.getType());
				loadAdapter(beans);
			}

		}, getActivity())
				.execute(
						Tools.getUrl("/pro_5/job_partTime.php"));
	}

	private void loadAdapter(final List<OfficeBean> beans) {

		// If the reply does not parse to a list, no adapter is created, the grid stays empty and
		// onDestroy skips the close.
		if (beans != null) {
			adapter = new Job_PartCategoryAdapter(getActivity(), beans);
			adapter.setGridView(view);
			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					Intent intent = new Intent(getActivity(),
							PartTimeList.class);
					Bundle bundle = new Bundle();
					// position indexes the same beans list the adapter was built from, so the
					// extras match the tapped cell.
					bundle.putInt("id", beans.get(position).getId());
					bundle.putString("title", beans.get(position)
							.getOfficeName());
					getActivity().startActivity(intent.putExtras(bundle));
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.imgSort.close();
		}
	}
}
