/*
 * Collects a full-time job seeker's resume in a form and posts it to the add_resume endpoint. The
 * study, work-year and money pickers show the chosen text and store a 1-based index in the view's
 * tag, and that tag is what gets sent. Two handlers registered by name with MG take in results
 * from elsewhere: the picked picture paths, and the chosen big and small office, whose IDs are
 * kept as keyed tags on edit_office. Submitting checks login, then the required fields, then waits
 * until ScanPicAdapter's static sendResult map holds at least as many upload results as there are
 * picked paths.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.bean.OfficeBean;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.model.select.SelectFullJobOffice;
import yun.model.select_time.JudgeDate;
import yun.model.select_time.ScreenInfo;
import yun.model.select_time.WheelMain;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

/**
 * 添加求职信息
 * 
 */
public class AddResumeFull extends BaseActivity implements View.OnClickListener {
	/**
	 * Shows the picked pictures once the "allPicPathMsg" handler gives it an adapter.
	 */
	public HorizontalListView layout_horizontalListview;
	public EditText edit_name, edit_yearMonth, edit_phone, edit_study, edit_workYear, edit_office, edit_address, edit_money, edit_selfDescription;
	public RadioGroup rg_sex;
	/**
	 * Starts empty and is passed to MainCamera. The handler replaces the whole list. Its size is
	 * the count that upload results must reach before sendMsg will post.
	 */
	public ArrayList<String> allPicPath = new ArrayList<String>();
	/**
	 * Stays null until the handler receives a non-empty path list, so sendMsg reads null as no
	 * picture chosen.
	 */
	public ScanPicAdapter scanPicAdapter;

	@Override
	public int getSourseView() {
		return R.layout.add_resume_full;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The received list replaces allPicPath even when it is null or empty. Only a non-empty
		// list builds a new adapter, so an empty list leaves the previous adapter on screen.
		MG.getMg().setHandler("allPicPathMsg", new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle.getSerializable("allPicPath");
				if (allPicPath != null && allPicPath.size() > 0) {
					scanPicAdapter = new ScanPicAdapter(AddResumeFull.this, allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);
				}
			}
		});
		// Joins the big and small office names with a hyphen, for example names A and B give
		// "A-B". Both IDs are stored under the R.id.first and R.id.second tag keys, which sendMsg
		// sends as bigId and smallId.
		MG.getMg().setHandler("updateOffice", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				OfficeBean bigBean = (OfficeBean) bundle.getSerializable("bigBean");
				OfficeBean smallBean = (OfficeBean) bundle.getSerializable("smallBean");
				edit_office.setText(bigBean.getOfficeName() + "-" + smallBean.getOfficeName());
				edit_office.setTag(R.id.first, bigBean.getId());
				edit_office.setTag(R.id.second, smallBean.getId());
			}
		});
	}

	private void initView() {
		// 添加说明
		Tools.setExplanation(this, text_right);
		layout_horizontalListview = (HorizontalListView) findViewById(R.id.layout_horizontalListview);
		edit_name = (EditText) findViewById(R.id.edit_name);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		edit_yearMonth = (EditText) findViewById(R.id.edit_yearMonth);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_study = (EditText) findViewById(R.id.edit_study);
		edit_workYear = (EditText) findViewById(R.id.edit_workYear);
		edit_office = (EditText) findViewById(R.id.edit_office);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_money = (EditText) findViewById(R.id.edit_money);
		edit_selfDescription = (EditText) findViewById(R.id.edit_selfDescription);
		findViewById(R.id.bt_summit).setOnClickListener(this);
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		edit_yearMonth.setOnClickListener(this);
		edit_study.setOnClickListener(this);
		edit_workYear.setOnClickListener(this);
		edit_office.setOnClickListener(this);
		edit_money.setOnClickListener(this);
		// Prefills the phone field from the value stored under "myPhone".
		edit_phone.setText(Tools.getXml("myPhone"));
	}

	@Override
	public void onClick(View view) {
		// A new bundle is made on each click, but only the picture and office branches put
		// anything in it.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.bt_selectPic:
			Intent intent = new Intent(this, MainCamera.class);
			// The list goes out under the same "allPicPath" key that the handler reads back.
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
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
			bundle.putString("title", "职位选择");
			Intent sleect_full_job = new Intent(this, SelectFullJobOffice.class);
			sleect_full_job.putExtras(bundle);
			startActivity(sleect_full_job);
			break;
		case R.id.edit_yearMonth:
			selectTime();
			break;
		case R.id.edit_workYear:
			selectWorkYear();
			break;
		}
	}

	/**
	 * 选择年月
	 */
	private void selectTime() {
		Calendar calendar = Calendar.getInstance();
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.select_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// The field holds year and month only, so "-01" is added to make a yyyy-MM-dd string, for
		// example "yyyy-MM" becomes "yyyy-MM-01". If the field is empty or invalid, the calendar
		// stays at the current time and the wheel opens there.
		String time = edit_yearMonth.getText().toString() + "-01";
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and the value is passed to initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(this)
				.setTitle(R.string.selectYearMonth)
				.setView(timepickerview)
				.setPositiveButton(R.string.summit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_yearMonth.setText(wheelMain.getTime());
					}
				}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * 选择月薪
	 */
	private void creatAlertDialog() {
		// No item starts selected (-1). The tag is the list position plus one, so the third entry
		// (which = 2) stores 3, and sendMsg sends this number, not the text.
		final String[] array = getResources().getStringArray(R.array.moneyArray);
		new AlertDialog.Builder(this).setTitle(getString(R.string.selection_driection))
				.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						edit_money.setText(array[which]);
						edit_money.setTag(which + 1);
					}
				}).create().show();
	}

	/**
	 * 学历对话框
	 */
	private void creatStudyDialog() {
		// Same pattern as the money dialog: the text is for display and the 1-based index in the
		// tag is what gets sent as study.
		final String[] array = getResources().getStringArray(R.array.studyArray);
		new AlertDialog.Builder(this).setTitle(getString(R.string.selection_study))
				.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						edit_study.setText(array[which]);
						edit_study.setTag(which + 1);
					}
				}).create().show();
	}

	/**
	 * 工作经验对话框
	 */
	private void selectWorkYear() {
		// Same 1-based tag scheme. Here the dialog is dismissed after the field is set, and the
		// result is the same either way.
		final String[] array = getResources().getStringArray(R.array.workYearArray);
		new AlertDialog.Builder(this).setTitle(getString(R.string.selection_workYear))
				.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_workYear.setText(array[which]);
						edit_workYear.setTag(which + 1);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 提交
	 */
	private void startSentMsg() {
		// A user who is not logged in is sent to LoginActivity before any field is checked.
		if (Tools.checkIsLogin()) {
			String info = null;
			// Checks stop at the first empty field, so only one message appears at a time.
			// Address, self description and year-month are not checked here.
			if (TextUtils.isEmpty(edit_name.getText()))
				info = getString(R.string.empty_name);
			else if (TextUtils.isEmpty(edit_phone.getText()))
				info = getString(R.string.empty_phone);
			else if (TextUtils.isEmpty(edit_study.getText()))
				info = getString(R.string.empty_study);
			else if (TextUtils.isEmpty(edit_workYear.getText()))
				info = getString(R.string.empty_workYear);
			else if (TextUtils.isEmpty(edit_office.getText()))
				info = getString(R.string.empty_office);
			else if (TextUtils.isEmpty(edit_money.getText()))
				info = getString(R.string.empty_money);
			if (info != null)
				OnlyYouHelpMe.toastShowStr(this, info);
			else
				sendMsg();
		} else
			startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 发送
	 */
	private void sendMsg() {
		// There are two gates. There must be at least one upload result, and the number of results
		// must reach the number of picked paths. For example, 3 picked pictures with 2 results
		// shows the wait message.
		if (scanPicAdapter != null && ScanPicAdapter.sendResult.size() > 0) {
			if (ScanPicAdapter.sendResult.size() >= allPicPath.size()) {
				Progress.onCreateDialog(R.string.progress_addResume);
				// Element 0 is the URL. Each later element is a "key,value" string for
				// GetDataByPostTask. A tag that was never set joins as the text "null".
				String[] params = new String[16];
				params[0] = Tools.getUrl("/pro_5/add_resume.php");
				params[1] = "userId," + MG.getMg().getUserId_2();
				params[2] = "name," + edit_name.getText();
				// radio0 maps to 1. Any other button, or none checked, maps to 2.
				params[3] = "sex," + (rg_sex.getCheckedRadioButtonId() == R.id.radio0 ? 1 : 2);
				params[4] = "phone," + edit_phone.getText();
				params[5] = "study," + edit_study.getTag();
				params[6] = "workYear," + edit_workYear.getTag();
				params[7] = "bigId," + edit_office.getTag(R.id.first);
				params[8] = "smallId," + edit_office.getTag(R.id.second);
				params[9] = "workArea," + edit_address.getText();
				params[10] = "money," + edit_money.getTag();
				params[11] = "selfDescription," + edit_selfDescription.getText();
				params[12] = "yearMonth," + edit_yearMonth.getText();
				params[13] = "isfull," + 1;
				// An infoId of 0, which is also what getInt returns when the key is absent, sends
				// an empty value. Any other number is sent as is.
				params[14] = "infoId," + (rootBundle.getInt("infoId") == 0 ? "" : rootBundle.getInt("infoId"));
				params[15] = "pics,";
				// Joins the upload results in map iteration order with ";" and removes the
				// trailing separator, for example values x and y give "x;y;" and then "x;y".
				Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					params[15] += entry.getValue() + ";";
				}
				if ((params[15] + "").endsWith(";"))
					params[15] = params[15].substring(0, params[15].length() - 1);
				// On finish, the progress dialog is closed and the second element of the pair is
				// parsed as a BaseBean. Its info is shown, and state 0 closes the form. If parsing
				// yields null, the form stays open with no message.
				new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
					@Override
					public void onFinish(Pair<String, String> result) {
						Progress.onfinishDialog();
						BaseBean baseBean = ParmsJson.stringToGson(result.second, new TypeToken<BaseBean>() {
						}.getType());
						if (baseBean != null) {
							OnlyYouHelpMe.toastShowStr(AddResumeFull.this, baseBean.getInfo());
							if (baseBean.getState() == 0)
								finish();
						}
					}
				}, this).execute(params);
			} else
				Tools.ShowByStr(this, "请等待图片上传完毕！");
		} else
			Tools.ShowByStr(this, "至少上传一张图片");
	}

	@Override
	protected void onDestroy() {
		// Both handlers are removed here. The static picture state is cleared so the next form
		// starts empty.
		MG.getMg().removeHandler("updateOffice");
		MG.getMg().removeHandler("allPicPathMsg");
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}
}
