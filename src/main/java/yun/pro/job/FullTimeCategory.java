/*
 * Fragment that shows the full-time job categories as a grouped list, plus the entry points for
 * posting jobs and resumes. createData styles the list, inflates a header with three buttons and
 * starts OfficeFullTask. finishData receives the category groups, keeps them in beans and builds
 * the adapter, which then reports child clicks through onItemFinish. Every header button goes
 * through onClick, which sends logged-out users to the login screen before anything else. The two
 * choice dialogs are built on first use and reused afterwards.
 */
package yun.pro.job;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.List;

import util.OnlyYouHelpMe;

import yun.adapter.Job_FullCategoryAdapter;
import yun.add.AddJobFull;
import yun.add.AddJobPart;
import yun.add.AddResumeFull;
import yun.add.AddResumePart;
import yun.bean.OfficeBean;
import yun.common.BaseFragment;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.resume.TabResumehost;
import yun.task.OfficeFullTask;
import yun.util.Tools;
import yun.widget.MyDialog;

public class FullTimeCategory extends BaseFragment implements
		Job_FullCategoryAdapter.OnItemClick, OfficeFullTask.OnFinishDataListener,View.OnClickListener{
	private ListView view = null;
	private LinearLayout layout_head;
	private Job_FullCategoryAdapter adapter = null;// 适配器

	private MyDialog dialog1;	
	private MyDialog dialog2;
	/**
	 * Null until finishData gets a non-null result; onItemFinish indexes into it, so it relies on
	 * clicks arriving only from the adapter created there.
	 */
	private List<OfficeBean> beans = null;
	private ImageView img_send = null;
	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}

	@Override
	public void createData() {

		view = (ListView) mainView.findViewById(R.id.public_listView2);
		view.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		view.setDividerHeight(OnlyYouHelpMe.Dp2Px(getActivity(), 10));
		// The 50dp bottom padding leaves room for the bottom layout so the last rows are not
		// hidden under it.
		view.setPadding(0, 0, 0, OnlyYouHelpMe.Dp2Px(getActivity(), 50));// 底部布局高度
		view.setVisibility(View.VISIBLE);

		layout_head = (LinearLayout) mainView.findViewById(R.id.layout_head);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.sub_resume_two_img, null);
		layout_head.addView(v);
		// img_send lives in the inflated header, so it can only be found after layout_head.addView
		// has attached it to mainView.
		img_send =(ImageView)mainView.findViewById(R.id.img_send);
		img_send.setVisibility(View.VISIBLE);
		img_send.setOnClickListener(this);
		mainView.findViewById(R.id.text_wirte).setOnClickListener(this);
		mainView.findViewById(R.id.text_allResume).setOnClickListener(this);
		// The loading dialog opened here is closed in finishData before its null check, so it is
		// dismissed even when the task delivers null.
		Progress.onCreateDialog(R.string.loading_data);
		OfficeFullTask officeTask = new OfficeFullTask(getActivity());
		officeTask.setOnFinishDataListener(this);
		officeTask.updateData();
		
	}

	@Override
	public void finishData(List<OfficeBean> beans) {
		Progress.onfinishDialog();
		if (beans != null) {
			this.beans = beans;
			// A fresh adapter is built on each delivery; adapter stays null if the result was
			// null, which onDestroy checks.
			adapter = new Job_FullCategoryAdapter(getActivity(), beans);
			adapter.setGridView(view);// 设置listView
			adapter.setOnItemClick(this);// 监听
		}
	}

	@Override
	public void onItemFinish(int groupPosition, int childPosition) {
		// FullTimeList shows the name, when it is not empty, as the title of its first filter tab.
		Intent intent = new Intent(getActivity(), FullTimeList.class);
		Bundle bundle = new Bundle();
		// The id and name passed on select the second-level category in FullTimeList.
		bundle.putInt("id", beans.get(groupPosition).getChild()
				.get(childPosition).getId());
		bundle.putString("title", "职位列表");
		bundle.putString("name", beans.get(groupPosition).getChild()
				.get(childPosition).getOfficeName());
		getActivity().startActivity(intent.putExtras(bundle));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// imgSort is released only when an adapter was created, that is, when the category
			// task delivered data.
			adapter.imgSort.close();
		}
	}

	@Override
	public void onClick(View v) {
		// The login check guards every button handled here, including both dialog entry points,
		// before the switch runs.
		if (!Tools.checkIsLogin()) {
			Tools.ShowByStr(getActivity(), "请先登录");
			getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
		}else {
			switch (v.getId()) {
			case R.id.img_send:
				// The dialog and its two listeners are created once and reused; later taps only
				// call showDialog.
				if (dialog2 == null) {
					dialog2 = new MyDialog(getActivity(),R.layout.dialog_send_two_textview);
					dialog2.dg.setCanceledOnTouchOutside(true);
					TextView text_one = (TextView)dialog2.getView().findViewById(R.id.text_one);
					TextView text_two = (TextView)dialog2.getView().findViewById(R.id.text_two);
					text_one.setText("发布全职招聘信息");
					text_two.setText("发布兼职招聘信息");
					text_one.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
							// Each option dismisses the dialog first, then either shows the
							// permission explanation or opens the form; full-time posting tests
							// permission 8 and part-time posting tests 9.
							if (!Tools.checkIsPower(8)) {
								Tools.showExplanation(getActivity(), "您需要经过商家认证才能发布此类信息!");
							}else {
								Intent intent=new Intent(getActivity(),AddJobFull.class);
								Bundle bundle1=new Bundle();
								bundle1.putString("title", "全职招聘信息");
								getActivity().startActivity(intent.putExtras(bundle1));//发布全职招聘信息
							}	
							
						}
					});
					//兼职招聘
					text_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
							if (!Tools.checkIsPower(9)) {
								Tools.showExplanation(getActivity(), "您需要经过商家认证才能发布此类信息!");
							}else {
								Intent intent = new Intent(getActivity(),AddJobPart.class);
								Bundle bundle2 = new Bundle();
								bundle2.putString("title", "兼职招聘信息");
								getActivity().startActivity(intent.putExtras(bundle2));								
							}									
						}
					});	
				}
				dialog2.showDialog();
				break;
			case R.id.text_allResume:
				//查看全部简历
				if (MG.getMg().getIdentity()<2) {
					Tools.showExplanation(getActivity(), "仅有企业和商家才可以查看简历信息");
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("title", "简历库");
					getActivity().startActivity(
							new Intent(getActivity(), TabResumehost.class).putExtras(bundle));
				}				
				break;
			case R.id.text_wirte:
				//写简历
				if(dialog1 == null){
					// Unlike dialog2, the option texts are not set here and stay as the layout or
					// MyDialog provides them; the full-time resume option tests permission 10 and
					// the part-time one tests 14.
					dialog1 = new MyDialog(getActivity(),R.layout.dialog_send_two_textview);
					dialog1.dg.setCanceledOnTouchOutside(true);
					dialog1.getView().findViewById(R.id.text_one).setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							if (!Tools.checkIsPower(10)) {
								Tools.showExplanation(getActivity(), "您需要经过个人认证才能发布此类信息!");
							}else {
								Intent intent=new Intent(getActivity(),AddResumeFull.class);
								Bundle bundle1=new Bundle();
								bundle1.putString("title", "全职简历");
								getActivity().startActivity(intent.putExtras(bundle1));//写全职简历
							}	
							
						}
					});
					//兼职简历
					dialog1.getView().findViewById(R.id.text_two).setOnClickListener(new View.OnClickListener() {									
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							if (!Tools.checkIsPower(14)) {
								Tools.showExplanation(getActivity(), "您需要经过个人认证才能发布此类信息!");
							}else {
								Intent intent = new Intent(getActivity(),AddResumePart.class);
								Bundle bundle2 = new Bundle();
								bundle2.putString("title", "兼职简历");
								getActivity().startActivity(intent.putExtras(bundle2));//写兼职简历
							}									
						}
					});
				}
				dialog1.showDialog();	
				break;

			default:
				break;
			}
		}
			
	}
}
