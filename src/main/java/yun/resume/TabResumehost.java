/*
 * Hosts two fragments in a FragmentTabHost whose own tab strip is hidden, and switches between
 * them with a RadioGroup. Each tab is tagged with its class's canonical name, so onCheckedChanged
 * selects tabs by that same tag. The order of classes decides which radio button shows which
 * fragment.
 */
package yun.resume;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.belviren.R;

import yun.common.BaseActivity;
import yun.widget.SpinnerRadio;

/**
 * @category 招聘信息==二级总类
 */
public class TabResumehost extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Index 0 is shown for rg_left and index 1 for rg_right.
	 */
	public static Class<?> classes[] = { FullTimeResumeCategory.class,
			PartTimeResumeCategory.class };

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
		mTabHost = (FragmentTabHost) this.findViewById(R.id.prize_tabhost);
		// setup has to run before addTab. Fragments are placed in R.id.tabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		// With the strip hidden, the RadioGroup is the only way to switch tabs.
		this.findViewById(android.R.id.tabs).setVisibility(View.GONE);

		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(classes[i].getCanonicalName())
					.setIndicator(classes[i].getCanonicalName()), classes[i],
					null);
		}
		// The first fragment is shown when the screen opens.
		mTabHost.setCurrentTabByTag(classes[0].getCanonicalName()); // 设置第一个tab为选中状态

		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		SpinnerRadio rg_left = (SpinnerRadio) findViewById(R.id.rg_left);
		SpinnerRadio rg_right = (SpinnerRadio) findViewById(R.id.rg_right);
		rg_left.setText("全职简历");
		rg_right.setText("兼职简历");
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
