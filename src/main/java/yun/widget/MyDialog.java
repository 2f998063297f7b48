/*
 * Wraps a Dialog in the Theme_Dialog style around a layout inflated from a resource id. Callers
 * take views from getView, bind a closing view with setCancelButton, and call showDialog and
 * dismiss, which do nothing when there is nothing to show or hide.
 */
package yun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belviren.R;

public class MyDialog  {
	public Dialog dg;
	private View view;
	
	/**
	 * 构造
	 * @param mContext 上下文
	 * @param layoutId 布局ID
	 */
	public MyDialog(Context mContext,int layoutId) {
		dg=new Dialog(mContext,R.style.Theme_Dialog);
		// The view is inflated before setContentView, which reads it through getView.
		view = LayoutInflater.from(mContext).inflate(layoutId, null);  
		dg.setContentView(getView());
		// Tapping outside does not close the dialog.
		dg.setCanceledOnTouchOutside(false);
	}
	public void showDialog(){
		if(dg!=null){
			dg.show();
		}
	}
	/**
	 * 获取DIALOG 视图
	 */
	public View getView() {
		return view;
	}
	
	/*
	 * 设置取消按钮的父类Dimlog
	 */
	public void setCancelButton(View v){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
			}
		});
	}
	
	public void dismiss(){
		if(dg!=null){
			if(dg.isShowing()){
				dg.dismiss();
			}
		}
	}

}
