package cn.tordevio.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belviren.R;

/**
 * 可以下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		return grid.getCount() == 0
				|| (grid.getFirstVisiblePosition() == 0 && grid.getChildCount() > 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int count = grid.getChildCount();
		return grid.getCount() == 0 || (grid.getLastVisiblePosition() == grid.getCount() - 1 && count > 0
				&& grid.getChildAt(count - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
	}
}
