/*
 * Declares two methods that each hand a View to be used as an implementing widget's empty view.
 * The interface keeps no state and sets no order between the calls.
 */
package cn.tordevio.pulltorefresh.library.internal;

import android.view.View;

/*************************************************************************************
 * EmptyView作用
 *************************************************************************************/
public interface EmptyViewMethodAccessor {
	
	
	/*************************************************************************************
	 * 设置EmptyView
	 *************************************************************************************/
	public void setEmptyView(View emptyView);
	
	


	/**
	 * Takes the same View argument as setEmptyView; the interface leaves any difference between
	 * the two to implementers.
	 */
	public void setEmptyViewInternal(View emptyView);
}
