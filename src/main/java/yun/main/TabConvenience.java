/*
 * Convenience-services tab: the activity only supplies ConvenienceFragment, which fetches the
 * city's service list over POST, parses it into ServiceBean items and shows them in a
 * pull-to-refresh grid. A pull, createData and an onResume with nothing requested yet all call
 * startTask; onDestroy closes the running task and the adapter.
 */
package yun.main;

import android.support.v4.app.Fragment;
import android.util.Pair;
import android.widget.GridView;

import cn.tordevio.pulltorefresh.library.PullToRefreshBase;
import cn.tordevio.pulltorefresh.library.PullToRefreshGridView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import yun.adapter.TabServices;
import yun.bean.ServiceBean;
import yun.common.Account;
import yun.common.BaseFragment;
import yun.common.MyFragmentActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

/***
 * 便民服务.
 */
public class TabConvenience extends MyFragmentActivity {

	@Override
	public Fragment getFragment() {
		return new ConvenienceFragment();
	}

	public static class ConvenienceFragment extends BaseFragment {

		/**
		 * Static, so shared by every instance in the process: 0 means nothing requested, 1 a
		 * request sent, 2 a list shown. onResume requests only at 0.
		 */
		public static int state = 0;

		TabServices adapter;

		PullToRefreshGridView grid_services;

		MyCloseable closeable = null;

		@Override
		public int getSourseView() {
			return R.layout.fragment_convenience;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void createData() {
			grid_services = (PullToRefreshGridView) mainView.findViewById(R.id.grid_services);
			grid_services.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {
					startTask();
				}
			});
			startTask();
		}

		final void startTask() {
			// Offline, the pull indicator is stopped and state keeps its value, so while state is
			// still 0 the next onResume tries again.
			if (!checkNet()) {// 判断网络
				grid_services.onRefreshComplete();
				return;
			}
			state = 1;
			Progress.onCreateDialog(R.string.progress_usually);
			String url[] = { Tools.getUrl("/convenience/pro_list.php"), "cityId," + Account.getCityId() };
			// Kept so that onDestroy can close the task if the fragment goes away before the
			// response arrives.
			closeable = (MyCloseable) new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					grid_services.onRefreshComplete();
					ArrayList<ServiceBean> beans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<ServiceBean>>() {
					}.getType());
					loadAdapter(beans);
				}
			}, getActivity()).execute(url);
		}

		final void loadAdapter(ArrayList<ServiceBean> beans) {
			// A response that parses to null leaves state at 1, so onResume will not retry; only a
			// pull does.
			if (beans == null) {
				return;
			}
			state = 2;
			adapter = new TabServices(getActivity(),beans);
			adapter.setListView(grid_services);
		}

		@Override
		public void onResume() {
			super.onResume();
			if (state == 0) { // 没有请求过
				startTask();
			}
		}
		@Override
		public void onDestroy() {
			if(closeable!=null){
				closeable.close();
			}
			if(adapter!=null){
				adapter.close();
			}
			super.onDestroy();
		}
	}

}
