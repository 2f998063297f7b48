package yun.util;

import android.os.Environment;

/**
 * 后台地址与本地目录的设置
 * SERVICE_URL 默认指向本机，可用系统属性 belviren.service 改设；图片目录可用 belviren.pictures 改设
 */
public class Config {

	/** 后台地址，接口路径直接拼在后面 */
	public static String SERVICE_URL = System.getProperty("belviren.service", "http://127.0.0.1:8080");

	/** 图片目录，以"/"结尾 */
	public static String path = System.getProperty("belviren.pictures",
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/belviren/");

	/** 版本检查地址 */
	public static String CHECK_APK = SERVICE_URL + "/check_apk.php";

	/** 安装包下载地址 */
	public static String DONWLOADAPK = SERVICE_URL + "/download/belviren.apk";
}
