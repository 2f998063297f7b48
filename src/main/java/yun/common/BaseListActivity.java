/*
 * Paged list screen built on BaseActivity. The subclass supplies the request arguments
 * (loadParams), parses a response into beans (parmsJson) and binds an adapter (loadAdapter).
 * loadDataList adds a page argument and posts a GetDataByPostTask. Its callback closes the
 * progress dialog, ends the pull-to-refresh and hands the parsed page to onFininsLoadataList,
 * which appends it to beanLists, or replaces them when the arguments changed. Pulling from the end
 * or tapping the empty view reloads with the current arguments, which fetches the next page.
 */
package yun.common;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.tordevio.pulltorefresh.library.PullToRefreshBase;
import cn.tordevio.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.tordevio.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;

import com.belviren.R;

import java.util.LinkedList;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import util.OnlyYouHelpMe;

import yun.bean.BaseBean;
import yun.task.WhellADV;
import yun.widget.AdvertisementView;


 public abstract class BaseListActivity<E extends BaseBean, T extends MyCloseable>
		extends BaseActivity implements
		OnRefreshListener<ScrollView> {

	public abstract String[] loadParams();

	public abstract LinkedList<E> parmsJson(Pair<String, String> dataPair);

	public abstract void loadAdapter(ListView listView);

	public PullToRefreshScrollView layout_scroll;
	private LinearLayout layout_head = null;

	public ListView listView;
	public T adapter;


	public LinkedList<E> beanLists;

	public int page = 1;
	public String pageIndex = "page";
	public int everyPageCount = 10;


    public void childOncreate(){

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already inflated public_xlistview into the content area, so these
		// lookups find views from that layout.
		layout_head = (LinearLayout) findViewById(R.id.layout_head);
		listView = (ListView) findViewById(R.id.public_listView);

		layout_scroll = (PullToRefreshScrollView) findViewById(R.id.layout_scroll);
		layout_scroll.setVisibility(View.VISIBLE);
		layout_scroll.setMode(Mode.PULL_FROM_END);
		layout_scroll.setOnRefreshListener(this);

		final int viewID = getThirdChildViewId();
		if (viewID != -1) {
			layout_head.addView(LayoutInflater.from(this).inflate(viewID, null));
		}

        childOncreate();

		loadDataList(loadParams());

        // With no arguments Java passes an empty array, not null, so this call shows the
        // advertisement view and starts WhellADV with no types.
        getWhellADV();

	}

	private WhellADV whellADV = null;

	@Override
	public int getSourseView() {
		return R.layout.public_xlistview;

	}

    public void tryAgain(){
        loadDataList(loadParams());
    }

	public int getThirdChildViewId() {
		return -1;
	}


    public LinkedList<E>  updateItem(int position){
       return  beanLists;
    }

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

		loadDataList(loadParams());


	}

	protected Boolean isChangeParams = false;
	protected StringBuilder LastParams = new StringBuilder("");

	public void loadDataList(String... params) {

		String[] p = new String[params.length + 1];
		StringBuilder tempParams = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			p[i] = params[i];
			tempParams.append(params[i]);
		}

		// Unchanged argument text keeps the current page, while new text resets page to 1 and
		// marks a change. Because isChangeParams stays true until a result arrives, a second call
		// made before the callback also resets the page.
		if(tempParams.toString().equals(LastParams.toString()) && !isChangeParams){
			isChangeParams = false;
		}else{
			isChangeParams = true;
			LastParams = tempParams;
			page = 1;
		}

		// The page number goes last as one extra argument, for example "page,3" when page is 3.
		p[params.length] = pageIndex + "," + page;

		// No request is sent when the first argument is empty, and then no state other than the
		// page bookkeeping above changes.
		if (OnlyYouHelpMe.isEmpty(p[0]) == false) {
			GetDataByPostTask task = new GetDataByPostTask(
					new Callback<Pair<String, String>>() {

						@Override
						public void onFinish(Pair<String, String> dataPair) {

							Progress.onfinishDialog();
							layout_scroll.onRefreshComplete();
							onFininsLoadataList(parmsJson(dataPair));

						}
					}, this);
			task.execute(p);

		}

	}

	public void onFininsLoadataList(LinkedList<E> templistBean) {

		int lastPosition = 0;
		if (beanLists != null) {
			lastPosition = beanLists.size();
		}
		// The page's own size, before rows already shown are dropped, decides the paging below.
		int pageSize = templistBean == null ? 0 : templistBean.size();

		// With changed arguments and a non-null result, the old rows are cleared (or the list is
		// created) so the new page replaces them. With unchanged arguments, a non-empty page first
		// has rows already shown removed.
		if(templistBean == null || templistBean.size() < 1 || isChangeParams){
			if(isChangeParams == true && templistBean != null){
                if(beanLists != null){
                    beanLists.clear();
                }else{
                    beanLists = new LinkedList<E>();
                }
		    }

		}else{
			deleteDoubleData(templistBean);
		}


		if (templistBean != null) {
			// With everyPageCount 10, a page of 10 rows requested as page 2 moves page to 3, even
			// if 3 of them were duplicates. A page of 7 shows the toast and keeps page at 2, so
			// the next pull asks for page 2 again.
			if(pageSize < everyPageCount){
				OnlyYouHelpMe.toastShowStr(this,getString(R.string.nomorecontent));
			}


			for (int i = 0; i < templistBean.size(); i++) {
				beanLists.addLast(templistBean.get(i));
			}

			listView.setSelection(lastPosition);
			loadAdapter(listView);

			if(pageSize >= everyPageCount){
				page++;
			}
            isChangeParams = false;

            // On a first fill, the scroll view is put back at the top once the pending layout has
            // run.
            if(lastPosition == 0){
                layout_scroll.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        layout_scroll.scrollTo(0, 0);

                        layout_scroll.getRefreshableView().smoothScrollBy(0, 0);
                    }
                });
            }


		} else {
			OnlyYouHelpMe.toastShowStr(this,getString(R.string.nomorecontent));
            isChangeParams = false;

		}
	}

	// Drops entries whose id is already present in beanLists.
	public void deleteDoubleData(LinkedList<E> templistBean) {
        // After each removal the method calls itself and returns, so the scan restarts from the
        // first row and indexes stay valid; ids are compared as strings.
        for (int i = 0; i < templistBean.size() && beanLists != null && beanLists.size() >= 1; i++) {
            for (int j = 0; j < beanLists.size(); j++) {

                if ((beanLists.get(j).getId()+"").equals(templistBean.get(i).getId()+"")) {
                    templistBean.remove(i);
                    deleteDoubleData(templistBean);
                    return;
                }
            }
        }

	}

	/**
	 * The height is size times the pixel value Dp2Px returns for itemHeightDp, so 5 items at 48 dp
	 * give 5 × Dp2Px(48).
	 */
	public void setListViewHeight(int size, int itemHeightDp) {
		double listviewItemHeight = OnlyYouHelpMe.Dp2Px(this, itemHeightDp);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
		lp.height = (int) (size * listviewItemHeight);
		listView.setLayoutParams(lp);
	}

	@Override
	public void onDestroy() {
		if (adapter != null)
			adapter.close();
		if (whellADV != null)
			whellADV.close();
		super.onDestroy();
	}

	public void getWhellADV(String... type) {
		if (type != null) {
			findViewById(R.id.adv).setVisibility(View.VISIBLE);
			whellADV = new WhellADV(this,
					(AdvertisementView) findViewById(R.id.adv), type,
					layout_scroll);
			whellADV.startTask();
		} else {
			findViewById(R.id.adv).setVisibility(View.GONE);
		}
	}


}
