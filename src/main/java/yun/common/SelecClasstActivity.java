/*
 * Shows a list of classes to choose from. The request arguments come from the "params" string
 * array in the activity's bundle. The POST response is parsed as JSON into ClassBean objects and
 * handed to a ClassAdapter, which is bound to the list view.
 */
package yun.common;

import android.os.Bundle;
import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.GetDataByPostTask;

import yun.adapter.ClassAdapter;
import yun.bean.ClassBean;
import yun.util.ParmsJson;

public class SelecClasstActivity extends BaseActivity {

	private ListView public_listView2;

	public int getSourseView() {
		return R.layout.public_listview;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadData();
	}

	private void initView() {
		public_listView2 = (ListView) findViewById(R.id.public_listView2);
		// 0 equals View.VISIBLE.
		public_listView2.setVisibility(0);
		text_center.setText(getString(R.string.selectClass));
	}

	private void loadData() {
		// Without a "params" array, no request is made and the list stays empty.
		final String[] params = rootBundle.getStringArray("params");
		if (params != null) {
			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					// The second element of the result pair is parsed as a JSON array of
					// ClassBean.
					ArrayList<ClassBean> templistBean = ParmsJson.stringToGson(
							t.second, new TypeToken<ArrayList<ClassBean>>() {}.getType());
					ClassAdapter adapter = new ClassAdapter(SelecClasstActivity.this, templistBean);
					adapter.setListView(public_listView2);
				}
			}, SelecClasstActivity.this).execute(params);
		}
	}

}
