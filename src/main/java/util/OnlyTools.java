/*
 * Static helpers that read screen size from a Context, parse date strings, and create the
 * directory named by ConfigManager.path.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlyTools {
	/**
	 * 第i个参数是0则是返回width 1返回height
	 */
	public static int getScreenInfo(Context context, int i) {
		DisplayMetrics mDisplayMetrics = context.getResources()
				.getDisplayMetrics();
		// Any i other than 0 yields the height, so values besides 1 are not rejected.
		return i == 0 ? mDisplayMetrics.widthPixels
				: mDisplayMetrics.heightPixels;
	}

	/**
	 * 格式化时间
	 */
	public static Date FormatDate(String time) {
		Date d = null;
		// Empty input skips parsing and returns null; unparsable text also returns null because
		// the ParseException is swallowed.
		if (!OnlyYouHelpMe.isEmpty(time)) {
			// 注意格式需要与上面一致，不然会出现异常
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				d = sDateFormat.parse(time);
			} catch (ParseException e) {
			}
		}
		return d;
	}


	/**
	 * 创建 根据path创建文件
	 */
	public static void creatFilePath(Context context) {
		File myFile = new File(ConfigManager.path);
		// mkdirs reports failure by returning false, so the toast appears only when an exception
		// is thrown.
		if (!myFile.exists()) {
			try {
				myFile.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "请插入手机内存卡！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
