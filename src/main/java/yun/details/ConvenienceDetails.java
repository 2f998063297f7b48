/*
 * Displays one convenience-store listing together with its comments. The details POST sends the
 * store id, plus the current coordinates when a location fix exists. The parsed SDtilBean fills
 * the text fields, the optional web-address row, the distance and the picture strip. Comments are
 * requested in onCreate and again whenever the "updateDeatilsComments" handler receives a message;
 * that handler is removed in onDestroy.
 */
package yun.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.GetDataByPostTask;

import yun.add.SendStoreComment;
import yun.bean.SDtilBean;
import yun.common.CommonActivity;
import yun.main.MG;
import yun.pro.store.Comment;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ConvenienceDetails extends CommonActivity implements View.OnClickListener {

	private LinearLayout layout_pics;
	private ListView list_comments;
	/**
	 * Stored on a successful load so the share action can use it; it is null before then.
	 */
	private SDtilBean sDtilBean;

	@Override
	public int getSourseView() {
		return R.layout.details_convenience;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowContent(0);
		initView();
		initHead();
		loadDetailsData();
		// Comments are requested at the same time as the details and do not wait for them.
		requestComments(list_comments, 1);
		// Any message sent to this handler reloads the comment list with the same argument 1.
		MG.getMg().setHandler("updateDeatilsComments", new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				requestComments(list_comments, 1);
			}
		});
	}

	private void initView() {
		layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
		list_comments = (ListView) findViewById(R.id.list_comments);
		findViewById(R.id.tbt_moreComment).setOnClickListener(this);
		findViewById(R.id.text_report).setOnClickListener(this);
	}

	private void loadDetailsData() {
		if (checkNet()) {
			// Slots 2 and 3 hold the coordinates and stay null when there is no location fix.
			String[] params = new String[4];
			params[0] = Tools.getUrl("/convenience/store_details.php");
			params[1] = "id," + rootBundle.getInt("id");
			if (MG.getMg().getPoiLocation() != null) {
				params[2] = "lat," + MG.getMg().getPoiLocation().getLatitude();
				params[3] = "lng," + MG.getMg().getPoiLocation().getLongitude();
			}
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
				public void onFinish(Pair<String, String> result) {
					Progress.onfinishDialog();
					SDtilBean sDtilBean = ParmsJson.stringToGson(result.second,
							new TypeToken<SDtilBean>() {}.getType());
					loadDetails(sDtilBean);
				}
			}, ConvenienceDetails.this).execute(params);
		}
	}

	private void loadDetails(SDtilBean sDtilBean) {
		if (sDtilBean == null) {
			ShowContent(2);
		} else {
			ShowContent(1);
			this.sDtilBean = sDtilBean;
			TextView text_address = (TextView) findViewById(R.id.text_address);
			TextView text_distance = (TextView) findViewById(R.id.text_distance);
			TextView text_browse = (TextView) findViewById(R.id.text_browse);
			TextView text_link = (TextView) findViewById(R.id.text_link);
			TextView text_phone = (TextView) findViewById(R.id.text_phone);
			TextView text_introduce = (TextView) findViewById(R.id.text_introduce);
			TextView text_somePraise = (TextView) findViewById(R.id.text_somePraise);
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_webUrl = (TextView) findViewById(R.id.text_webUrl);
			text_somePraise.setOnClickListener(this);

			text_address.setText(sDtilBean.getAddress());
			text_browse.setText(new StringBuilder(getString(R.string.browse)).append(String.valueOf(sDtilBean.getBrowse()))
					.append(getString(R.string.per)).toString());

			// The web-address row is shown only when the listing has a URL.
			if (TextUtils.isEmpty(sDtilBean.getWebUrl())) {
				findViewById(R.id.layout_webUrl).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_webUrl).setVisibility(View.VISIBLE);
				text_webUrl.setText(sDtilBean.getWebUrl());
			}
			
			text_link.setText(sDtilBean.getLink());
			text_addTheTime.setText(sDtilBean.getAddTheTime());
			// The phone view becomes clickable only when a number exists, so the text_phone click
			// case always has a tag to read.
			if (!TextUtils.isEmpty(sDtilBean.getPhone())) {
				text_phone.setTag(sDtilBean.getPhone());
				text_phone.setOnClickListener(this);
			}
			text_introduce.setText(sDtilBean.getIntroduce());
			text_somePraise.setText(String.valueOf(sDtilBean.getSomePraise()));
			// -1 means no distance is known and leaves the view untouched. A value of 2.5, for
			// example, shows the fromyou text, then 2.5, then the km text.
			if (sDtilBean.getDistance() != -1) {
				text_distance.setText(new StringBuilder(getString(R.string.fromyou)).append(sDtilBean.getDistance())
						.append(getString(R.string.km)).toString());
			}

			// Unlike the car screen, an empty picture list leaves the picture area visible.
			if (!TextUtils.isEmpty(sDtilBean.getPics())) {
				String[] tempArray = sDtilBean.getPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_img, null);
					ImageView img = (ImageView) ly.findViewById(R.id.img);
					img.setTag(i);
					final int position = i;
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							showBitPics(sDtilBean.getBigPics(), position);
						}
					});
					imgSort.loadImageViews(tempArray[i], img, true);
					layout_pics.addView(ly);
				}
			}
		}
	}

	/**
	 * The report and more-comments buttons open their screens with a title, the store id and
	 * module 1.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_phone:
			callPhone(v.getTag() + "");
			break;
		case R.id.text_somePraise:
			onclick_add_praise((TextView) v);
			break;
		case R.id.text_report:
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.sendComment));
			bundle.putInt("id", rootBundle.getInt("id"));
			bundle.putInt("module", 1);
			Intent intent = new Intent(ConvenienceDetails.this, SendStoreComment.class);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.tbt_moreComment:
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", getString(R.string.moreComments));
			bundle2.putInt("id", rootBundle.getInt("id"));
			bundle2.putInt("module", 1);
			Intent intent2 = new Intent(ConvenienceDetails.this, Comment.class);
			startActivity(intent2.putExtras(bundle2));
			break;
		case R.id.text_right:
			keep(1, rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			share(1, sDtilBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Unregisters the comment-refresh handler before teardown, so later messages no longer reach
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		MG.getMg().removeHandler("updateDeatilsComments");
		super.onDestroy();
	}
}
