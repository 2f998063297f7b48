/*
 * Lets a logged-in user fill in and post a part-time job listing to the server. initView binds the
 * form fields, pre-fills the phone number and wires only the submit button, education and position
 * fields to onClick. Education is chosen from an in-page list, and position from a separate screen
 * whose result comes back through the handler registered in MG under "updatePartOffice" and
 * removed in onDestroy. Submission checks the login and required fields, then posts with isfull
 * set to 0, and closes the screen only when the server answers with state 0.
 */
package yun.add;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.bean.BaseBean;
import yun.bean.OfficeBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.model.select.SelectPartJobOffice;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 发布兼职招聘
 *
 */
public class AddJobPart extends BaseActivity implements View.OnClickListener {
	/**
	 * Form inputs bound in initView. Only edit_office carries a tag that is posted; the others
	 * send their typed or picked text.
	 */
	public EditText edit_title, edit_hiring, edit_money, edit_study,
			edit_office, edit_workAddress, edit_describe, edit_link,
			edit_phone, edit_companyName, edit_address;

	@Override
	public int getSourseView() {
		return R.layout.add_partjob;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		Tools.setExplanation(this, text_right);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_hiring = (EditText) findViewById(R.id.edit_hiring);
		edit_money = (EditText) findViewById(R.id.edit_money);
		edit_study = (EditText) findViewById(R.id.edit_study);
		edit_office = (EditText) findViewById(R.id.edit_office);
		edit_workAddress = (EditText) findViewById(R.id.edit_workAddress);
		edit_describe = (EditText) findViewById(R.id.edit_describe);
		edit_link = (EditText) findViewById(R.id.edit_link);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_companyName = (EditText) findViewById(R.id.edit_companyName);
		edit_address = (EditText) findViewById(R.id.edit_address);

		// Pre-fills the contact phone from the stored value under "myPhone".
		edit_phone.setText(Tools.getXml("myPhone"));

		findViewById(R.id.bt_summit).setOnClickListener(this);
		edit_study.setOnClickListener(this);
		// Salary has no click listener here, so the user types it, and sendMsg posts that text as
		// money.
		edit_office.setOnClickListener(this);
		// 动态设置Handler
		MG.getMg().setHandler("updatePartOffice", new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only "bigBean" is read. The position is a single level, and its id is the
				// untagged view tag sent as bigId.
				Bundle bundle = msg.getData();
				OfficeBean bigBean = (OfficeBean) bundle
						.getSerializable("bigBean");
				edit_office.setText(bigBean.getOfficeName());
				edit_office.setTag(bigBean.getId());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks on any view without a matching case are ignored.
		switch (v.getId()) {
		case R.id.bt_summit:
			startSentMsg();
			break;
		case R.id.edit_study:
			creatStudyDialog();
			break;
		case R.id.edit_office:
			Bundle bundle = new Bundle();
			bundle.putString("title", "职位选择");
			Intent intent = new Intent(this, SelectPartJobOffice.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void startSentMsg() {
		// When not logged in, the user goes to the login screen and nothing is posted.
		if (Tools.checkIsLogin() == false) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			String msg = null;
			// Checked in this order; the first empty field's message is shown. Company name and
			// address are not checked.
			if (TextUtils.isEmpty(edit_title.getText())) {
				msg = getString(R.string.emptyTitle);
			} else if (TextUtils.isEmpty(edit_hiring.getText())) {
				msg = getString(R.string.empty_hiring);
			} else if (TextUtils.isEmpty(edit_money.getText())) {
				msg = getString(R.string.empty_giveMoney);
			} else if (TextUtils.isEmpty(edit_study.getText())) {
				msg = getString(R.string.empty_needStudy);
			} else if (TextUtils.isEmpty(edit_office.getText())) {
				msg = getString(R.string.empty_giveOffice);
			} else if (TextUtils.isEmpty(edit_workAddress.getText())) {
				msg = getString(R.string.empty_workAddress);
			} else if (TextUtils.isEmpty(edit_describe.getText())) {
				msg = getString(R.string.empty_describe);
			} else if (TextUtils.isEmpty(edit_link.getText())) {
				msg = getString(R.string.empty_link);
			} else if (TextUtils.isEmpty(edit_phone.getText())) {
				msg = getString(R.string.empty_phone);
			}

			if (msg != null) {
				OnlyYouHelpMe.toastShowStr(this, msg);
			} else {
				sendMsg();
			}
		}
	}

	private void creatStudyDialog() {
		final String[] array = getResources()
				.getStringArray(R.array.studyArray);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.selection_study))
				.setSingleChoiceItems(array, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edit_study.setText(array[which]);
								// The 1-based index is stored (first item gives 1), but the
								// education text is what sendMsg posts as degree.
								edit_study.setTag(which + 1);
								dialog.dismiss();
							}
						}).create().show();
	}

	private void sendMsg() {
		// This dialog is dismissed in onFinish, before the server reply is parsed.
		Progress.onCreateDialog(R.string.progress_addPartJob);
		// Posts the same "key,value" arguments as the full-time form, but with isfull 0, salary
		// text and a single bigId. There are no experience or welfare fields. infoId is sent empty
		// when rootBundle holds 0 or no "infoId".
		new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				Progress.onfinishDialog();
				BaseBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<BaseBean>() {
						}.getType());
				// A reply that does not parse leaves the screen open with no message. State 0
				// closes it, and any other state only shows the info text.
				if (bean != null) {
					OnlyYouHelpMe.toastShowStr(AddJobPart.this, bean.getInfo());
					if (bean.getState() == 0) {
						finish();
					}
				}
			}
		}, this).execute(
				Tools.getUrl("/pro_5/add_job.php"),
				"userId," + MG.getMg().getUserId_2(),
				"cityId," + Account.getCityId(),
				"isfull," + 0,
				"title," + edit_title.getText(),
				"hiring," + edit_hiring.getText(),
				"money," + edit_money.getText(),
				"degree," + edit_study.getText(),
				"bigId," + edit_office.getTag(),
				"workAddress," + edit_workAddress.getText(),
				"describe," + edit_describe.getText(),
				"link," + edit_link.getText(),
				"phone," + edit_phone.getText(),
				"infoId,"
						+ (rootBundle.getInt("infoId") == 0 ? ""
								: rootBundle.getInt("infoId")),
				"companyName," + edit_companyName.getText(),
				"address," + edit_address.getText());
	}

	@Override
	protected void onDestroy() {
		// Unregisters the position handler so that MG stops holding a handler tied to this
		// screen's views.
		MG.getMg().removeHandler("updatePartOffice");
		super.onDestroy();
	}
}
