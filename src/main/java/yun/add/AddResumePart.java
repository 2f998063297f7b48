/*
 * Collects a part-time resume and posts it to the same add_resume endpoint with isfull set to 0.
 * The flow matches the full-time form, with these differences: there is no work-year field, the
 * office screen returns a single office ID kept as the view's plain tag, and year-month is
 * required. Money is sent as the field's text instead of an index. The picture handler fills
 * allPicPath, and sending waits until ScanPicAdapter's static sendResult map has at least one
 * result per picked path.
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
import yun.model.select.SelectPartJobOffice;
import yun.model.select_time.JudgeDate;
import yun.model.select_time.ScreenInfo;
import yun.model.select_time.WheelMain;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

/**
 * 添加兼职信息
 * 
 */
public class AddResumePart extends BaseActivity implements View.OnClickListener {
	public HorizontalListView layout_horizontalListview;
	/**
	 * There is no work-year field here. edit_money gets no click listener, so its value is
	 * whatever text the field holds, and that text is sent.
	 */
	public EditText edit_name, edit_yearMonth, edit_phone, edit_study, edit_office, edit_address, edit_money, edit_selfDescription;
	public RadioGroup rg_sex;
	/**
	 * Replaced whole by the picture handler. Its size is the count of upload results that sendMsg
	 * waits for.
	 */
	public ArrayList<String> allPicPath = new ArrayList<String>();
	public ScanPicAdapter scanPicAdapter;

	@Override
	public int getSourseView() {
		return R.layout.add_resume_part;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// A null or empty list still replaces allPicPath, but only a non-empty one builds and
		// attaches a new adapter.
		MG.getMg().setHandler("allPicPathMsg", new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle.getSerializable("allPicPath");
				if (allPicPath != null && allPicPath.size() > 0) {
					scanPicAdapter = new ScanPicAdapter(AddResumePart.this, allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);
				}
			}
		});
		// Reads only bigBean. Its ID goes into the untagged view tag, which sendMsg sends as
		// bigId, so there is no smallId in this form.
		MG.getMg().setHandler("updatePartOffice", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				OfficeBean bigBean = (OfficeBean) bundle.getSerializable("bigBean");
				edit_office.setText(bigBean.getOfficeName());
				edit_office.setTag(bigBean.getId());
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
		edit_office = (EditText) findViewById(R.id.edit_office);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_money = (EditText) findViewById(R.id.edit_money);
		edit_selfDescription = (EditText) findViewById(R.id.edit_selfDescription);
		findViewById(R.id.bt_summit).setOnClickListener(this);
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		edit_yearMonth.setOnClickListener(this);
		edit_study.setOnClickListener(this);
		edit_office.setOnClickListener(this);
		// Prefills the phone field from the stored "myPhone" value.
		edit_phone.setText(Tools.getXml("myPhone"));
	}

	@Override
	public void onClick(View view) {
		// Only the picture and office branches put anything in this bundle.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.bt_selectPic:
			Intent intent = new Intent(this, MainCamera.class);
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.bt_summit:
			startSentMsg();
			break;
		case R.id.edit_study:
			creatStudyDialog();
			break;
		case R.id.edit_office:
			bundle.putString("title", "职位选择");
			Intent sleect_full_job = new Intent(this, SelectPartJobOffice.class);
			sleect_full_job.putExtras(bundle);
			startActivity(sleect_full_job);
			break;
		case R.id.edit_yearMonth:
			selectTime();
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
		// Adds "-01" so that the year-month text can be checked against yyyy-MM-dd. If the field
		// is empty or invalid, the wheel opens at the current date.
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
		// Calendar.MONTH is zero-based, and the value is passed to the picker unchanged.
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
	 * 学历对话框
	 */
	private void creatStudyDialog() {
		// The tag stores the list position plus one, so the first entry gives 1, and sendMsg sends
		// this as study.
		final String[] array = getResources().getStringArray(R.array.studyArray);
		new AlertDialog.Builder(this).setTitle(getString(R.string.selection_study))
				.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_study.setText(array[which]);
						edit_study.setTag(which + 1);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 提交
	 */
	private void startSentMsg() {
		// A user who is not logged in goes to LoginActivity without any field checks.
		if (Tools.checkIsLogin()) {
			String info = null;
			// Stops at the first empty field. Unlike the full-time form, year-month is required,
			// and the prompt text selectYearMonth is used as its message.
			if (TextUtils.isEmpty(edit_name.getText()))
				info = getString(R.string.empty_name);
			else if (TextUtils.isEmpty(edit_phone.getText()))
				info = getString(R.string.empty_phone);
			else if (TextUtils.isEmpty(edit_study.getText()))
				info = getString(R.string.empty_study);
			else if (TextUtils.isEmpty(edit_yearMonth.getText()))
				info = getString(R.string.selectYearMonth);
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
		// Needs at least one upload result, and at least as many results as picked paths. For
		// example, 2 picked pictures with 1 result shows the wait message.
		if (scanPicAdapter != null && ScanPicAdapter.sendResult.size() > 0) {
			if (ScanPicAdapter.sendResult.size() >= allPicPath.size()) {
				Progress.onCreateDialog(R.string.progress_addResume);
				// 14 slots: the URL first, then "key,value" pairs. The order differs from the
				// full-time form, with yearMonth placed after infoId.
				String[] params = new String[14];
				params[0] = Tools.getUrl("/pro_5/add_resume.php");
				params[1] = "userId," + MG.getMg().getUserId_2();
				params[2] = "name," + edit_name.getText();
				// radio0 sends 1, and any other state, including none checked, sends 2.
				params[3] = "sex," + (rg_sex.getCheckedRadioButtonId() == R.id.radio0 ? 1 : 2);
				params[4] = "phone," + edit_phone.getText();
				params[5] = "study," + edit_study.getTag();
				// This is the plain tag set by the "updatePartOffice" handler. It joins as "null"
				// if no office was chosen.
				params[6] = "bigId," + edit_office.getTag();
				params[7] = "workArea," + edit_address.getText();
				// The money field's text is sent here, not an index tag.
				params[8] = "money," + edit_money.getText();
				params[9] = "selfDescription," + edit_selfDescription.getText();
				params[10] = "isfull," + 0;
				// A missing or zero infoId sends an empty value, and any other value is sent as
				// the number.
				params[11] = "infoId," + (rootBundle.getInt("infoId") == 0 ? "" : rootBundle.getInt("infoId"));
				params[12] = "yearMonth," + edit_yearMonth.getText();
				params[13] = "pics,";
				// Joins upload result values with ";" in map iteration order and then trims the
				// final separator.
				Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					params[13] += entry.getValue() + ";";
				}
				if ((params[13] + "").endsWith(";"))
					params[13] = params[13].substring(0, params[13].length() - 1);
				// Closes the progress dialog and parses the response body as a BaseBean. Its info
				// is shown, and the form closes only when state is 0.
				new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
					@Override
					public void onFinish(Pair<String, String> result) {
						Progress.onfinishDialog();
						BaseBean baseBean = ParmsJson.stringToGson(result.second, new TypeToken<BaseBean>() {
						}.getType());
						if (baseBean != null) {
							OnlyYouHelpMe.toastShowStr(AddResumePart.this, baseBean.getInfo());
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
		// Both handlers are removed here. The static picture maps are cleared so upload state does
		// not carry over to later forms.
		MG.getMg().removeHandler("updatePartOffice");
		MG.getMg().removeHandler("allPicPathMsg");
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}
}
