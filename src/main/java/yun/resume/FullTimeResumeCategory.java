/*
 * Shows office categories loaded by OfficeFullTask and opens a resume list for the tapped child
 * entry, with a send button that offers two publishing screens. createData sets up the list and
 * the button, shows a progress dialog and starts the task. finishData closes the dialog and, when
 * data arrived, stores it, binds Job_FullCategoryAdapter and registers this fragment for item
 * taps. onItemFinish looks up the stored beans by group and child index, so it depends on
 * finishData having stored them first.
 */
package yun.resume;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.List;

import util.OnlyYouHelpMe;

import yun.adapter.Job_FullCategoryAdapter;
import yun.add.AddJobFull;
import yun.add.AddJobPart;
import yun.bean.OfficeBean;
import yun.common.BaseFragment;
import yun.main.LoginActivity;
import yun.task.OfficeFullTask;
import yun.util.Tools;
import yun.widget.MyDialog;

/**
 * @category 招聘信息==全职简历总类
 */
public class FullTimeResumeCategory extends BaseFragment implements
		Job_FullCategoryAdapter.OnItemClick, OfficeFullTask.OnFinishDataListener, View.OnClickListener {

	private Job_FullCategoryAdapter adapter = null;
	private ListView list;
	/**
	 * Kept from finishData so a group/child index pair can be turned into an id and a name; stays
	 * null until data arrives.
	 */
	private List<OfficeBean> beans = null;
	private ImageView img_send = null;

	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}

	@Override
	public void createData() {
		list = (ListView) mainView.findViewById(R.id.public_listView2);
		// Rows are 10 dp apart and the list has 50 dp of bottom padding, both converted to pixels
		// for the current screen.
		list.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		list.setDividerHeight(OnlyYouHelpMe.Dp2Px(getActivity(), 10));
		list.setPadding(0, 0, 0, OnlyYouHelpMe.Dp2Px(getActivity(), 50));
		list.setVisibility(View.VISIBLE);
		
		img_send = (ImageView) mainView.findViewById(R.id.img_send);
		img_send.setVisibility(View.VISIBLE);
		img_send.setOnClickListener(this);
		// 进度条
		Progress.onCreateDialog(R.string.loading_data);
		OfficeFullTask officeTask = new OfficeFullTask(getActivity());
		officeTask.setOnFinishDataListener(this);
		// The result comes back through finishData, the listener registered on the line above.
		officeTask.updateData();

	}

	@Override
	public void finishData(List<OfficeBean> beans) {
		// The dialog is closed before the null check, so an empty result still removes it.
		Progress.onfinishDialog();
		// On a null result no adapter is built, the list stays empty and beans stays null.
		if (beans != null) {
			this.beans = beans;
			adapter = new Job_FullCategoryAdapter(getActivity(), beans);
			adapter.setGridView(list);
			adapter.setOnItemClick(this);
		}
	}

	@Override
	public void onItemFinish(int groupPosition, int childPosition) {
		Intent intent = new Intent(getActivity(), FullTimeResumeList.class);
		Bundle bundle = new Bundle();
		// The child's id and office name become the "id" and "name" extras, which
		// FullTimeResumeList reads back as its small id and its first tab title.
		bundle.putInt("id", beans.get(groupPosition).getChild()
				.get(childPosition).getId());
		bundle.putString("title", "全职简历列表");
		bundle.putString("name",beans.get(groupPosition).getChild()
				.get(childPosition).getOfficeName());
			getActivity().startActivity(intent.putExtras(bundle));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Runs only when finishData created an adapter.
			adapter.imgSort.close();
		}
	}

	@Override
	public void onClick(View v) {
		// When not logged in, any click shows a "please log in first" message and opens
		// LoginActivity without checking which view was tapped.
		if(!Tools.checkIsLogin()){
			Tools.ShowByStr(getActivity(), "请先登录");
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
		}else {
			switch (v.getId()) {
			case R.id.img_send:
				if (Tools.checkIsLogin()) {
					// Checked with code 8; if the check fails, an explanation is shown instead of
					// the dialog.
					if(Tools.checkIsPower(8)){// 判断权限
						// The dialog is built on the first permitted tap and then reused, so its
						// two listeners are attached only once.
						if (dialog2==null) {
							dialog2=new MyDialog(getActivity(), R.layout.dialog_send_two_textview);
							dialog2.dg.setCanceledOnTouchOutside(true);
							TextView text_one=(TextView) dialog2.getView().findViewById(R.id.text_one);
							TextView text_two=(TextView) dialog2.getView().findViewById(R.id.text_two);
							text_one.setText("发布全职招聘信息");
							text_two.setText("发布兼职招聘信息");
							text_one.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each option closes the dialog before starting its screen and
									// passes only a "title" extra.
									dialog2.dismiss();
									Intent intent=new Intent(getActivity(), AddJobFull.class);
									Bundle bundle=new Bundle();
									bundle.putString("title", "全职招聘信息");
									getActivity().startActivity(intent.putExtras(bundle));
								}
							});
							text_two.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog2.dismiss();
									Intent intent=new Intent(getActivity(), AddJobPart.class);
									Bundle bundle=new Bundle();
									bundle.putString("title", "兼职招聘信息");
									getActivity().startActivity(intent.putExtras(bundle));
								}
							});
						}
						dialog2.showDialog();
					}else {
						Tools.showExplanation(getActivity(), "您需要经过商家认证才能发布此类信息!");
					}
					
				} else {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;

			default:
				break;
			}
			
		}
	}
	/**
	 * Null until the first permitted tap on the send button.
	 */
	private MyDialog dialog2;
}
