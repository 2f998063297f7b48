/*
 * Sends a form-encoded POST and hands the response body to a Callback, paired with a tag chosen by
 * the caller. params[0] is the URL, and each further entry is a "name,value" string that becomes
 * one form field. Network work runs in doInBackground. The callback fires in onPostExecute, and
 * only if neither the callback nor the context has been cleared by close(). Any failure, or an
 * empty body, yields null as the pair's second value.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import util.ConfigManager;
import util.OnlyYouHelpMe;

/**
 * 以post请求网络
 */

public class GetDataByPostTask extends
		AsyncTask<String, String, Pair<String, String>> implements MyCloseable {
	private Callback<Pair<String, String>> callback;
	private String pairFirst = "";
	private Context mContext;

	public GetDataByPostTask(Callback<Pair<String, String>> callback,
			Context mContext) {
		this.callback = callback;
		// "tag_is_null" is the pair's first value when the caller gives no tag.
		this.pairFirst = "tag_is_null";
		this.mContext = mContext;
	}

	/**
	 * 将标记直接给予返回值，以区分不同请求的返回结果
	 */
	public GetDataByPostTask(Callback<Pair<String, String>> callback,
			Context mContext, String pairFirst) {
		this.callback = callback;
		this.pairFirst = "tag_is_null";
		this.mContext = mContext;
		// The caller's tag is returned unchanged as result.first, so one callback can tell several
		// requests apart.
		this.pairFirst = pairFirst;
	}

	@Override
	protected Pair<String, String> doInBackground(String... params) {
		return Pair.create(pairFirst, sendData(params));
	}

	/**
	 * 传递参数给返回的网址
	 * 
	 */
	public String sendData(String... params) {
		String result = null;
		// With no URL there is nothing to send, so the result is null and no connection is made.
		if (params == null || params.length == 0 || params[0] == null) {
			return result;
		}
		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>(1);

		if (ConfigManager.isDebug) {
			System.out.println("请求网络时候所传递的参数++++++++++++++++++++++++++++++++++"
					+ "开始");
			System.out.println(params[0]);
		}

		if (params.length > 1) {
			for (int i = 1; i < params.length; i++) {
				// Entries that are empty, that end with "," or that end with "null" are skipped.
				// The name ends at the first comma; the value keeps any later commas.
				if (!OnlyYouHelpMe.isEmpty(params[i])
						&& !params[i].endsWith(",") && !params[i].endsWith("null")) {
					// Example: "ids,1,2" becomes the field ids with the value "1,2".
					String[] temp = params[i].split(",", 2);
					if (ConfigManager.isDebug) {
						System.out.println("所传的参数为" + temp[0] + ":" + temp[1]);
					}
					requestParameters.add(new BasicNameValuePair(temp[0],
							temp[1]));
				}
			}
		}
		if (ConfigManager.isDebug) {
			System.out.println("请求网络时候所传递的参数++++++++++++++++++++++++++++++++++"
					+ "结束");
		}

		// One client a request, shut down with its connections when the request is over.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// URL编码
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
					requestParameters, "UTF-8");
			HttpPost httpPost = new HttpPost(params[0]);
			httpPost.setEntity(requestHttpEntity);

			// 设置连接超时和 Socket 超时
			httpClient.getParams().setParameter("http.connection.timeout", 10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			// An empty body falls through to return null, the same as a thrown exception.
			if (!OnlyYouHelpMe.isEmpty(result)) {
				return result;
			}
		} catch (Exception e) {

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Pair<String, String> result) {
		super.onPostExecute(result);

		// Skipped after close(). mContext is cleared after delivery, so the callback runs at most
		// once.
		if (null != callback && null != mContext) {
			if (ConfigManager.isDebug) {
				System.out.println("网络返回的结果++++++++++++++++++++++++++++++++++"
						+ "开始");
				// Appending "" prints "null" instead of failing when the body was null.
				System.out.println(result.second + "");
				System.out.println("网络返回的结果++++++++++++++++++++++++++++++++++++++"
						+ "结束");
			}
			callback.onFinish(result);
			mContext = null;
		}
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
