/*
 * Base fragment that inflates its getSourseView layout once, runs the subclass's createData on
 * that view, and reuses the view on later onCreateView calls. onAttach reads the host activity's
 * extras and builds the image and progress helpers, which onDestroy closes. Each resume refreshes
 * the no-network banner when the layout has one.
 */
package yun.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belviren.R;

import yun.util.Tools;
import yun.widget.MyProgress;

public abstract class BaseFragment extends Fragment {

	public ImgSort imgSort;
	public MyProgress Progress = null;

	public View mainView;
	public Bundle rootBundle;
	public LinearLayout layout_noNet = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// rootBundle is null when the host intent carries no extras; unlike BaseActivity, no empty
		// Bundle takes its place.
		rootBundle = activity.getIntent().getExtras();
		imgSort = new ImgSort(getActivity());
		Progress = new MyProgress(getActivity());

	}

	public abstract int getSourseView();

	public abstract void createData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mainView == null) {
			mainView = inflater.inflate(getSourseView(), container, false);
			layout_noNet = (LinearLayout) mainView
					.findViewById(R.id.layout_noNet);
			createData();
		}

		// A reused view may still sit in its previous container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		ViewGroup mParent = (ViewGroup) mainView.getParent();
		if (null != mParent) {
			mParent.removeView(mainView);
		}

		return mainView;
	}




	public Boolean checkNet() {
		if (layout_noNet == null) {
			return true;
		} else {
			if (Tools.checkIsNet() == true) {
				layout_noNet.setVisibility(View.GONE);
				return true;
			} else {
				layout_noNet.setVisibility(View.VISIBLE);
				return false;
			}
		}

	}

	@Override
	public void onDestroy() {
		imgSort.close();
	    Progress.onfinishDialog();
		// Clearing mainView makes the next onCreateView inflate afresh and run createData again.
		mainView = null;
		rootBundle = null;
		super.onDestroy();
	}

	public Bundle getFgBundle() {
		if (getArguments() == null) {
			return new Bundle();
		} else {
			return getArguments();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		checkNet();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public String getStr(int id){
		return getResources().getString(id);
	}

}
