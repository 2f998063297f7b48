/*
 * Fills the UMSocialService share content for a detail item. Title, text and picture string are
 * picked by the bean's concrete type, with the specific detail types tested before the BaseBean
 * branch that takes any other BaseBean. A missing title falls back to the app name, only the first
 * picture is used, and the link is a share.php address built from the module number and the bean's
 * id.
 */
package yun.util;

import android.app.Activity;

import com.belviren.R;
import com.umeng.socialize.controller.UMSocialService;

import yun.bean.ActivityBean;
import yun.bean.BaseBean;
import yun.bean.CarDetilBean;
import yun.bean.HouseSDetilbBean;
import yun.bean.JobInfoBean;
import yun.bean.LotteryBean;
import yun.bean.ResumeBean;
import yun.bean.SDtilBean;

/**
 * 设置每个模块分享的标题、文字、图片和链接
 */
public class ShareConfig {

	private Activity activity;
	private UMSocialService mController;

	public ShareConfig(Activity activity, UMSocialService mController) {
		this.activity = activity;
		this.mController = mController;
	}

	public void startShare(int module, Object bean) {
		// Each stays null where a type lacks that field; job and lottery beans set no pictures.
		String title = null;
		String text = null;
		String pics = null;
		if (bean instanceof SDtilBean) {
			SDtilBean b = (SDtilBean) bean;
			title = b.getName();
			text = b.getIntroduce();
			pics = b.getPics();
		} else if (bean instanceof CarDetilBean) {
			CarDetilBean b = (CarDetilBean) bean;
			title = b.getName();
			text = b.getDescribe();
			pics = b.getSmallPics();
		} else if (bean instanceof JobInfoBean) {
			JobInfoBean b = (JobInfoBean) bean;
			title = b.getTitle();
			text = b.getDescribe();
		} else if (bean instanceof ResumeBean) {
			ResumeBean b = (ResumeBean) bean;
			title = b.getName();
			text = b.getSelfDescription();
			pics = b.getSmallPics();
		} else if (bean instanceof HouseSDetilbBean) {
			HouseSDetilbBean b = (HouseSDetilbBean) bean;
			title = b.getTitle();
			text = b.getDescribe();
			pics = b.getSmallPics();
		} else if (bean instanceof ActivityBean) {
			ActivityBean b = (ActivityBean) bean;
			title = b.getTitle();
			text = b.getIntroduction();
			pics = b.getSmallPics();
		} else if (bean instanceof LotteryBean) {
			LotteryBean b = (LotteryBean) bean;
			title = b.getLotteryName();
			text = b.getInfo();
		} else if (bean instanceof BaseBean) {
			// a draw's result carries its share text
			text = ((BaseBean) bean).getInfo();
		}
		// Covers the BaseBean branch and any bean whose title getter returns null.
		if (title == null) {
			title = activity.getString(R.string.app_name);
		}
		// 多张图片以";"分隔，分享第一张
		String pic = pics == null ? null : pics.split(";")[0];
		// Every bean passed in must be a BaseBean, because the id is read through that type.
		int id = ((BaseBean) bean).getId();
		// Module 3 and id 42 give the path /share.php?module=3&id=42, which Tools.getUrl turns
		// into the link.
		String link = Tools.getUrl("/share.php?module=" + module + "&id=" + id);
		mController.setShareContent(title, text, pic, link);
	}

	public void close() {
		// startShare reads the activity when a title is missing, so call close only once sharing
		// is done.
		activity = null;
	}
}
