/*
 * Loads job categories with OfficeFullTask and lets the user pick a child entry within a category,
 * sending both back through the "updateOffice" handler. intRootView shows progress and starts the
 * task; finishData builds the adapter on the shared list view and registers this screen for item
 * callbacks.
 */
package yun.model.select;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.belviren.R;

import java.io.Serializable;
import java.util.List;

import yun.adapter.Job_FullCategoryAdapter;
import yun.bean.OfficeBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.task.OfficeFullTask;

/**
 * 选择职位方向
 * @ClassName: SelectFullJobOffice
 */
public class SelectFullJobOffice extends BaseActivity implements 
	Job_FullCategoryAdapter.OnItemClick,OfficeFullTask.OnFinishDataListener{

	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}

	private ListView view = null;
	private Job_FullCategoryAdapter adapter = null;
	private List<OfficeBean> beans = null;
	
	@Override
	public void intRootView() {
		super.intRootView();
		view = (ListView) findViewById(R.id.public_listView2);
		view.setVisibility(View.VISIBLE);
		
		Progress.onCreateDialog(R.string.loading_data);
		OfficeFullTask officeTask = new OfficeFullTask(this);
		officeTask.setOnFinishDataListener(this);
		officeTask.updateData();
	}

	@Override
	public void finishData(List<OfficeBean> beans) {
		Progress.onfinishDialog();
		// A null result leaves the list without an adapter, and onDestroy then skips closing
		// imgSort.
		if(beans != null){
			this.beans = beans;
			adapter = new Job_FullCategoryAdapter(this, beans);
			adapter.setGridView(view);
			adapter.setOnItemClick(this);
		}
	}

	@Override
	public void onItemFinish(int groupPosition, int childPosition) {
		// Only the group index is checked; childPosition indexes that group's child list directly,
		// and the child must be Serializable for the cast below.
		if(beans != null && groupPosition < beans.size()){
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bigBean", beans.get(groupPosition));
			bundle.putSerializable("smallBean", (Serializable) beans.get(groupPosition).getChild().get(childPosition));
			msg.setData(bundle);
			MG.getMg().getHandler("updateOffice").sendMessage(msg);
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adapter != null)
			adapter.imgSort.close();
	}
}
