/*
 * Shows a three-page welcome pager whose last page has a start button; pressing it stores that the
 * guide was seen and opens Main.
 */
package yun.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.R;

/**
 * 第一次打开时的引导页：三页左右翻，最后一页的按钮进入首页，并记下已不是第一次
 */
public class GuideActivity extends Activity {

	/**
	 * Inflated once in onCreate and reused; the adapter hands out these same instances for every
	 * position.
	 */
	private View[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new View[] { inflater.inflate(R.layout.wc_one, null), inflater.inflate(R.layout.wc_two, null),
				inflater.inflate(R.layout.wc_three, null) };
		// Only the third page gets a click listener, so swiping alone never leaves the guide.
		pages[2].findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view serves as its own key, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view must be removed because instantiateItem adds the same instance again
				// later, and a view cannot have two parents.
				container.removeView((View) object);
			}
		});
	}

	private void goHome() {
		SharedPreferences preferences = getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// commit() writes synchronously, so the flag is stored before Main starts; finish() then
		// keeps Back from returning here.
		preferences.edit().putBoolean("isFirstIn", false).commit();
		startActivity(new Intent(this, Main.class));
		finish();
	}
}
