/*
 * Lists part-time jobs for one category through the BaseListActivity flow. loadParams supplies the
 * URL and query pairs, parmsJson turns the reply into JobInfoBean items, and loadAdapter binds
 * beanLists to the list. The category comes from rootBundle's "id", the value PartTimeCategory
 * puts there. Tapping a row opens Job_PartTimeDetails with that job's id and module 9.
 */
package yun.pro.job;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.Job_InfoAdapter;
import yun.bean.JobInfoBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.details.Job_PartTimeDetails;
import yun.util.ParmsJson;
import yun.util.Tools;

public class PartTimeList
		extends
		BaseListActivity<JobInfoBean, Job_InfoAdapter> {

	@Override
	public String[] loadParams() {
		// After the URL, each entry is a "key,value" string; isfull is fixed at 0 and bigId is the
		// category id from the launching bundle.
		String[] params = {
				Tools.getUrl("/pro_5/job_list.php"),
				"isfull," + 0,
				"cityId," + Account.getCityId() ,
				"bigId,"
						+ rootBundle.getInt("id")};
		return params;
	}

	@Override
	public void loadAdapter(ListView list) {
		// The flag is false on the call that creates the adapter and true on every later call,
		// when the existing adapter is reused.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new Job_InfoAdapter(this,
					beanLists);
			isFirstLoadAdapter = false;
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 103);
		adapter.setListView(list, isFirstLoadAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(PartTimeList.this,
						Job_PartTimeDetails.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", beanLists.get(position).getId());
				bundle.putInt("module" , 9);
				startActivity(intent.putExtras(bundle));
			}
		});
	}

	@Override
	public LinkedList<JobInfoBean> parmsJson(Pair<String, String> t) {
		LinkedList<JobInfoBean> beans = ParmsJson
				.stringToGson(
						t.second,
						new TypeToken<LinkedList<JobInfoBean>>() {
						}.getType());
		return beans;
	}

}
