/*
 * Shows one resume fetched by the "id" extra. onCreate sets up the header and makes sure a
 * "module" extra exists, then loadDetailsData posts the id to the resume-details endpoint if the
 * network check passes. The callback parses the reply into a ResumeBean, and loadDetails fills the
 * text views, the call button and a row of tappable pictures. The bean is kept in a field for the
 * share action in onClick, which passes null until a reply has been bound.
 */
package yun.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.ResumeBean;
import yun.common.CommonActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class Job_ResumeDetails extends CommonActivity implements OnClickListener  {

	
	private ResumeBean bean;
	
	@Override
	public int getSourseView() {
		return R.layout.details_resume;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowContent(0);
		initView();
		initHead();
		loadDetailsData();

	}

	private void initView() {

		text_center.setText("简历详情");
		// the lists send isfull (1 full-time, module 10; 0 part-time, module 14), other pages send module
		if (!rootBundle.containsKey("module")) {
			// A missing isfull reads as 0 and so also gives 14. A module passed in is never
			// overwritten, so keep and share below always find one.
			rootBundle.putInt("module", rootBundle.getInt("isfull") == 1 ? 10 : 14);
		}
	}
	//载入页面数据
	private void loadDetailsData() {

		if(checkNet()){
			
			// The first element is the URL and each later one is a "name,value" pair. A missing id
			// extra is sent as 0.
			String[] params = {Tools.getUrl("/pro_5/resume_details.php"),"id,"+rootBundle.getInt("id")};
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					// This local bean shadows the field. The field is set only in loadDetails
					// after a non-null parse, and a null parse switches to the ShowContent(2)
					// view.
					ResumeBean bean = ParmsJson.stringToGson(t.second, new TypeToken<ResumeBean>(){}.getType());
					loadDetails(bean);
				}
			}, this).execute(params);



		}
	}

	//绑定数据
		private void loadDetails(final ResumeBean bean) {
			if(bean == null){

				ShowContent(2);
			}else{

				ShowContent(1);
				
				this.bean = bean;
				
				TextView text_title = (TextView) findViewById(R.id.text_title);
				TextView text_workYear = (TextView) findViewById(R.id.text_workYear);
				TextView text_study = (TextView) findViewById(R.id.text_study);
				TextView text_jobName = (TextView) findViewById(R.id.text_jobName);
				TextView text_money = (TextView) findViewById(R.id.text_money);
				TextView text_workArea = (TextView) findViewById(R.id.text_workArea);
				EditText edit_selfDescription = (EditText) findViewById(R.id.edit_selfDescription);
				LinearLayout layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
				Button bt_phone = (Button) findViewById(R.id.bt_phone);
			
				// Title example: sex 1 and age 25 give "name   男   25岁   job   ". Any sex other
				// than 1 shows 女, and the job name is also shown on its own below.
				StringBuilder first = new StringBuilder(bean.getName());
				first.append("   ").append(bean.getSex()==1?"男":"女");
				first.append("   ").append(bean.getAge()).append("岁");
				first.append("   ").append(bean.getJobName()).append("   ");
				text_title.setText(first);
				text_workYear.setText(Tools.getworkYearName(bean.getWorkYear()));
				text_study.setText(Tools.getStudyName(bean.getStudy()));
				text_jobName.setText(bean.getJobName());
				text_money.setText(bean.getMoney());
				text_workArea.setText(bean.getWordArea());
				edit_selfDescription.setText(bean.getSelfDescription());
				// The phone number rides on the button's tag, so onClick reads it back without
				// needing another field.
				bt_phone.setTag(bean.getPhone());
				bt_phone.setOnClickListener(this);
				
				
				
				//绑定图片数据
				if(!TextUtils.isEmpty(bean.getBigPics())){

					// Picture URLs are separated by ";", so "a.jpg;b.jpg" makes two thumbnails,
					// and tapping the second passes the whole string and position 1 to
					// showBitPics. position is a final copy so each listener keeps its own index.
					final String[] tempArray = bean.getBigPics().split(";");
					for(int i=0;i<tempArray.length;i++){
						final int position = i;
						LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_img, null);
						ImageView img = (ImageView) ly.findViewById(R.id.img);
						img.setTag(i);
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								showBitPics(bean.getBigPics(), position);

							}
						});
						imgSort.loadImageViews(tempArray[i], img, true);
						layout_pics.addView(ly);
					}

				}else{
					// With no pictures, the whole picture scroll area is hidden.
					findViewById(R.id.scorll_pics).setVisibility(View.GONE);
				}



			}
			
		}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		
		case R.id.bt_phone:
			callPhone(""+((TextView)v).getTag());
			break;
		case R.id.text_right://顶部收藏按钮
			// Keeping and sharing below both use the "module" extra.
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right://顶部分享按钮
			share(rootBundle.getInt("module"), bean);
			break;
		}
	}
	


}
