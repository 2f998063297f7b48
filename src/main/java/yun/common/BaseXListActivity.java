package yun.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ScrollView;

import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;

import com.belviren.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import util.OnlyYouHelpMe;

import widget.XListView;

import yun.bean.BaseBean;
import yun.task.WhellADV;
import yun.widget.AdvertisementView;

/**
 * 使用无限分类列表在此基类上继承
 * @param <E> bean 必须继承BaseBean
 * @param <T> adapter 必须继承MyCloseable，销毁时会调用close()
 */
public abstract class BaseXListActivity<E extends BaseBean,T extends MyCloseable> extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * 数据列表
	 */
	public LinkedList<E> beanLists;
	/**
	 * 列表
	 */
	public XListView xListView;
	/**
	 * 自己写的Adapter
	 */
	public T adapter;
	/**
	 * 当前页
	 */
	public int page = 1;
	/**
	 * 获取当前页的参数名称
	 */
	public String pageIndex = "page";
	/**
	 * 每页的数据数量
	 */
	public int everyPageCount = 10;

	/**
	 * 刷新是0 加载更多是1 其余为-1
	 */
	public int UpOrDown = -1;
	/**
	 * 标记参数是否改变，改变将清空原有数据
	 */
	protected Boolean isChangeParams = false;

	@Override
	public int getSourseView() {
		return R.layout.public_xlistview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xListView = (XListView) findViewById(R.id.public_xListView);
		xListView.setVisibility(View.VISIBLE);
		layout_scroll = (PullToRefreshScrollView) findViewById(R.id.layout_scroll);
		layout_scroll.setVisibility(View.GONE);
		loadDataList(loadParams());
		setListView();
	}

	/**
	 * 加载当前项数据，数据有变化必须调用此方法设置
	 */
	public LinkedList<E> updateItem(int beanPosition) {
		return beanLists;
	}

	/**
	 * 加载参数
	 * 
	 * @return 请求参数数组，第一位为空时不发起请求
	 */
	public abstract String[] loadParams();

	/**
	 * 解析自己的json
	 * 
	 * @param json
	 */
	public abstract LinkedList<E> parmsJson(Pair<String, String> json);

	/**
	 * adapter listview 适配器
	 */
	public abstract void loadAdapter(XListView listView);

	@Override
	public void onLoadMore() {
		UpOrDown = 1;
		loadDataList(loadParams());
	}

	@Override
	public void onRefresh() {
		UpOrDown = 0;
		loadDataList(loadParams());
	}

	public void setListView() {
		xListView.setVisibility(View.VISIBLE);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		xListView.setRefreshTime(df.format(new Date()));
	}

	protected StringBuilder LastParams = new StringBuilder("");

	/**
	 * 加载xlistView数据列表
	 * 
	 * @param params
	 *            参数
	 */
	public void loadDataList(String... params) {
		String[] newParams = new String[params.length + 1];
		StringBuilder tempParams = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			newParams[i] = params[i];
			tempParams.append(params[i]);
		}
		// The joined parameters are compared with those of the last request. If they match and no
		// change is pending, the next page is appended. Otherwise the new set is stored and paging
		// restarts at page 1. The join has no separator, so ("ab","c") and ("a","bc") count as the
		// same parameters.
		if (tempParams.toString().equals(LastParams.toString()) && !isChangeParams) {
			isChangeParams = false;
		} else {
			isChangeParams = true;
			LastParams = tempParams;
			page = 1;
		}
		// The page pair goes last as "name,value", for example "page,3". A refresh asks for page 1,
		// where the newest items are; a load-more and a first load ask for the current page.
		newParams[params.length] = pageIndex + "," + (UpOrDown == 0 ? 1 : page);
		// When the first parameter is empty, no request is sent and the list stays as it is.
		if (!OnlyYouHelpMe.isEmpty(newParams[0])) {
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					onLoad();
					layout_scroll.onRefreshComplete();
					onFininsLoadataList(parmsJson(t));
				}
			}, this).execute(newParams);
		}
	}

	public void onFininsLoadataList(LinkedList<E> templistBean) {
		int lastPosition;
		if (this.beanLists != null) {
			lastPosition = this.beanLists.size();
		} else {
			lastPosition = 0;
		}
		// The page's own size, before rows already shown are dropped, decides the paging below.
		int pageSize = templistBean == null ? 0 : templistBean.size();
		// 参数未变时先删除重复数据，参数改变时清空原有数据
		if (templistBean != null && templistBean.size() >= 1 && !isChangeParams) {
			deleteDoubleData(templistBean);
		} else if (isChangeParams && templistBean != null) {
			if (this.beanLists != null) {
				this.beanLists.clear();
			} else {
				this.beanLists = new LinkedList<E>();
			}
		}
		// Refresh puts the batch at the front in the page's own order, above the existing items.
		// An empty refresh returns early and skips the page count update.
		if (UpOrDown == 0) {
			UpOrDown = -1;
			if (templistBean == null || templistBean.size() < 1) {
				OnlyYouHelpMe.toastShowStr(this, getString(R.string.nomorecontent));
				return;
			}
			for (int i = templistBean.size() - 1; i >= 0; i--) {
				this.beanLists.addFirst(templistBean.get(i));
			}
			loadAdapter(xListView);
			// A refresh moves paging on only by the rows that are new.
			pageSize = templistBean.size();
		} else if (UpOrDown == 1) {
			// An empty but non-null load-more batch still reaches the page check below and shows
			// the no-more toast.
			if (templistBean == null) {
				OnlyYouHelpMe.toastShowStr(this, getString(R.string.nomorecontent));
				isChangeParams = false;
				return;
			}
			for (int i = 0; i < templistBean.size(); i++) {
				this.beanLists.addLast(templistBean.get(i));
			}
			if (UpOrDown == 1) {
				xListView.setSelection(lastPosition);
			}
			loadAdapter(xListView);
			UpOrDown = -1;
		} else {
			// On the first load with nothing returned, page steps back by one but never below 1,
			// so the same page is asked for again.
			if (templistBean == null || templistBean.size() < 1) {
				templistBean = new LinkedList<E>();
				page = page == 1 ? 1 : page - 1;
			}
			if (this.beanLists == null) {
				this.beanLists = new LinkedList<E>();
			}
			for (int i = 0; i < templistBean.size(); i++) {
				this.beanLists.add(templistBean.get(i));
			}
			loadAdapter(xListView);
		}
		// Only a full page moves page forward, even when some of its items were already shown. For
		// example, 10 items with a page size of 10 goes to the next page, while 7 items keeps the
		// page and shows the toast.
		if (pageSize >= everyPageCount) {
			page++;
		} else {
			OnlyYouHelpMe.toastShowStr(this, getString(R.string.nomorecontent));
		}
		isChangeParams = false;
		// lastPosition is 0 only when the list was empty or missing before this load.
		if (lastPosition == 0){
			// 首次加载时滚动到顶部
			layout_scroll.post(new Runnable() {
				@Override
				public void run() {
					layout_scroll.scrollTo(0, 0);
					((ScrollView) layout_scroll.getRefreshableView()).smoothScrollBy(0, 0);
				}
			});
		}
	}

	/**
	 * 删除数据源中重复元素
	 * 
	 * @param templistBean
	 *            数据源
	 */
	public void deleteDoubleData(LinkedList<E> templistBean) {
		// After each removal the scan starts again from the beginning, because removing shifts
		// later indexes. This costs about O(n²·m) for n new items and m existing ones. Ids are
		// compared as strings, so a null id matches a null id.
		for (int i = 0; i < templistBean.size(); i++) {
			if (this.beanLists != null && this.beanLists.size() >= 1) {
				for (int j = 0; j < this.beanLists.size(); j++) {
					if ((this.beanLists.get(j).getId() + "").equals(templistBean.get(i).getId() + "")) {
						// 数据重复，删除
						templistBean.remove(i);
						deleteDoubleData(templistBean);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Adapter and carousel tasks are closed before the super call, so no callbacks reach a
		// destroyed screen.
		if (adapter != null) {
			adapter.close();
		}
		if (whellADV != null) {
			whellADV.close();
		}
		super.onDestroy();
	}

	private WhellADV whellADV;

	/**
	 * 加载上面的轮播图，参数为null时隐藏
	 * 
	 * @param params
	 *            参数
	 */
	public void getWhellADV(String... params) {
		// Calling with no arguments gives an empty array, not null, so the carousel is still
		// shown. Only an explicit null hides it.
		if (params != null) {
			findViewById(R.id.adv).setVisibility(View.VISIBLE);
			whellADV = new WhellADV(this, (AdvertisementView) findViewById(R.id.adv), params, layout_scroll);
			whellADV.startTask();
		} else {
			findViewById(R.id.adv).setVisibility(View.GONE);
		}
	}

	private PullToRefreshScrollView layout_scroll;
}
