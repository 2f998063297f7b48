/*
 * Lists part-time resumes for one category in an XListView. loadParams builds a request with
 * isfull 0, the current city, the user id and the category id passed as the "id" extra. parmsJson
 * parses the response into ResumeBean items, and loadAdapter binds them and opens
 * Job_ResumeDetails for the tapped row.
 */
package yun.resume;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import widget.XListView;

import yun.adapter.Job_ResumeInfoAdapter;
import yun.bean.ResumeBean;
import yun.common.Account;
import yun.common.BaseXListActivity;
import yun.details.Job_ResumeDetails;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * @Category 兼职简历列表
 */
public class PartTimeResumeList extends
		BaseXListActivity<ResumeBean, Job_ResumeInfoAdapter> {

	@Override
	public String[] loadParams() {
		String[] params = { Tools.getUrl("/pro_5/resume_list.php"),
				"isfull,0", "cityId," + Account.getCityId(),
				"userId," + MG.getMg().getUserId_2(),
				"bigId," + rootBundle.getInt("id") };
		return params;
	}

	@Override
	public void loadAdapter(XListView listView) {
		// False when the adapter is created here and true on later loads. The flag is passed to
		// setListView.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new Job_ResumeInfoAdapter(this, beanLists);
			isFirstLoadAdapter = false;
		} else {
			isFirstLoadAdapter = true;
		}

		adapter.setListView(listView, isFirstLoadAdapter);
		// 给listView添加监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表首行为头部视图
				int i=position-1;
				Intent intent = new Intent(PartTimeResumeList.this,
						Job_ResumeDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "简历详情");
				bundle.putInt("id", beanLists.get(i).getId());
				// Passes the resume id and its isfull value to the details screen.
				bundle.putInt("isfull", beanLists.get(i).getIsfull());
				startActivity(intent.putExtras(bundle));
			}
		});

	}

	@Override
	public LinkedList<ResumeBean> parmsJson(Pair<String, String> t) {
		LinkedList<ResumeBean> list = ParmsJson.stringToGson(t.second,
				new TypeToken<LinkedList<ResumeBean>>() {
				}.getType());
		return list;
	}

}
