package yun.addimg;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.OnlyYouHelpMe;
import yun.util.Config;

/**
 * 拍照保存的目录，以及图片的读取和保存
 */
public class Bimp {

	/** 拍照保存的目录 */
	public static String path = Config.path;

	/** 读取图片，像素数不超过一百万 */
	public static Bitmap revitionImageSize(String path) {
		return OnlyYouHelpMe.revitionImageSize(path, 1000 * 1000);
	}

	/** 把图片以JPEG保存；name不是绝对路径时存到path目录下 */
	public static void saveBitmap(Bitmap bm, String name) {
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = new File(path, name);
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
