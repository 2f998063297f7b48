/*
 * Lets a logged-in user post an entry with pictures, title, address and introduction. Picked
 * pictures come back as a message to the handler registered under allPicPathMsg, which replaces
 * allPicPath and rebuilds the preview strip. Submitting checks login and each field in turn, then,
 * once ScanPicAdapter's static sendResult holds an upload result for every picture, posts the form
 * and closes the screen on success. onDestroy unregisters the handler and clears the static upload
 * state.
 */
package yun.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belviren.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import task.Callback;
import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

/**
 * 发布
 */
public class AddActivity extends BaseActivity implements OnClickListener {

	public HorizontalListView layout_horizontalListview;
	/**
	 * Local paths of the selected pictures; starts empty and is swapped for the list carried by
	 * each allPicPathMsg message.
	 */
	public ArrayList<String> allPicPath = new ArrayList<>();
	public ScanPicAdapter scanPicAdapter;
	public EditText edit_title, edit_address, edit_introduction;

	@Override
	public int getSourseView() {
		return R.layout.add_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Tools.setExplanation(this, text_right);
		text_center.setText(com.belviren.R.string.addActivity);

		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) text_right
				.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		text_right.setText(com.belviren.R.string.explanaiton);
		text_right.setPadding(0, 0, 2, 0);
		text_right.setLayoutParams(lp);

		layout_horizontalListview = (HorizontalListView) findViewById(com.belviren.R.id.layout_horizontalListview);
		edit_title = (EditText) findViewById(com.belviren.R.id.edit_title);
		edit_address = (EditText) findViewById(com.belviren.R.id.edit_address);
		edit_introduction = (EditText) findViewById(com.belviren.R.id.edit_introduction);
		findViewById(com.belviren.R.id.bt_selectPic).setOnClickListener(this);
		findViewById(com.belviren.R.id.bt_summit).setOnClickListener(this);
		MG.getMg().setHandler("allPicPathMsg", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle
						.getSerializable("allPicPath");
				// An empty or missing list leaves the previous preview adapter in place.
				if (allPicPath != null && allPicPath.size() > 0) {
					scanPicAdapter = new ScanPicAdapter(AddActivity.this,
							allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case com.belviren.R.id.bt_selectPic:
			Intent intent = new Intent(this, MainCamera.class);
			// The current selection is passed along under the same key the handler reads back.
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
		case com.belviren.R.id.bt_summit:
			startSentMsg();
			break;
		}
	}

	/**
	 * 发送信息
	 */
	private void startSentMsg() {
		if (!Tools.checkIsLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			String what = null;
			// Checks stop at the first failure: pictures, then title, address, introduction; only
			// that first message is shown and nothing is sent.
			if (allPicPath.size() <= 0) {
				what = getString(com.belviren.R.string.empty_pic);
			} else {
				if (TextUtils.isEmpty(edit_title.getText())) {
					what = getString(com.belviren.R.string.emptyTitle);
				} else {
					if (TextUtils.isEmpty(edit_address.getText())) {
						what = getString(com.belviren.R.string.emptyAddress);
					} else {
						if (TextUtils.isEmpty(edit_introduction.getText())) {
							what = getString(com.belviren.R.string.emptyIntroduction);
						}
					}
				}
			}
			if (what != null) {
				OnlyYouHelpMe.toastShowStr(this, what);
			} else {
				sendMsg();
			}
		}
	}

	/**
	 * 发送信息
	 */
	private void sendMsg() {
		// The preview adapter must exist and at least one upload result must be stored; the post
		// then waits until results number at least as many as the selected pictures, e.g. two
		// results for three pictures shows the wait message.
		if (scanPicAdapter != null && ScanPicAdapter.sendResult.size() > 0) {
			if (ScanPicAdapter.sendResult.size() >= allPicPath.size()) {
				Progress.onCreateDialog(com.belviren.R.string.progress_addActivity);
				// Each entry after the URL is a key,value pair in one string, handed to
				// GetDataByPostTask in this order.
				String[] array = new String[8];
				array[0] = Tools.getUrl("/remain/add_activity.php");
				array[1] = "userId," + MG.getMg().getUserId_2();
				array[2] = "cityId," + Account.getCityId();
				array[3] = "title," + edit_title.getText();
				array[4] = "introduction," + edit_introduction.getText();
				array[5] = "address," + edit_address.getText();
				// An infoId of 0 in the incoming bundle, which is also what getInt gives when the
				// key is absent, sends an empty value.
				array[6] = "infoId,"
						+ (rootBundle.getInt("infoId") == 0 ? "" : rootBundle
								.getInt("infoId"));
				array[7] = "pics,";
				// 已上传图片以分号拼接
				Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					array[7] += entry.getValue() + ";";
				}
				// Drops the separator left after the last value, so results a and b give pics,a;b.
				if ((array[7] + "").endsWith(";")) {
					array[7] = array[7].substring(0, array[7].length() - 1);
				}
				new GetDataByPostTask(new Callback<Pair<String, String>>() {

					@Override
					public void onFinish(Pair<String, String> t) {
						Progress.onfinishDialog();
						BaseBean bean = ParmsJson.stringToGson(
								t.second, new TypeToken<BaseBean>() {
								}.getType());
						if (bean != null) {
							OnlyYouHelpMe.toastShowStr(AddActivity.this,
									bean.getInfo());
						}
						// The server message is shown whenever the reply parses; the screen closes
						// only when state is 0.
						if (bean != null && bean.getState() == 0) {
							finish();
						}
					}

				}, this).execute(array);
			} else {
				Tools.ShowByStr(this, "请等待图片上传完毕！");
			}
		} else {
			Tools.ShowByStr(this, "至少上传一张图片");
		}
	}

	@Override
	protected void onDestroy() {
		MG.getMg().removeHandler("allPicPathMsg");
		// Both are static, so clearing them keeps upload state from one screen from being counted
		// by the next.
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}
}
