/*
 * Hosts the sale and rent house lists as two fragment tabs, with a publish button above them. The
 * stock tab strip is hidden, so a RadioGroup is the only way to switch tabs: its two buttons
 * select tabs by the canonical class names in classes, which also serve as the tab tags. The
 * publish button first checks login, then reads the current tab tag to decide which permission to
 * test and which add screen to open.
 */
package yun.pro.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.belviren.R;

import yun.add.AddHouseNew;
import yun.add.AddHouseRent;
import yun.main.LoginActivity;
import yun.util.Tools;

public class HouseTabHost extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private FragmentTabHost mTabHost;
	private RadioGroup rg;
	/**
	 * Order is relied on: index 0 is the sale list and index 1 the rent list, matching rb0/rb1 and
	 * the publish button's branch test.
	 */
	public static Class<?>[] classes = { SaleHouseList.class,
			RentHouseList.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_house);
		initView();
	}

	private void initView() {
		mTabHost = (FragmentTabHost) this.findViewById(R.id.prize_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		// Hidden because tab switching goes only through the RadioGroup; the indicators are just
		// the class names.
		this.findViewById(android.R.id.tabs).setVisibility(View.GONE);
		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(
					classes[i].getCanonicalName()).setIndicator(
					classes[i].getCanonicalName()), classes[i], null);
		}
		mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
		rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
		findViewById(R.id.text_left).setOnClickListener(this);
		ImageView img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.bt_publish);
		img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Tools.checkIsLogin()) {
					startActivity(new Intent(HouseTabHost.this,LoginActivity.class));
				} else {
					String currentTag = mTabHost.getCurrentTabTag();
					// Any tag other than the sale list's, that is the rent tab, falls to the else
					// branch, which tests permission 12 and opens the rent form.
					if (currentTag.equals(classes[0].getCanonicalName())) {
						if (!Tools.checkIsPower(11)) {
							Tools.showExplanation(HouseTabHost.this, "您需要经过商家认证才能发布此类信息!");
						}else {
							Intent intent = new Intent(HouseTabHost.this,
									AddHouseNew.class);
							startActivity(intent);
						}
						
					} else {
						if(!Tools.checkIsPower(12)){
							Tools.showExplanation(HouseTabHost.this, "您需要经过个人认证才能发布此类信息!");
						}else {
							Intent intent = new Intent(HouseTabHost.this,
								AddHouseRent.class);
						startActivity(intent);
						}
						
					}
				}
			}
		});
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
