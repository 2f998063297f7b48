/*
 * Adds share, keep, praise, dial, comment-list and picture-viewer helpers to an abstract activity
 * base for its subclasses. initHead styles text_center_right and text_right as share and keep
 * buttons and sends their clicks to the subclass's onClick. Network actions check
 * Tools.checkIsLogin first, then checkNet, and then run a GetDataByPostTask. That task gets a URL
 * followed by "key,value" strings, and its reply is parsed with ParmsJson into BaseBean or
 * CommentBean. requestComments feeds writeToAdapter, and writeToAdapter calls loadAllPic for each
 * comment's picture grid; both picture paths open ShowBigPictureMultiple. mController is shared by
 * share and onActivityResult, and shareConfig lives from the first share until onDestroy.
 */
package yun.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import model.phototview.Tools_ShowPicBean;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import view.FixedItemGridView;

import yun.addimg.ShowBigPictureMultiple;
import yun.bean.BaseBean;
import yun.bean.CommentBean;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.ShareConfig;
import yun.util.Tools;
import yun.widget.CircleImageView;
import yun.widget.MyDialog;

/**
 * Subclasses must supply onClick for the two views initHead registers, because this class declares
 * View.OnClickListener without implementing it.
 */
public abstract class CommonActivity extends BaseActivity implements View.OnClickListener {

	public CommonActivity() {
	}

	@Override
	public void intRootView() {
		super.intRootView();
	}

	/**
	 * Built when the activity is constructed and shared by initHead, share and onActivityResult,
	 * so the platform removal and SSO handling all act on this one controller.
	 */
	final public UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Call only after text_center_right and text_right exist; their layout params are cast to
	 * LinearLayout.LayoutParams, so each view needs a LinearLayout parent or the cast throws.
	 */
	public void initHead() {
		// 移除平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);

		// 3 dp in pixels, used as padding on all four sides of both views and as text_right's left
		// and right margin.
		int paddingPx = OnlyYouHelpMe.Dp2Px(this, 3.0F);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text_center_right
				.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		text_center_right.setLayoutParams(lp);

		lp = (LinearLayout.LayoutParams) text_right.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.leftMargin = paddingPx;
		lp.rightMargin = paddingPx;
		text_right.setLayoutParams(lp);

		text_center_right.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		text_right.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		// 10 sp is converted to pixels first and then applied with COMPLEX_UNIT_PX, so the size is
		// not scaled a second time.
		text_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, OnlyYouHelpMe.sp2px(this, 10.f));
		text_center_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, OnlyYouHelpMe.sp2px(this, 10.f));

		text_center_right.setBackground(getResources().getDrawable(
				R.drawable.figure_white));
		text_right.setBackground(getResources().getDrawable(
				R.drawable.figure_white));

		text_center_right.setText(getString(R.string.share));
		text_right.setText(getString(R.string.keep));
		// Both clicks reach the subclass's onClick.
		text_right.setOnClickListener(this);
		text_center_right.setOnClickListener(this);
	}

	/**
	 * Created on the first share call and reused after that; onDestroy closes it only if it was
	 * ever created.
	 */
	public ShareConfig shareConfig = null;

	/**
	 * 点击分享
	 */
	public void share(int shareModel, Object obj) {
		// A null obj does nothing. startShare must prepare content for shareModel before openShare
		// shows the panel.
		if (obj != null) {
			if (shareConfig == null)
				shareConfig = new ShareConfig(this, mController);
			shareConfig.startShare(shareModel, obj);
			mController.openShare(this, false);
		}
	}

	/**
	 * Logged-out users are sent to login and nothing is posted, and without a network nothing
	 * happens. For example, id 12 and module 3 are sent as "id,12" and "module,3". The server's
	 * info text is shown whatever the outcome.
	 */
	public void keep(int module, int id) {
		if (Tools.checkIsLogin() == false) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (checkNet()) {
			String[] params = new String[] {
					Tools.getUrl("/convenience/add_keep.php"), "id," + id,
					"userId," + MG.getMg().getUserId_2(), "module," + module };

			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					BaseBean baseBean = ParmsJson.stringToGson(
							t.second, new TypeToken<BaseBean>() {
							}.getType());
					if (baseBean != null) {
						Tools.ShowByStr(CommonActivity.this, baseBean.getInfo());
					}
				}
			}, this).execute(params);
		}
	}

	/**
	 * Posts a praise for the item whose id is in rootBundle. When the reply state is 0, the count
	 * in v goes up by one, e.g. "7" becomes "8", so v's text must parse as an integer.
	 */
	public void onclick_add_praise(final TextView v) {
		if (Tools.checkIsLogin() == false) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (checkNet()) {
			String[] params = new String[] {
					Tools.getUrl("/convenience/add_prize.php"),
					"id," + rootBundle.getInt("id"),
					"userId," + MG.getMg().getUserId_2() };

			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					BaseBean baseBean = ParmsJson.stringToGson(
							t.second, new TypeToken<BaseBean>() {
							}.getType());
					if (baseBean != null) {
						Tools.ShowByStr(CommonActivity.this, baseBean.getInfo());
						if (baseBean.getState() == 0) {
							String currentStr = String.valueOf(v.getText());
							int i = 0;
							if (currentStr != null)
								i = Integer.valueOf(currentStr) + 1;
							else
								i++;
							v.setText(String.valueOf(i));
						}
					}
				}
			}, this).execute(params);
		}
	}

	/**
	 * Logged-out users get a notice and the login screen. A null number or one shorter than 7
	 * characters is ignored without a message.
	 */
	public void callPhone(final String phoneNumber) {
		if (Tools.checkIsLogin() == false) {
			Tools.ShowByStr(this, "登陆后才能查看联系方式");
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			if (phoneNumber != null && phoneNumber.length() >= 7) {
				final MyDialog dialog = new MyDialog(this,
						R.layout.dialog_dail_notice);
				TextView text_description = (TextView) dialog.getView()
						.findViewById(R.id.text_description);
				TextView tbt_cancel = (TextView) dialog.getView()
						.findViewById(R.id.tbt_cancel);
				TextView tbt_confirm = (TextView) dialog.getView()
						.findViewById(R.id.tbt_confirm);

				text_description.setText(getString(R.string.askSuredail)
						+ phoneNumber);
				tbt_cancel.setText(R.string.cancle);

				dialog.setCancelButton(tbt_cancel); // 设置取消按钮
				tbt_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// ACTION_DIAL only fills in the dialer, so the user still places the call
						// there.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phoneNumber));
						startActivity(intent);
					}
				});

				dialog.showDialog(); // 显示对话框
			}
		}
	}

	/**
	 * No login or network check is done here. The business id is rootBundle's "id", and a missing
	 * key gives 0.
	 */
	public void requestComments(final ListView list_comments, int module) {
		String[] params = new String[] {
				Tools.getUrl("/comment_list.php"),
				"module," + module,
				"businessId," + rootBundle.getInt("id") };

		new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Pair<String, String> t) {
				ArrayList<CommentBean> baseBeans = ParmsJson
						.stringToGson(t.second,
								new TypeToken<ArrayList<CommentBean>>() {
								}.getType());
				// A reply that does not parse into a list leaves the ListView as it was.
				writeToAdapter(list_comments, baseBeans);
			}
		}, this).execute(params);
	}

	private void writeToAdapter(ListView list_comments,
			final ArrayList<CommentBean> baseBeans) {
		// A null or empty list keeps any adapter set earlier.
		if (baseBeans != null && baseBeans.size() > 0) {
			list_comments.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					CommentBean beans = baseBeans.get(position);

					// A new row is inflated for every position; convertView is not reused.
					View view = LayoutInflater.from(CommonActivity.this)
							.inflate(R.layout.item_comment, null);

					TextView userName = (TextView) view
							.findViewById(R.id.userName);
					TextView time = (TextView) view.findViewById(R.id.time);
					TextView comment_content = (TextView) view
							.findViewById(R.id.comment_content);
					FixedItemGridView fixedItemGridView = (FixedItemGridView) view
							.findViewById(R.id.fixedItemGridView);
					final CircleImageView img_head = (CircleImageView) view
							.findViewById(R.id.img_head);
					// true makes ImgSort show its default icon when the head URL is empty.
					imgSort.loadImageViews(beans.getUserHead(), img_head, true);

					// The grid is filled for one URL or several joined by ";".
					if (beans.getSmallPics() != null
							&& beans.getSmallPics().length() > 0) {
						String[] allPics = beans.getSmallPics().split(";");
						loadAllPic(fixedItemGridView, allPics);
					}

					userName.setText(beans.getUserName());
					time.setText(beans.getAddTheTime());
					comment_content.setText(beans.getContent());

					return view;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					// Returns the position, not the CommentBean.
					return position;
				}

				@Override
				public int getCount() {
					return baseBeans.size();
				}
			});

			// Runs after setAdapter so that the height is measured from the new rows.
			OnlyYouHelpMe.setListViewHeightBasedOnChildren(list_comments);
		}
	}

	private void loadAllPic(final FixedItemGridView gridView,
			final String[] allPics) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// A value made only of separators, e.g. ";;", splits to zero entries and hides the grid.
		if (allPics.length <= 0) {
			gridView.setVisibility(View.GONE);
			return;
		} else {
			// One or two pictures get an 80 dp grid and three or more get 160 dp; e.g. 2 pictures
			// give 80 dp and 5 give 160 dp.
			int dp = 80;
			if (allPics.length < 3) {
				dp = 80;
			} else {
				dp = 160;
			}
			lp.height = OnlyYouHelpMe.Dp2Px(this, dp);
			gridView.setLayoutParams(lp);
		}
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return allPics.length;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int id) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View inflate = LayoutInflater.from(CommonActivity.this)
						.inflate(R.layout.addpic_item_preview_img, null);
				ImageView small_preview = (ImageView) inflate
						.findViewById(R.id.small_preview);
				imgSort.loadImageViews(allPics[position], small_preview, true);
				// The delete button of the shared item layout is hidden because this grid only
				// previews.
				inflate.findViewById(R.id.img_delete).setVisibility(View.GONE);
				return inflate;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<Tools_ShowPicBean> showPicBeans = new ArrayList<Tools_ShowPicBean>();
				// The tapped cell becomes the viewer's starting page.
				int defaultPosition = position;
				for (int i = 0; i < allPics.length; i++) {
					Tools_ShowPicBean showPicBean = new Tools_ShowPicBean();
					// Positions here are 0-based, like the grid's defaultPosition. URLs are
					// passed as split, without Tools.getUrl.
					showPicBean.setSelfPosition(i);
					showPicBean.setTitle(getString(R.string.addimg_scanPic));
					showPicBean.setUrl(allPics[i]);
					showPicBeans.add(showPicBean);
				}

				Bundle bundle = new Bundle();
				// These are the same two keys showBitPics uses.
				bundle.putSerializable("showPicBeans", showPicBeans);
				bundle.putInt("defaultPosition", defaultPosition);
				Intent intent = new Intent(CommonActivity.this,
						ShowBigPictureMultiple.class);
				startActivity(intent.putExtras(bundle));
			}
		});
	}

	/**
	 * A null or empty string opens nothing. With ";" each part becomes a bean at its index with
	 * Tools.getUrl applied, e.g. "a.jpg;b.jpg" gives positions 0 and 1; otherwise one bean is made
	 * at position 0. Unlike the comment grid, no title is set.
	 */
	public void showBitPics(String bigPics, int defaultPosition) {
		ArrayList<Tools_ShowPicBean> showPicBeans = new ArrayList<Tools_ShowPicBean>();
		// 如果是用到的rootBundle里面的bigPics，那么应该做出一个判断再传进来
		if (!TextUtils.isEmpty(bigPics)) {
			if (bigPics.contains(";")) {
				String[] tempArray = bigPics.split(";");
				for (int i = 0; i < tempArray.length; i++) {
					Tools_ShowPicBean e = new Tools_ShowPicBean();
					e.setSelfPosition(i);
					e.setUrl(Tools.getUrl(tempArray[i]));
					showPicBeans.add(e);
				}
			} else {
				Tools_ShowPicBean e = new Tools_ShowPicBean();
				e.setSelfPosition(0);
				e.setUrl(Tools.getUrl(bigPics));
				showPicBeans.add(e);
			}
			Intent intent = new Intent(this, ShowBigPictureMultiple.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("showPicBeans", showPicBeans);
			bundle.putInt("defaultPosition", defaultPosition);
			startActivity(intent.putExtras(bundle));
		}

	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees the result first, then the SSO handler registered for this request
		// code completes the platform login, if there is one.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy, and skipped when share never ran.
		if (shareConfig != null) {
			shareConfig.close();
		}
		super.onDestroy();
	}
}
