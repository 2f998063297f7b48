/*
 * Fragment form of the paged list. createData runs once, when BaseFragment first inflates the
 * view: it wires the scroll view and header, calls childOncreate, loads the first page and sets up
 * the advertisement view. Requests, paging and merging follow the same path as BaseListActivity:
 * loadDataList adds a page argument and posts a GetDataByPostTask, whose callback hands the parsed
 * beans to onFininsLoadataList. Unlike the activity, it does not force the scroll view visible and
 * does not scroll back to the top after a first fill.
 */
package yun.common;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
@SuppressWarnings("rawtypes")
public abstract class BaseListFragment<E extends BaseBean, T extends MyCloseable>
		extends BaseFragment implements OnRefreshListener<ScrollView> {

	public abstract String[] loadParams();

	public abstract LinkedList<E> parmsJson(Pair<String, String> dataPair);

	public abstract void loadAdapter(ListView listView);

    private PullToRefreshScrollView layout_scroll;
    private LinearLayout layout_head = null;
    public ListView listView;

    public T adapter;

    public LinkedList<E> beanLists;

    public int page = 1;
    public String pageIndex = "page";
    public int everyPageCount = 10;



	@Override
	public int getSourseView() {
		return R.layout.public_xlistview;

	}

	@Override
	public void createData() {

		layout_head = (LinearLayout) mainView.findViewById(R.id.layout_head);

		listView = (ListView) mainView.findViewById(R.id.public_listView);
		layout_scroll = (PullToRefreshScrollView) mainView.findViewById(R.id.layout_scroll);

		// A subclass that returns a layout id here gets that layout added to the header; -1 means
		// no header.
		final int viewID = getThirdChildViewId();
		if (viewID != -1) {
			layout_head.addView(LayoutInflater.from(getActivity()).inflate(
					viewID, null));
		}

        layout_scroll.setMode(Mode.PULL_FROM_END);
        layout_scroll.setOnRefreshListener(this);


        // childOncreate runs before the first load, so a subclass can prepare state that
        // loadDataList reads, such as pageIndex or everyPageCount.
        childOncreate();

		loadDataList(loadParams());

        // Called with no arguments, type is an empty array rather than null, so the advertisement
        // view is shown.
        getWhellADV();

	}

    public void childOncreate(){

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

		// Matching argument text keeps the page; different text resets page to 1 and sets
		// isChangeParams. That flag is only cleared once a result arrives, so a repeat call made
		// before then resets the page as well.
		if(tempParams.toString().equals(LastParams.toString()) && !isChangeParams){
			isChangeParams = false;
		}else{
			isChangeParams = true;
			LastParams = tempParams;
			page = 1;
		}

		// The page becomes one extra trailing argument, for example "page,2".
		p[params.length] = pageIndex + "," + page;

		if (OnlyYouHelpMe.isEmpty(p[0]) == false) {
			GetDataByPostTask task = new GetDataByPostTask(
					new Callback<Pair<String, String>>() {

						@Override
						public void onFinish(Pair<String, String> dataPair) {

							Progress.onfinishDialog();
                            layout_scroll.onRefreshComplete();
							onFininsLoadataList(parmsJson(dataPair));

						}
					}, getActivity());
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

		// A changed request with a non-null result clears beanLists, or creates it, so the new
		// rows replace the old ones. Otherwise, a non-empty page is first stripped of rows already
		// listed.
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
			// pageSize is counted before duplicates are removed. If 10 rows come back with
			// everyPageCount 10, page advances even when some were dropped. Fewer than 10 shows
			// the toast and leaves page unchanged, so the next pull repeats the request.
			if(pageSize < everyPageCount){
				OnlyYouHelpMe.toastShowStr(getActivity(),getString(R.string.nomorecontent));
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


		} else {
			OnlyYouHelpMe.toastShowStr(getActivity(),getString(R.string.nomorecontent));
			isChangeParams = false;
		}
	}

	// Drops entries whose id is already present in beanLists.
	public void deleteDoubleData(LinkedList<E> templistBean) {
        // Each removal triggers a fresh recursive pass from the start, then returns, so no index
        // is used after the list shrinks; ids are matched as strings.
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
	 * The height is size multiplied by Dp2Px of itemHeightDp; for example, 4 rows at 50 dp give 4
	 * × Dp2Px(50).
	 */
	public void setListViewHeight(int size, int itemHeightDp) {
		double listviewItemHeight = OnlyYouHelpMe.Dp2Px(getActivity(),
				itemHeightDp);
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

	private WhellADV whellADV;

	/**
	 * Only an explicit null hides the advertisement view. Any array, even an empty one, creates a
	 * WhellADV bound to the scroll view and starts it, and onDestroy closes it.
	 */
	public void getWhellADV(String... type) {

		if (type != null) {
			mainView.findViewById(R.id.adv).setVisibility(View.VISIBLE);
			whellADV = new WhellADV(getActivity(),
					(AdvertisementView) mainView.findViewById(R.id.adv), type,
					layout_scroll);
			whellADV.startTask();
		} else {
			mainView.findViewById(R.id.adv).setVisibility(View.GONE);
		}
	}

}
