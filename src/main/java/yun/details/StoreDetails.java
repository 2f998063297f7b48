/*
 * Shows one store's details using the id and module in rootBundle. The details come from a post to
 * store_details.php, are parsed into an SDtilBean and are drawn by loadDetails. Comments load
 * through requestComments at start, and again whenever a message reaches the
 * "updateDeatilsComments" handler registered on the MG singleton; onDestroy removes that handler.
 * Clicks start a phone call, add praise, or open the comment form, the full comment list or a web
 * page. For the user's own store, the right title button opens ModifyStore, and each resume after
 * the first pause clears the pictures and reloads everything so edits show up.
 */
package yun.details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.add.SendStoreComment;
import yun.bean.SDtilBean;
import yun.common.CommonActivity;
import yun.common.LoadUrlPage;
import yun.main.MG;
import yun.modify.ModifyStore;
import yun.pro.store.Comment;
import yun.util.ParmsJson;
import yun.util.Tools;

public class StoreDetails extends CommonActivity implements OnClickListener {
	/**
	 * Holds the last loaded details; openUrl and the share case read it, so they depend on a
	 * finished load.
	 */
	private SDtilBean sDtilBean;
	private LinearLayout layout_pics;
	/**
	 * Stays true until the first onPause, so the onResume that follows onCreate does not start a
	 * second load.
	 */
	private Boolean isFirst = true;
	//评论
	private ListView list_comments;
	@Override
	public int getSourseView()
	{	
		return R.layout.details_store;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// State 0 is set before loading; loadDetails later switches to 1 on success, or to 2 when
		// parsing gives null.
		ShowContent(0);
		initView();
		loadDetailsData();
		//刷新评论
		MG.getMg().setHandler("updateDeatilsComments", new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			requestComments(list_comments, rootBundle.getInt("module"));
		}
	});
	}
	
	
	private void initView()
	{
		layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
		list_comments = (ListView) findViewById(R.id.list_comments);
		findViewById(R.id.tbt_moreComment).setOnClickListener(this);
		findViewById(R.id.text_report).setOnClickListener(this);
		
		// Own stores get an edit button in place of initHead's header; the edit screen receives
		// the module, plus the store id under "infoId".
		if(rootBundle.getBoolean("isSelfStore", false))
		{
			text_right.setVisibility(View.VISIBLE);
			text_right.setText("修改");
			text_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(StoreDetails.this, ModifyStore.class);
					Bundle bundle = new Bundle();
					bundle.putInt("module", rootBundle.getInt("module"));
					bundle.putInt("infoId", rootBundle.getInt("id"));
					bundle.putString("title", "我的店铺");
					startActivity(intent.putExtras(bundle));
				}
			});
		}
		else
		initHead();
	}
	
	
	private void loadDetailsData()
	{
		//加载评论
		requestComments(list_comments, rootBundle.getInt("module"));
		
		if(checkNet())
		{
			// Each entry after the URL is a "key,value" pair, e.g. "id,42"; the last two stay null
			// when MG has no location fix yet.
			String[] params = new String[5];
			params[0] = Tools.getUrl("/convenience/store_details.php");
			params[1] = "id," + rootBundle.getInt("id");
			params[2] = "isModify," + 1;
			if(MG.getMg().getPoiLocation()!=null)
			{
			params[3] = "lat," + MG.getMg().getPoiLocation().getLatitude();
			params[4] = "lng," + MG.getMg().getPoiLocation().getLongitude();
			}
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					// A null parse result reaches loadDetails, which shows the error state for it.
					SDtilBean sDtilBean = ParmsJson.stringToGson(t.second,new TypeToken<SDtilBean>() {}.getType());
					loadDetails(sDtilBean);
				}
			},this).execute(params);
		}
	}
	
	private void loadDetails(final SDtilBean sDtilBean)
	{
		if(sDtilBean==null)
			ShowContent(2);
		else
		{
			ShowContent(1);
		this.sDtilBean = sDtilBean;
		TextView text_address = (TextView) findViewById(R.id.text_address);
		TextView text_distance = (TextView) findViewById(R.id.text_distance);
		TextView text_browse = (TextView) findViewById(R.id.text_browse);
		TextView text_project = (TextView) findViewById(R.id.text_project);
		TextView text_phone = (TextView) findViewById(R.id.text_phone);
		TextView text_introduce = (TextView) findViewById(R.id.text_introduce);
		TextView text_somePraise = (TextView) findViewById(R.id.text_somePraise);
		TextView text_webUrl = (TextView) findViewById(R.id.text_webUrl);
		text_somePraise.setOnClickListener(this);
		text_address.setText(sDtilBean.getAddress());
		// Builds the view-count text as browse label + count + per label, so a count of 15 puts
		// "15" between the two labels.
		text_browse.setText(new StringBuilder(getString(R.string.browse)).append(String.valueOf(sDtilBean.getBrowse())).append(getString(R.string.per)).toString());
		// Without a web address the whole row is hidden; otherwise both the address text and the
		// open button call openUrl.
		if(TextUtils.isEmpty(sDtilBean.getWebUrl())){
			findViewById(R.id.layout_webUrl).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_webUrl).setVisibility(View.VISIBLE);
			text_webUrl.setText(sDtilBean.getWebUrl());
			text_webUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			text_webUrl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					openUrl();
				}
			});
			findViewById(R.id.text_open).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					openUrl();
				}
			});
		}
		text_project.setText(sDtilBean.getProject());
		// The phone view only becomes clickable when there is a number; onClick reads the number
		// back from the tag.
		if(!TextUtils.isEmpty(sDtilBean.getPhone()))
		{
		text_phone.setTag(sDtilBean.getPhone());
		text_phone.setOnClickListener(this);
		}
		text_introduce.setText(sDtilBean.getIntroduce());
		text_somePraise.setText(String.valueOf(sDtilBean.getSomePraise()));
		// A distance of -1.0 marks it as unknown, and the distance text is then left unset.
		if(sDtilBean.getDistance()!=-1.0)
		text_distance.setText(new StringBuilder(getString(R.string.fromyou))
		.append(sDtilBean.getDistance()).append(getString(R.string.km)).toString());
		// Pics is a ';'-separated list, so "a;b;c" inflates three item views, and tapping the
		// second opens getBigPics at position 1. Views are appended, so a reload must clear
		// layout_pics first.
		if (!TextUtils.isEmpty(sDtilBean.getPics())) {
			String[] tempArray = sDtilBean.getPics().split(";");
			for (int i = 0; i < tempArray.length; i++) {
				LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_img, null);
				ImageView img = (ImageView) ly.findViewById(R.id.img);
				img.setTag(i);
				// A final copy of i, so each listener keeps its own index.
				final int position = i;
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showBitPics(sDtilBean.getBigPics(), position);
					}
				});
				imgSort.loadImageViews(tempArray[i], img, true);
				layout_pics.addView(ly);
			}
		}
		}
			}
	private void openUrl() {
		String url = sDtilBean.getWebUrl();
		if(!url.contains("http")){
			url = "http://" + url;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("isGet", true);
		startActivity(new Intent(this, LoadUrlPage.class).putExtras(bundle));

	}
	@Override
	public void onClick(View v)
	{
			switch (v.getId())
		{
		case R.id.text_phone:
			// The tag holds the phone number set in loadDetails.
			callPhone(""+((TextView)v).getTag());
			break;
		case R.id.text_somePraise:
			onclick_add_praise((TextView)v);
			break;
		// The comment form and the full comment list both get the store id and module from
		// rootBundle.
		case R.id.text_report:
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.sendComment));
			bundle.putInt("id", rootBundle.getInt("id"));
			bundle.putInt("module", rootBundle.getInt("module"));
			Intent intent = new Intent(this, SendStoreComment.class);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.tbt_moreComment:
			Bundle bundle_2 = new Bundle();
			bundle_2.putString("title", getString(R.string.moreComments));
			bundle_2.putInt("id", rootBundle.getInt("id"));
			bundle_2.putInt("module", rootBundle.getInt("module"));
			Intent intent_2 = new Intent(this, Comment.class);
			startActivity(intent_2.putExtras(bundle_2));
			break;
		case R.id.text_right:
			keep(rootBundle.getInt("module"),rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			share(rootBundle.getInt("module"),sDtilBean);
			break;
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads only for the user's own store, and only after a pause has happened, e.g. on
		// return from ModifyStore.
		if(rootBundle.getBoolean("isSelfStore", false)&&!isFirst)
		{
			//刷新数据
			if(layout_pics!=null)
			layout_pics.removeAllViews();
			initView();
			loadDetailsData();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		// Drops the comment-refresh handler so MG no longer holds this activity's handler.
		MG.getMg().removeHandler("updateDeatilsComments");
		super.onDestroy();
	}
}
