/*
 * Hosts the lottery web page and receives its result through JavaScript. The page calls
 * returnResult on the object registered as "lucky_detail" with a JSON string, which is parsed into
 * a BaseBean and shown in a dialog whose confirm button opens the Umeng share panel. ShareConfig
 * is created on the first share, reused afterwards and closed in onDestroy. onActivityResult
 * passes SSO login results back to Umeng.
 */
package yun.details;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import yun.bean.BaseBean;
import yun.common.LoadUrlPage;
import yun.util.ParmsJson;
import yun.util.ShareConfig;
import yun.widget.MyDialog;

public class LotteryDetails extends LoadUrlPage{


	private BaseBean bean;

	/**友盟分享**/
	public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	public ShareConfig shareConfig = null;

	@Override
	public void intView() {

		super.intView();
		// Renren and Douban are dropped from the share panel's platform list.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
		myWebView.addJavascriptInterface(this, "lucky_detail");



	}
	
	public void returnResult(final String result){
		// The bridge calls in on its own thread; the dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
		@Override
		public void run() {
		System.out.println(result);
		bean = ParmsJson.stringToGson(result, new TypeToken<BaseBean>(){}.getType());
		if(bean != null){
			final MyDialog dialog = new MyDialog(LotteryDetails.this,R.layout.dialog_dail_notice);

			TextView text_description = (TextView) dialog.getView().findViewById(R.id.text_description);
			TextView tbt_cancel = (TextView) dialog.getView().findViewById(R.id.tbt_cancel);
			TextView tbt_confirm = (TextView) dialog.getView().findViewById(R.id.tbt_confirm);
			tbt_confirm.setText("分享给小伙伴");
			
			String share_content = "下载【掌好生活】大奖多多，等你来拿！";
			
			// State 0 means no prize and keeps the default share text. State 1 puts the prize
			// named in info into both texts. Any other state shows info as the message.
			if(bean.getState() == 0){
				text_description.setText("很遗憾，您未抽中，明天继续哦！");
				
			}else if(bean.getState() == 1){
				share_content =  "我在【掌好生活】APP上抽中了"+bean.getInfo()+",大奖多多，等你来拿哦！";
				text_description.setText("恭喜您中了"+bean.getInfo()+",您可以去个人中心领取奖品哦！");
				
			}else{
				text_description.setText(bean.getInfo());
			}
			// The result bean is reused as the share payload: its info becomes the share text, and
			// its id becomes the "lotteryId" extra, or 0 if that extra is absent.
			bean.setInfo(share_content);
			bean.setId(rootBundle.getInt("lotteryId"));
			tbt_cancel.setText(R.string.cancle);
			dialog.setCancelButton(tbt_cancel);
			dialog.showDialog();
			
			tbt_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Module 14 is passed as a fixed value rather than read from the extras.
					share(14, bean);
				}
			});
			
		}
		}
		});
	}
	
	//内容分享
		public void share(int shareModel,Object obj){
			if(obj != null){
				if(shareConfig == null){
					shareConfig = new ShareConfig(this, mController);
				}

				shareConfig.startShare(shareModel, obj);
				mController.openShare(this, false);
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			/**使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
			// Results are forwarded only for request codes that Umeng has an SSO handler for.
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		@Override
		protected void onDestroy() {
			// shareConfig is still null if nothing was ever shared, and it is closed before the
			// activity's own teardown.
			if(shareConfig != null){
				shareConfig.close();

			}
			super.onDestroy();
		}
	
}
