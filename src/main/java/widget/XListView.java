package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tordevio.R;

/**
 * 下拉刷新、上拉加载更多的ListView。列表固定带一个头部（所以点击位置要减1），
 * 设置了Adapter后再加一个尾部。
 */
public class XListView extends ListView {

	/** 拉动距离与头部、尾部变化的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个距离（dp）松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private int mHeaderVisibleHeight;
	/** 头部内容的高度，拉过它松手即刷新 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mFooterBottomMargin;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		setHeaderVisibleHeight(0);
		// Not selectable: a tap on the header while it shows a refresh is no row's click.
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
			setPullLoadEnable(mEnablePullLoad);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterReady(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			setHeaderState(false, false);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			setFooterReady(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderVisibleHeight(int height) {
		mHeaderVisibleHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = mPullRefreshing ? Math.max(mHeaderVisibleHeight, mHeaderViewHeight) : mHeaderVisibleHeight;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(boolean ready, boolean refreshing) {
		mHeaderArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterReady(boolean ready) {
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void setFooterBottomMargin(int margin) {
		mFooterBottomMargin = Math.max(0, margin);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = mFooterBottomMargin;
		mFooterContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int loadMoreDelta() {
		return (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderVisibleHeight > 0 || deltaY > 0) && !mPullRefreshing) {
				// 列表在顶部：拉出头部
				setHeaderVisibleHeight((int) (mHeaderVisibleHeight + deltaY / OFFSET_RADIO));
				if (mEnablePullRefresh) {
					setHeaderState(mHeaderVisibleHeight > mHeaderViewHeight, false);
				}
				return true;
			} else if (mIsFooterReady && getLastVisiblePosition() == getCount() - 1
					&& (mFooterBottomMargin > 0 || deltaY < 0)) {
				// 列表在底部：拉起尾部
				setFooterBottomMargin((int) (mFooterBottomMargin - deltaY / OFFSET_RADIO));
				if (mEnablePullLoad && !mPullLoading) {
					setFooterReady(mFooterBottomMargin > loadMoreDelta());
				}
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mHeaderVisibleHeight > 0) {
				if (mEnablePullRefresh && mHeaderVisibleHeight > mHeaderViewHeight && !mPullRefreshing) {
					mPullRefreshing = true;
					setHeaderState(false, true);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				setHeaderVisibleHeight(0);
			}
			if (mFooterBottomMargin > 0) {
				if (mFooterBottomMargin > loadMoreDelta()) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
