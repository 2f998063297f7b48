/*
 * Lets a logged-in user fill in and post a full-time job listing to the server. initView binds the
 * form fields. Education, salary and work-experience fields open in-page pick lists, and the
 * position and welfare fields open separate selection screens. Results come back through handlers
 * registered with MG under "updateOffice" and "selectWelfare", and the same two keys are removed
 * in onDestroy. onCreate also starts a WelfareTask whose finishData callback replaces the welfare
 * field's click behaviour with a local pick list. The submit button checks the login and required
 * fields, then sendMsg posts everything and closes the screen when the server reports state 0.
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

import java.util.ArrayList;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.bean.BaseBean;
import yun.bean.NameIdBean;
import yun.bean.OfficeBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.model.select.SelectFullJobOffice;
import yun.model.select.SelectWelfare;
import yun.task.OnFinishDataListener;
import yun.task.WelfareTask;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 发布全职招聘
 *
 */
public class AddJobFull extends BaseActivity implements View.OnClickListener,
		OnFinishDataListener {
	/**
	 * Form inputs bound in initView. Several of them (salary, education, experience, position,
	 * welfare) are filled only by selection, and some carry tags whose values are sent instead of
	 * the visible text.
	 */
	public EditText edit_title, edit_hiring, edit_money, edit_study,
			edit_office, edit_workAddress, edit_describe, edit_link, edit_phone,
			edit_exp, edit_welfare, edit_companyName, edit_address;

	@Override
	public int getSourseView() {
		return R.layout.add_fulljob;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		// Started after initView so that edit_welfare already exists when finishData installs its
		// own click listener on it.
		WelfareTask task = new WelfareTask(this);
		task.setOnFinishDataListener(this);
		task.getdata();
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
		edit_exp = (EditText) findViewById(R.id.edit_exp);
		edit_welfare = (EditText) findViewById(R.id.edit_welfare);
		edit_companyName = (EditText) findViewById(R.id.edit_companyName);
		edit_address = (EditText) findViewById(R.id.edit_address);

		// Pre-fills the contact phone from the value stored under "myPhone", so the user usually
		// need not type it.
		edit_phone.setText(Tools.getXml("myPhone"));

		findViewById(R.id.bt_summit).setOnClickListener(this);
		edit_study.setOnClickListener(this);
		edit_office.setOnClickListener(this);
		edit_exp.setOnClickListener(this);
		edit_money.setOnClickListener(this);
		// This listener is only the starting one for the welfare field; finishData swaps it for a
		// dialog once the welfare list has loaded.
		edit_welfare.setOnClickListener(this);

		// 动态设置Handler
		MG.getMg().setHandler("updateOffice", new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The message data is expected to hold two OfficeBean entries, "bigBean" and
				// "smallBean"; either one missing would fail at getOfficeName.
				Bundle bundle = msg.getData();
				OfficeBean bigBean = (OfficeBean) bundle
						.getSerializable("bigBean");
				OfficeBean smallBean = (OfficeBean) bundle
						.getSerializable("smallBean");
				// Shows the position as "big-small" and keeps both ids as separate keyed tags,
				// which sendMsg reads back as bigId and smallId.
				edit_office.setText(bigBean.getOfficeName() + "-"
						+ smallBean.getOfficeName());
				edit_office.setTag(R.id.first, bigBean.getId());
				edit_office.setTag(R.id.second, smallBean.getId());
			}
		});

		MG.getMg().setHandler("selectWelfare", new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				NameIdBean welfare = (NameIdBean) msg.getData().getSerializable(
						"welfare");
				// The welfare id kept in the tag, not the shown name, is what sendMsg posts as
				// welfare.
				edit_welfare.setTag(welfare.getId());
				edit_welfare.setText(welfare.getName());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_summit:
			startSentMsg();
			break;
		case R.id.edit_money:
			creatAlertDialog();
			break;
		case R.id.edit_study:
			creatStudyDialog();
			break;
		case R.id.edit_office:
			Bundle bundle = new Bundle();
			bundle.putString("title", "职位选择");
			Intent intent = new Intent(this, SelectFullJobOffice.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Reached only while this activity is still the welfare field's listener, that is, before
		// finishData has run.
		case R.id.edit_welfare:
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "选择福利");
			Intent intent1 = new Intent(this, SelectWelfare.class);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.edit_exp:
			selectWorkYear();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择工作年限 ;
	 */
	private void selectWorkYear() {
		final String[] array = getResources()
				.getStringArray(R.array.workYearArray);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.selection_workYear))
				.setSingleChoiceItems(array, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edit_exp.setText(array[which]);
								// Stores the 1-based position (third item gives 3), but sendMsg
								// posts this field's text as exp, not the tag.
								edit_exp.setTag(which + 1);
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	// giveMoney
	private void creatAlertDialog() {
		final String[] array = getResources().getStringArray(
				R.array.moneyArray);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择薪资待遇")
				.setSingleChoiceItems(array, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edit_money.setText(array[which]);
								// Tag is the 1-based index of the chosen salary range (first item
								// gives 1), and it is this number, not the text, that sendMsg
								// posts as money.
								edit_money.setTag(which + 1);
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	private void startSentMsg() {
		// Users who are not logged in are sent to the login screen, and nothing is checked or
		// posted.
		if (Tools.checkIsLogin() == false) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {

			String msg = null;
			// Fields are checked in this order, and only the first empty one is reported.
			// Experience, welfare, company name and address are not checked here.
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

	/**
	 * 选择学历 ;
	 */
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
								// The tag is set, but sendMsg posts the education text as degree.
								edit_study.setTag(which + 1);
								dialog.dismiss();
							}
						}).create().show();
	}

	private void sendMsg() {
		// This progress dialog is closed in onFinish before the reply is parsed.
		Progress.onCreateDialog(R.string.progress_addFullJob);
		// Each argument after the URL is one "key,value" string. isfull is fixed at 1. A tag that
		// was never set (no salary, position or welfare picked) is added as the text "null".
		// infoId is sent empty when rootBundle has no non-zero "infoId", since getInt returns 0
		// for a missing key.
		new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				Progress.onfinishDialog();
				// The second element of the pair is parsed as a BaseBean. If parsing yields null,
				// no message is shown and the screen stays open.
				BaseBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<BaseBean>() {
						}.getType());
				if (bean != null) {
					OnlyYouHelpMe.toastShowStr(AddJobFull.this, bean.getInfo());
					// Only state 0 closes the screen. With any other state the server's info is
					// shown and the form stays open, so the user can edit it and submit again.
					if (bean.getState() == 0) {
						finish();
					}
				}
			}
		}, this).execute(
				Tools.getUrl("/pro_5/add_job.php"),
				"userId," + MG.getMg().getUserId_2(),
				"cityId," + Account.getCityId(),
				"isfull," + 1,
				"title," + edit_title.getText(),
				"hiring," + edit_hiring.getText(),
				"money," + edit_money.getTag(),
				"degree," + edit_study.getText(),
				"bigId," + edit_office.getTag(R.id.first),
				"smallId," + edit_office.getTag(R.id.second),
				"workAddress," + edit_workAddress.getText(),
				"describe," + edit_describe.getText(),
				"link," + edit_link.getText(),
				"phone," + edit_phone.getText(),
				"exp," + edit_exp.getText(),
				"welfare," + edit_welfare.getTag(),
				// 第一个条件判断表示没有
				// infoId这个键
				"infoId,"
						+ (rootBundle.getInt("infoId") == 0 ? ""
								: rootBundle.getInt("infoId")),
				"companyName," + edit_companyName.getText(),
				"address," + edit_address.getText());
	}

	/**
	 * Filled by finishData. The welfare dialog uses the same index into both, so position i in
	 * array names beans.get(i).
	 */
	private ArrayList<NameIdBean> beans;
	private String[] array;

	/**
	 * 福利数据回调
	 */
	@Override
	public void finishData(String what, Object object) {
		// The loaded object is assumed to be a list of NameIdBean. array holds the display names,
		// in the same order, for the dialog.
		beans = (ArrayList<NameIdBean>) object;
		array = new String[beans.size()];
		for (int i = 0; i < beans.size(); i++) {
			array[i] = beans.get(i).getName();
		}
		// Replaces the click listener set in initView, so from now on tapping welfare opens this
		// in-page list instead of the SelectWelfare screen.
		edit_welfare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddJobFull.this)
						.setTitle("选择公司福利")
						.setSingleChoiceItems(array, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										edit_welfare.setText(array[which]);
										// Stores the id of the bean at the chosen index, matching
										// what the "selectWelfare" handler stores.
										edit_welfare.setTag(beans.get(which)
												.getId());
										dialog.dismiss();
									}
								}).create().show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregisters both handlers before the activity goes away, so MG no longer holds handlers
		// that update this screen's views.
		MG.getMg().removeHandler("updateOffice");
		MG.getMg().removeHandler("selectWelfare");
		super.onDestroy();
	}
}
