/*
 * Stand-in for the Umeng share SDK's share service. Nothing is sent anywhere: it records the
 * content that is set and, when the share board opens, what would be shared and on which platforms.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMSocialService {
	public static class Config {
		private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

		public void removePlatform(SHARE_MEDIA... medias) {
			platforms.removeAll(Arrays.asList(medias));
		}

		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}

		public List<SHARE_MEDIA> getPlatforms() {
			return platforms;
		}
	}

	private final Config config = new Config();
	private String title;
	private String content;
	private String image;
	private String targetUrl;
	private String opened;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String title, String content, String image, String targetUrl) {
		this.title = title;
		this.content = content;
		this.image = image;
		this.targetUrl = targetUrl;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		opened = title + "\n" + content + "\n" + image + "\n" + targetUrl;
	}

	/** What the last opened share board offered, or null. */
	public String getShared() {
		return opened;
	}
}
