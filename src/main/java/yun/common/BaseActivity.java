/*
 * Base screen for activities. onCreate registers the activity with MG, sets the shared base layout
 * and inflates the subclass's getSourseView layout into its content area, beside a title bar, a
 * running view, an empty view and a no-network banner. Subclasses switch between the running,
 * content and empty states with ShowContent, and override tryAgain to reload when the empty view
 * is tapped. Each resume reports to analytics and refreshes the banner. finish and startActivity
 * add slide animations, and finish reopens a main screen for screens opened from a push.
 */
package yun.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import yun.main.MG;
import yun.main.Main;
import yun.util.Tools;
import yun.widget.MyProgress;

public abstract class BaseActivity extends FragmentActivity {
	public Bundle rootBundle;
	public ImgSort imgSort;
	public MyProgress Progress = null;

	/**
	 * Layout id that intRootView inflates into the content container; it is called during
	 * onCreate, before any later subclass setup runs.
	 */
	public abstract int getSourseView();

	private LinearLayout layout_content;
	private LinearLayout layout_running;
	public LinearLayout layout_empty;

	public TextView text_left;
	public TextView text_center;
	public TextView text_center_right;
	public TextView text_right;
	private LinearLayout layout_noNet;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
		MG.getMg().addActivity(this);
		setContentView(R.layout.layout_base);
		Progress = new MyProgress(this);
		imgSort = new ImgSort(this);
		intRootView();

	}

	public void intRootView() {
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_running = (LinearLayout) findViewById(R.id.layout_running);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		layout_content.addView(LayoutInflater.from(this).inflate(
				getSourseView(), null));

		layout_noNet = (LinearLayout) findViewById(R.id.layout_noNet);

		text_left = (TextView) findViewById(R.id.text_left);
		text_center = (TextView) findViewById(R.id.text_center);
		text_center_right = (TextView) findViewById(R.id.text_center_right);
		text_right = (TextView) findViewById(R.id.text_right);

		// Extras become rootBundle, or an empty Bundle when there are none, so reads such as the
		// title below never meet a null bundle.
		Intent intent = getIntent();
		if (intent.getExtras() == null)
			rootBundle = new Bundle();
		else {
			rootBundle = intent.getExtras();
		}

        String title =  rootBundle.getString("title");
        if (!TextUtils.isEmpty(title)){
            text_center.setText(title);
        }


		text_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// Tapping the empty view calls tryAgain, which does nothing here until a subclass
		// overrides it.
		layout_empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				tryAgain();

			}
		});

	}

	public void tryAgain(){
		
	}
	
	/**
	 * 0 shows the running view, 1 the content and 2 the empty view; any other value leaves every
	 * visibility unchanged.
	 */
	public void ShowContent(int showWhich) {
		if (showWhich == 0) {
			layout_running.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
			layout_empty.setVisibility(View.GONE);
		} else if (showWhich == 1) {
			layout_content.setVisibility(View.VISIBLE);
			layout_running.setVisibility(View.GONE);
			layout_empty.setVisibility(View.GONE);
		} else if (showWhich == 2) {
			layout_empty.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
			layout_running.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		checkNet();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the no-network banner when Tools.checkIsNet reports no connection, and returns that
	 * same result.
	 */
	public Boolean checkNet() {
		if (Tools.checkIsNet() == true) {
			layout_noNet.setVisibility(View.GONE);
			return true;
		} else {
			layout_noNet.setVisibility(View.VISIBLE);
			return false;
		}

	}

	@Override
	public void finish() {
		if (imgSort != null)
			imgSort.close();
		super.finish();
		overridePendingTransition(cn.tordevio.R.anim.in_from_left, cn.tordevio.R.anim.out_to_right);


        // After closing, a screen opened with isFromPush true starts a new screen: the launch
        // intent of a fixed package when MG.getMg() is null, otherwise Main.
        if(rootBundle != null && rootBundle.getBoolean("isFromPush",false)){
            if(MG.getMg() == null){
                Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.zhanghaoshenghuo");
                this.startActivity(intent);
            }else{
                Intent intent = new Intent(this, Main.class);
                this.startActivity(intent);
            }

        }

	}

	/**
	 * Every launch through this activity gets the right-to-left slide, including the launches made
	 * from finish.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(cn.tordevio.R.anim.in_from_right, cn.tordevio.R.anim.out_to_left);
	}

}
