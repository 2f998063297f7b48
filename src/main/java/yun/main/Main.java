/*
 * Hosts the app's bottom-tab screen: a FragmentTabHost whose own tab strip is hidden, switched by
 * a RadioGroup whose buttons map to entries of classes. onCreate starts push and statistics,
 * inflates the layout, prepares files, builds the tabs and runs an update check. onCheckedChanged
 * then selects tabs by tag, and the back key asks before ending the whole process.
 */
package yun.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.belviren.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import util.OnlyTools;

import yun.update.UpdateNewApk;
import yun.util.Tools;

public class Main extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Order matters: each class's canonical name is its tab tag, indices 0 to 2 back rb0 to rb2,
	 * and rb3 picks index 3 or the login fragment at index 4.
	 */
	public static Class<?> classes[] = { TabHome.TabHomeFragment.class, TabConvenience.ConvenienceFragment.class, TabSearch.SesrchFragment.class,
			TabMe.TabMeFragment.class, LoginActivity.LoginFragment.class };
	public FragmentTabHost mTabHost;
	private RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PushAgent mPushAgent = PushAgent.getInstance(this);    //友盟推送 开启推送服务
		mPushAgent.enable();		
		PushAgent.getInstance(this).onAppStart();				//统计应用启动数据
		
		setContentView(R.layout.tabhost_main);
		OnlyTools.creatFilePath(this);
		// Runs after setContentView because it looks up the tab host and radio group in that
		// layout.
		initView();
		new UpdateNewApk(this).checkNewVersion(false);
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(R.id.prize_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		// The default tab widget is hidden, so the RadioGroup is the only visible way to switch
		// tabs.
		findViewById(android.R.id.tabs).setVisibility(View.GONE);
		for (int i = 0; i < classes.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(classes[i].getCanonicalName()).setIndicator(classes[i].getCanonicalName()), classes[i], null);
		}
		mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
		rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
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
		case R.id.rb2:
			mTabHost.setCurrentTabByTag(classes[2].getCanonicalName());
			break;
		case R.id.rb3:
			// Login is checked on every press, so once Tools.checkIsLogin returns true the next
			// tap on rb3 shows TabMe instead of the login fragment.
			if (!Tools.checkIsLogin()) {
				mTabHost.setCurrentTabByTag(classes[4].getCanonicalName());
			} else {
				mTabHost.setCurrentTabByTag(classes[3].getCanonicalName());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity is not finished unless the
			// user confirms; the cancel button only dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("退出提示:").setMessage("确认退出掌好生活?").setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Reports to the statistics agent first, because the next two lines end the
					// process.
					MobclickAgent.onKillProcess(Main.this);                         //统计进程杀死
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}).setNeutralButton("取消", null).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
	   
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	
}
