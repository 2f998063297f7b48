/*
 * Turns an image file into a Base64 string of its PNG bytes after decoding it at a reduced size.
 * getImageStr calls revitionImageSize, which first reads only the file's bounds, derives a sample
 * size from them through OnlyYouHelpMe.computeSampleSize and then decodes the file for real. The
 * bitmap is then written as lossless PNG and the bytes are encoded. A missing file or a failed
 * decode gives null.
 */
package yun.task;

import Decoder.BASE64Encoder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import util.OnlyYouHelpMe;

public class ImgToByte {
	private String imageSrc = null;

	public ImgToByte(String src) {
		this.imageSrc = src;
	}

	@SuppressWarnings("static-access")
	public String getImageStr() {// 对字节数组Base64编码
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Held strongly while it is compressed, so a collection cannot clear it in between.
			Bitmap bitmap = revitionImageSize(imageSrc);
			if (bitmap == null) {
				return null;
			}
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // 参数如果为100那么就不压缩
			byte[] ba = baos.toByteArray();
			baos.close();
			BASE64Encoder encoder = new BASE64Encoder();
			String e = encoder.encodeBuffer(ba).trim();
			System.gc();
			System.gc();
			return e;// 返回Base64编码过的字节数组字符串
		} catch (IOException e) {
			System.out.println(e);
		}
		return null;
	}



	// 图片压缩
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills in the width and height but returns no
		// bitmap, so this bitmap stays null unless the second decode succeeds.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		options.inSampleSize = OnlyYouHelpMe.computeSampleSize(options, 400, 250000);
		options.inJustDecodeBounds = false;
		File file = new File(path);
		if (file.exists()) {
			try {
				bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(
						path)), null, options);
			} catch (FileNotFoundException e) {
				System.out.println(e);
			}
		}
		System.out.println("+++向服务器发送的图片大小为" + getBitmapsize(bitmap) + "+++");
		System.out.println("+++压缩大小为"+ options.inSampleSize + "+++");
		return bitmap;
	}

	@SuppressLint("NewApi")
	public static long getBitmapsize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Older releases lack getByteCount, so the size is bytes per row times rows; for example,
		// 100 rows of 400 bytes give 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) //
			return bitmap.getByteCount();
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
