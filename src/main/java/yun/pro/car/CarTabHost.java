/*
 * Hosts the new-car and used-car list fragments in a FragmentTabHost, with a RadioGroup switching
 * tabs in place of the hidden tab strip. Each tab's tag is its fragment class's canonical name, so
 * the radio handler and the publish button both find tabs through the classes array. The publish
 * button sends guests to LoginActivity and otherwise opens AddCarNew or AddCarOld, depending on
 * the current tab and the matching power check.
 */
package yun.pro.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.belviren.R;

import yun.add.AddCarNew;
import yun.add.AddCarOld;
import yun.main.LoginActivity;
import yun.util.Tools;

public class CarTabHost extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private FragmentTabHost mTabHost;
	private RadioGroup rg;

	/**
	 * Index order is tab order, with 0 for NewCarList and 1 for OldCarList; rb0, rb1 and the
	 * publish branch all rely on it.
	 */
	public static Class<?> classes[] = new Class[] { NewCarList.class, OldCarList.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_car);

		initView();
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(R.id.prize_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);

		// The built-in tab widget is hidden because the RadioGroup switches tabs instead.
		findViewById(android.R.id.tabs).setVisibility(View.GONE);

		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(classes[i].getCanonicalName()).setIndicator(//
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
					startActivity(new Intent(CarTabHost.this, LoginActivity.class));
				} else {
					Intent intent = null;
					String currentTag = mTabHost.getCurrentTabTag();
					Bundle bundle = new Bundle();
					// Any tab other than the first is treated as the used-car tab, which needs
					// power 7 instead of 6; the title extra names the form being opened.
					if (currentTag.equals(classes[0].getCanonicalName())) {
						if (!Tools.checkIsPower(6)) {
							Tools.showExplanation(CarTabHost.this, "您需要经过商家认证才能发布此类信息!");
							return;
						} else {
							bundle.putString("title", "新车信息添加");
							intent = new Intent(CarTabHost.this, AddCarNew.class).putExtras(bundle);
							startActivity(intent);
						}
					} else {
						if (!Tools.checkIsPower(7)) {
							Tools.showExplanation(CarTabHost.this, "您需要经过个人认证才能发布此类信息!");
							return;
						} else {
							bundle.putString("title", "二手车信息添加");
							intent = new Intent(CarTabHost.this, AddCarOld.class).putExtras(bundle);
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
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title text is handled, and it closes this screen.
		switch (v.getId()) {
			case R.id.text_left:
				finish();
				break;
		}
	}
}
