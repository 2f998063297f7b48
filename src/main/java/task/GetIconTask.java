/*
 * Loads an image for a URL and returns it to a Callback, paired with that URL. doInBackground
 * first asks OnlyYouHelpMe.revitionImageSize for a bitmap for the URL within the size limit. Only
 * if that returns null is the image downloaded with getBitmap, passed to saveImege, and read again
 * through revitionImageSize, so the bitmap returned always comes from that helper. URLs without a
 * matching image ending, and any exception, give a null bitmap. onPostExecute delivers the result
 * unless close() has cleared the callback or context.
 */
package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import util.OnlyYouHelpMe;

/**
 * 获取网络图片
 */

public class GetIconTask extends
		AsyncTask<String, String, Pair<String, Bitmap>> implements MyCloseable {
	private Callback<Pair<String, Bitmap>> callback;
	/**
	 * Defaults to 600 * 600 = 360000 and is passed to revitionImageSize as its size argument; the
	 * three-argument constructor overrides it.
	 */
	private int PicSize = 600 * 600;
	private Context mContext;

	public GetIconTask(Callback<Pair<String, Bitmap>> callback, Context mContext) {
		this.callback = callback;
		this.mContext = mContext;
	}

	public GetIconTask(Callback<Pair<String, Bitmap>> callback,
			Context mContext, int picSize) {
		this.callback = callback;
		this.PicSize = picSize;
		this.mContext = mContext;
	}

	@Override
	protected Pair<String, Bitmap> doInBackground(String... params) {

		// Matched against the lower-cased URL, so "PHOTO.JPG" passes as "photo.jpg".
		if (Pattern.matches(".*.gif$|.*.jpg$|.*.jpeg$|.*.png$|.*.x-png$|.*.pjpej$",
				params[0].toLowerCase(Locale.getDefault()))) {
			Bitmap bmfile = OnlyYouHelpMe.revitionImageSize(params[0], PicSize);
			if (bmfile != null) {
				return Pair.create(params[0], bmfile);
			} else {
				try {
					Bitmap bm = getBitmap(params[0]);
					if (bm != null) {
						// The download is stored only when decoding succeeded. Either way the
						// helper is asked again, so a failed download still returns a null bitmap.
						OnlyYouHelpMe.saveImege(params[0], bm);
					}
					bmfile = OnlyYouHelpMe.revitionImageSize(params[0], PicSize);
					return Pair.create(params[0], bmfile);
				} catch (Exception e) {
					return Pair.create(params[0], null);
				}
			}
		} else {
			return Pair.create(params[0], null);
		}
	}

	public Bitmap getBitmap(String url) {
		System.out.println("+++++++++++++++++++++++++++++++++"
				+ "请求网络图片的连接网址开始：");
		System.out.println(url);
		System.out.println("+++++++++++++++++++++++++++++++++"
				+ "请求网络图片的连接网址结束：");
		final HttpParams httpParams = new BasicHttpParams();
		// Connect and read timeouts are each 10000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		final DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		Bitmap bitmap = null;
		try {
			final HttpResponse resp = httpClient.execute(new HttpGet(url));
			if (null != resp) {
				final StatusLine status = resp.getStatusLine();
				// Only a 200 response is decoded; any other status leaves bitmap null.
				if (null != status && status.getStatusCode() == 200) {
					final InputStream is = resp.getEntity().getContent();
					try {
						SoftReference<Bitmap> bm = new SoftReference<Bitmap>(
								BitmapFactory.decodeStream(is, null, null));
						if (bm != null) {
							bitmap = bm.get();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (ClientProtocolException e) {
			System.out.println("获取图片出现异常" + e);
			return null;
		} catch (IOException e) {
			System.out.println("获取图片出现异常" + e);
			return null;
		} finally {
			// The client's connections are shut down on every path, including the early returns
			// from the catch blocks.
			if (httpClient != null) {
				ClientConnectionManager ccm = httpClient.getConnectionManager();
				if (ccm != null) {
					ccm.shutdown();
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Pair<String, Bitmap> result) {
		super.onPostExecute(result);
		if (null != callback && null != mContext) {
			callback.onFinish(result);
		}
	}

	/**
	 * Copies the whole stream into memory 1024 bytes at a time. It closes both streams before
	 * returning the bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 分离资源，防止内存泄漏
	 */
	@Override
	public void close() {
		// Clearing both references makes a later onPostExecute skip the callback.
		callback = null;
		mContext = null;
	}
}
