/*
 * Job entry screen that hosts FullTimeCategory and PartTimeCategory as tabs in a FragmentTabHost
 * with its own tab strip hidden. A two-button RadioGroup switches between them. Each tab's tag is
 * its fragment class's canonical name, so the radio handler selects a tab by looking up the same
 * name in classes.
 */
package yun.pro.job;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.belviren.R;

import yun.common.BaseActivity;
import yun.widget.SpinnerRadio;

/**
 * 招聘入口
 *
 */

public class TabJobhost extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {


	/**
	 * 主Fragment集合
	 */
	public static Class<?>[] classes = new Class<?>[]{FullTimeCategory.class, PartTimeCategory.class};

	private FragmentTabHost mTabHost;
	private RadioGroup rg_group;

	@Override
	public int getSourseView() {
		return R.layout.tabhost_job;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(R.id.prize_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		// The built-in tab strip is hidden so the radio group is the only visible way to switch
		// tabs.
		findViewById(android.R.id.tabs).setVisibility(View.GONE);
		// Array order matters: onCheckedChanged maps rg_left to classes[0] and rg_right to
		// classes[1].
		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(
					classes[i].getCanonicalName()).setIndicator(
					classes[i].getCanonicalName()), classes[i], null);
		}
		// The screen opens on the full-time fragment.
		mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());

		rg_group=(RadioGroup) findViewById(R.id.rg_group);
		SpinnerRadio rb0=(SpinnerRadio)findViewById(R.id.rg_left);
		SpinnerRadio rb1=(SpinnerRadio)findViewById(R.id.rg_right);
		rb0.setText(R.string.fullTime);
		rb1.setText(R.string.partTime);
		rg_group.setOnCheckedChangeListener(this);

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rg_left:
				mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
				break;
			case R.id.rg_right:
				mTabHost.setCurrentTabByTag(classes[1].getCanonicalName());
				break;
			default:
				break;

		}

	}
}
