/*
 * Uploads a multipart POST and reports the response body as a String to a Callback. param[0] is
 * the URL. Each further entry is either "name;path", sent as a file part, or "name,value", sent as
 * a UTF-8 text part. The request runs in doInBackground. onPostExecute delivers the result unless
 * close() has cleared the callback. The result is "" when the response has no entity and null when
 * any exception occurs.
 */
package task;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import util.OnlyYouHelpMe;

public class PostImage2 extends AsyncTask<String, String, String> implements MyCloseable{
	private Callback<String> callback;

	public PostImage2(Callback<String> callback) {
		this.callback=callback;
	}

	@Override
	protected String doInBackground(String... param) {
		return sendData(param);
	}

	public  String sendData(String... param) {
		System.out.println("请求网络时候所传递的参数++++++++++++++++++++++++++++++++++"+"开始");
		System.out.println(param[0]);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpParams par = httpclient.getParams();
			// The connect timeout is 60000 ms; the read timeout is 600000 ms, which leaves room
			// for large uploads.
			HttpConnectionParams.setConnectionTimeout(par, 60000);// 请求超时
			HttpConnectionParams.setSoTimeout(par, 600000); // 读取超时

			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);

			// 文件传输
			MultipartEntity mpEntity = new MultipartEntity();

			// Starting at 1 keeps the URL out of the parts.
			for (int i = 1; i < param.length; i++) {
				// Empty entries, and entries ending in ",", ";" or "null", are skipped.
				if(!OnlyYouHelpMe.isEmpty(param[i])&&!param[i].endsWith(",")&&!param[i].endsWith(";")&&!param[i].endsWith("null")){
					// The ";" check comes first, so an entry holding both separators is treated as
					// a file: "photo;/sdcard/a.jpg" sends the file at /sdcard/a.jpg under the name
					// photo.
					if (param[i].contains(";")) {
						String[] temp = param[i].split(";"); // 如果其为文件时，分解的为文件路径
						File file = new File(temp[1]);
						FileBody cbFile = new FileBody(file);
						mpEntity.addPart(temp[0], cbFile);
						System.out.println("所传的参数为" + temp[0] + ":" + temp[1]);
				   }else{
					 // The limit of 2 keeps later commas in the value: "note,a,b" sends note =
					 // "a,b".
					 String[] temp = param[i].split(",", 2);
					 mpEntity.addPart(temp[0],	new StringBody(temp[1], Charset.forName("UTF-8")));
					 System.out.println("所传的参数为" + temp[0] + ":" + temp[1]);
			        }
				}
			}
		
			System.out.println("请求网络时候所传递的参数++++++++++++++++++++++++++++++++++"+"结束");
		
			HttpPost httppost = new HttpPost(param[0]);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			String result="";
			if (resEntity != null) {
				result = EntityUtils.toString(resEntity, "utf-8");
				// Consuming the entity releases the response content once it has been read into
				// the string.
				resEntity.consumeContent();

			}
			System.gc();

			return result;


		} catch (Exception e) {
			System.out.println("参数传输出现异常" + e+"++++++++++");
          return null;
		} finally {
			// One client a request, shut down with its connections whatever the outcome.
			httpclient.getConnectionManager().shutdown();
		}

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// After close() the callback is null, so the result is dropped silently.
		if (null != callback) {
			if(result!=null&&!OnlyYouHelpMe.isEmpty(result))
			System.out.println("网络返回结果:" + result);
			else {
				System.out.println("网络返回结果为空！");
			}
			callback.onFinish(result);
		}
	}
	/**
	 * 分离资源，防止内存泄漏
	 */
	@Override
	public void close() {
		callback=null;
	}
}
