/*
 * Single shared instance that names where the update package is saved and asks the system to
 * install it.
 */
package yun.update;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import yun.main.MG;
import yun.util.Config;

/**
 * 新版本安装包的位置，以及下载完成后的安装
 */
public class UpdateHelp {

	private static final UpdateHelp INSTANCE = new UpdateHelp();

	public static UpdateHelp getInstance() {
		return INSTANCE;
	}

	/** 下载的安装包存在图片目录下 */
	public File getApkFile() {
		return new File(Config.path, "update.apk");
	}

	/** 打开系统的安装界面安装下载好的包 */
	public void installApk() {
		File apk = getApkFile();
		// If the download never produced the file, no install screen opens.
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file Uri with the package-archive MIME type routes the intent to the system
		// installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MG.getMg().startActivity(intent);
	}
}
