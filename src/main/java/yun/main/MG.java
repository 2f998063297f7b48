/*
 * Application object that stores itself in a static field so any code can reach the shared state
 * through getMg(). At startup it installs the crash handler, copies paths into ConfigManager,
 * starts Baidu location polling, restores a saved login and sets up Umeng push click handling.
 * Screens share the login state, user id, powers, identity, the latest location and a map of named
 * Handlers used to signal between screens. The location listener stops polling after the first
 * usable fix and then notifies the "location" handler.
 */
package yun.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.LinkedList;

import util.ConfigManager;
import util.CrashHandler;

import yun.bean.PushBean;
import yun.task.MyInfoTask;
import yun.task.PushMyToken;
import yun.util.Config;
import yun.util.ParmsJson;
import yun.util.PushResult;
import yun.util.Tools;

public class MG extends Application {

	/**
	 * Set in onCreate; getMg() returns null before the application has been created.
	 */
	private static MG mg = null;
	private String userId = null;
	private Boolean isLogIn = false;
	/**
	 * An open list filled by addActivity; nothing in this class removes entries.
	 */
	public LinkedList<Activity> mList = new LinkedList<Activity>();
	private String[] POWERS = null;
	private int identity;
	private BDLocation poiLocation = null;
	private LocationClient mLocClient;
	/**
	 * Holds one Handler per string key; screens register and remove them, e.g.
	 * "updateDeatilsComments" and "location".
	 */
	private HashMap<String, Handler> HD = new HashMap<String, Handler>();
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void onCreate() {
		super.onCreate();
		setMg(this);
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		ConfigManager.path = Config.path;
		ConfigManager.CHECK_APK = Config.CHECK_APK;
		ConfigManager.DONWLOADAPK = Config.DONWLOADAPK;
		// 百度定位
		SDKInitializer.initialize(this);
		setmLocClient(new LocationClient(this));
		getmLocClient().registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 3000 ms until the listener stops the client.
		option.setScanSpan(3000);
		option.setAddrType("all");
		getmLocClient().setLocOption(option);
		getmLocClient().start();

		// 是否已登录会员
		String userId = getSharedPreferences("myAccount", Context.MODE_PRIVATE).getString("userId", null);
		if (!TextUtils.isEmpty(userId)) {
			getMg().setIsLogIn(true);
			getMg().setUserId(userId);
			// 权能标识
			getMg().setPOWERS(Tools.strToArray(Tools.getXml("powers"), ";"));
			getMg().setIdentity(Integer.valueOf(Tools.getXml("identity")));
			// 获取最新的信息
			new MyInfoTask(this, getMg().getUserId_2()).start();
			new PushMyToken(this, UmengRegistrar.getRegistrationId(this)).sendMyToken();
		}
		/********************* 友盟推送 **************************/
		MobclickAgent.setSessionContinueMillis(30000);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		// The custom payload of a tapped notification is parsed into a PushBean, and PushResult
		// decides which screen to open.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				PushBean bean = ParmsJson.stringToGson(msg.custom, new TypeToken<PushBean>() {}.getType());
				//处理不同的跳转
				PushResult task = new PushResult(context, bean);
				task.startSkip();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public Boolean getIsLogIn() {
		// The stored "loginInfo" value is read only when the field is null.
		if (isLogIn == null) {
			isLogIn = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("isLogIn", false);
		}
		return isLogIn;
	}

	public void setIsLogIn(Boolean isLogIn) {
		this.isLogIn = isLogIn;
	}

	public static MG getMg() {
		return mg;
	}

	public static void setMg(MG mg) {
		MG.mg = mg;
	}

	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public BDLocation getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(BDLocation poiLocation) {
		this.poiLocation = poiLocation;
	}

	public LocationClient getmLocClient() {
		return mLocClient;
	}

	public void setmLocClient(LocationClient mLocClient) {
		this.mLocClient = mLocClient;
	}

	public HashMap<String, Handler> getHD() {
		return HD;
	}

	/**
	 * Registering an existing key replaces the old Handler, so the most recently registered screen
	 * wins.
	 */
	public void setHandler(String handleIndex, Handler mHandle) {
		if (getHD().containsKey(handleIndex)) {
			getHD().remove(handleIndex);
		}
		getHD().put(handleIndex, mHandle);
	}

	public Handler getHandler(String handleIndex) {
		return getHD().get(handleIndex);
	}

	public void removeHandler(String handleIndex) {
		if (HD.containsKey(handleIndex)) {
			HD.remove(handleIndex);
		}
	}

	/**
	 * 监听功能函数
	 */

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Readings with a Double.MIN_VALUE latitude or no city are ignored, and polling goes
			// on.
			if (location == null) {
				return;
			}
			if (location.getLatitude() != Double.MIN_VALUE && !TextUtils.isEmpty(location.getCity())) {
				// 获取当前定位
				setPoiLocation(location);
				// Stopping after the first good fix means poiLocation keeps that value until the
				// client is started again; a waiting "location" handler gets message -1.
				getmLocClient().stop();
				if (getHD().get("location") != null)
					getHD().get("location").sendEmptyMessage(-1);
				return;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			return;
		}
	}

	public String[] getPOWERS() {
		return POWERS;
	}

	public void setPOWERS(String[] pOWERS) {
		POWERS = pOWERS;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

}
