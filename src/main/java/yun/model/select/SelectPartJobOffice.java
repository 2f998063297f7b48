/*
 * Shows a grid of categories loaded by OfficePartTask and returns the tapped one. intRootView
 * opens a progress dialog and starts the task. finishData closes the dialog, keeps the list and
 * builds an adapter that attaches itself to the grid and reports taps to onItemFinish. That method
 * sends the chosen OfficeBean under "bigBean" to the handler "updatePartOffice" and closes the
 * screen.
 */
package yun.model.select;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.belviren.R;

import java.util.List;

import yun.adapter.Job_PartCategoryAdapter;
import yun.bean.OfficeBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.task.OfficePartTask;

public class SelectPartJobOffice extends BaseActivity implements
		Job_PartCategoryAdapter.OnItemClick,OfficePartTask.OnFinishDataListener {
	private GridView view ; 
	private Job_PartCategoryAdapter adapter = null ;
	private List<OfficeBean> beans = null ; 
	@Override
	public int getSourseView() {
		return R.layout.public_gridview;
	}
	@Override
	public void intRootView() {
		super.intRootView();
		view = (GridView) findViewById(R.id.grid) ;
		view.setVisibility(View.VISIBLE) ;
		Progress.onCreateDialog(R.string.loading_data) ; 
		OfficePartTask officeTask =  new OfficePartTask(this) ;
		officeTask.setOnFinishDataListener(this);
		officeTask.updateData();
	}
	@Override
	public void finishData(List<OfficeBean> beans) {
		// The dialog closes even on a null list, which leaves the grid unbound and beans null.
		Progress.onfinishDialog() ; 
		if(beans != null){
			this.beans = beans ;
			adapter = new Job_PartCategoryAdapter(this,beans) ;
			adapter.setGridView(view);
			adapter.setOnItemClick(this);
		}
	}
	
	/**
	 * Sends the clicked category back and closes the screen
	 */
	@Override
	public void onItemFinish(int groupPosition) {
		if(beans != null){
			// Positions outside the list are ignored, and so are all taps while beans is null.
			if(groupPosition < beans.size()){
				Message msg = new Message() ;
				Bundle bundle = new  Bundle() ; 
				bundle.putSerializable("bigBean", beans.get(groupPosition)) ;
				msg.setData(bundle);
				MG.getMg().getHandler("updatePartOffice").sendMessage(msg);
				finish() ; 
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter exists only if data arrived, so imgSort is closed only in that case.
		if(adapter != null)adapter.imgSort.close();
	}
}
