/*
 * Lottery screen that hosts OfficialList and BusinessList in a FragmentTabHost with its tab strip
 * hidden. A RadioGroup picks the tab, and the text_left view closes the activity. It extends
 * FragmentActivity directly, so it sets its own layout in onCreate before building the tabs.
 */
package yun.pro.lottery;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.belviren.R;

public class LotteryTabHost extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

	public static Class<?>[] classes = new Class<?>[] { OfficialList.class,
			BusinessList.class };
	private FragmentTabHost mTabHost;
	private RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initView, which looks up the tab host and radio group
		// in it.
		setContentView(R.layout.tabhost_lottery);

		initView();
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(R.id.prize_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);

		findViewById(android.R.id.tabs).setVisibility(View.GONE);
		// Each tab is tagged with its class's canonical name, and the order here must match
		// onCheckedChanged: rb0 gives classes[0] and rb1 gives classes[1].
		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(
					mTabHost.newTabSpec(classes[i].getCanonicalName())
							.setIndicator(
									classes[i].getCanonicalName()), classes[i],
					null);
		}

		// The screen opens on the official lottery tab.
		mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());

		rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
		findViewById(R.id.text_left).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb0:
			mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
			break;
		case R.id.rb1:
			mTabHost.setCurrentTabByTag(classes[1].getCanonicalName());
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_left:
			finish();
			break;
		default:
			break;
		}
	}

}
