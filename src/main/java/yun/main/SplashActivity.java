/*
 * Splash screen that decides where the app starts. init reads the isFirstIn flag and starts a city
 * update. A returning user gets Main after five seconds or on the skip button, with a cached and
 * then a freshly fetched advertisement image shown meanwhile. A first launch instead polls the
 * city update through runnable and opens GuideActivity once it reports state 2; onDestroy cancels
 * whichever delayed jump is still pending.
 */
package yun.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;
import com.umeng.analytics.MobclickAgent;

import task.Callback;
import task.GetDataByPostTask;
import task.GetIconTask;

import util.OnlyYouHelpMe;

import yun.bean.Advertisement;
import yun.common.Account;
import yun.task.CityTask;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 应用启动时的欢迎界面
 */
public class SplashActivity extends Activity {

	// 欢迎页停留的时间
	private static final long SPLASH_DELAY_MILLIS = 5 * 1000;
	
	// 跳转首页的消息
	private static final int GO_HOME = 1000;

	/**
	 * Name of the SharedPreferences file that holds the isFirstIn flag.
	 */
	public static final String SHAREDPREFERENCES_NAME = "first_pref";

	// 跳过动画按钮.
	private TextView text_enterApp;
	
	// 记录是否是第一次进入.
	boolean isFirstIn = false;
	
	/**
	 * Shared by init, which starts the first update, and runnable, which polls its runState.
	 */
	private CityTask cityTask;
	
	//防止重复点击现象
	private Boolean isForceStop = false;
	
	//欢迎动画界面
	private ImageView image_welcome;
	
	// 引导页Handler.
	public Handler handler;

	/**
	 * Any message it receives, here only GO_HOME after the delay, leads to goHome.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			goHome();
			super.handleMessage(msg);
		}
	};
	// 引导页Runnable.
	Runnable runnable = new Runnable() {
		// Any runState other than 0, 1 or 2 posts nothing, so polling stops and the splash stays
		// open.
		@Override
		public void run() {
			// runState 0 means idle, so the update is started again and, as in state 1, checked
			// again after a second.
			if (cityTask.runState == 0) {
				cityTask.updateCityData();
				handler.postDelayed(this, 1000);
			} else if (cityTask.runState == 1) { // 仍在更新，1秒后再检查
				handler.postDelayed(this, 1000);
			} else if (cityTask.runState == 2) {
				goGuide();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_splash);
		image_welcome = (ImageView)findViewById(R.id.image_welcome);
		text_enterApp = (TextView) findViewById(R.id.text_enterApp);
		text_enterApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		init();
	}

	private void init() {
		// 读取SharedPreferences中需要的数据.
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the key is absent, so a fresh install takes the guide path.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		cityTask = new CityTask(this);
		cityTask.updateCityData();// 初始化城市.
		if (!isFirstIn) { // 5秒后跳转到Main
			// Only this path schedules GO_HOME; the first-launch path reaches GuideActivity solely
			// through runnable.
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			text_enterApp.setVisibility(View.VISIBLE);
			loadNewAdv();
		} else {
			handler = new Handler();
			handler.postDelayed(runnable, SPLASH_DELAY_MILLIS);
			text_enterApp.setVisibility(View.GONE);
		}
	}

	// 处理避免按下多次按钮出现多个实体
	private void goHome() {
		// Both the skip button and GO_HOME call here; the flag makes the second caller return, so
		// a tap at 4.9 s followed by the message at 5 s starts Main once.
		if (isForceStop) {
			return;
		}
		isForceStop = true;
		System.gc();
		Intent intent = new Intent(SplashActivity.this, Main.class);
		SplashActivity.this.startActivity(intent);
		SplashActivity.this.finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		SplashActivity.this.startActivity(intent);
		SplashActivity.this.finish();
	}
	
	/**
	 * 加载启动页的广告图.
	 */
	private void loadNewAdv() {
		String url = Tools.getXml("lastAdv");
		if(!TextUtils.isEmpty(url)){
			// The value saved by the previous launch is shown at once; a null bitmap keeps the
			// layout's own image.
			Bitmap bm = OnlyYouHelpMe.revitionImageSize(url, 1000000);
			if (bm != null) {
				image_welcome.setImageBitmap(bm);
			}
		}
		// Without a city id no request is made and only the cached image is shown.
		if (!TextUtils.isEmpty(Account.getCityId())) {
			String url2[] = { Tools.getUrl("/adv/home_adv.php"), "cityId," + Account.getCityId(), "location,0" };
			GetDataByPostTask task = new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					Advertisement bean = ParmsJson.stringToGson(t.second, new TypeToken<Advertisement>() {
					}.getType());
					if (bean != null && bean.getPic() != null) {
						// Saved so that the next launch passes this value to revitionImageSize as
						// its cached image.
						Tools.insertXml("lastAdv",bean.getPic());
						new GetIconTask(new Callback<Pair<String, Bitmap>>() {
							@Override
							public void onFinish(Pair<String, Bitmap> t) {
								// image_welcome is set to null in onDestroy, so a download that
								// finishes after the splash closed is dropped.
								if (t.second != null && null != image_welcome) {
									image_welcome.setImageBitmap(t.second);
								}
							}
						}, SplashActivity.this, 1000000).execute(Tools.getUrl(bean.getPic()));
					}
				}
			}, this);
			task.execute(url2);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Leaving the splash early drops the pending jump to Main or the guide.
		mHandler.removeMessages(GO_HOME);
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		image_welcome = null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
