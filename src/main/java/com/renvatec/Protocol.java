/*
 * Sends HTTP requests through Apache HttpClient and returns response bodies as strings, or as a
 * decoded Bitmap, with null when a request throws. Every request path runs detectProxy before
 * building its client, and getHttpClient calls it again; each call creates a fresh client and
 * shuts it down afterwards. getJsonData picks the production or test base by NETWORK_LINKS, while
 * both POST methods always use the production base. One instance is cached in a static field, and
 * each construction replaces the process-wide HTTPS hostname verifier with one that delegates to
 * the previous default.
 */
package com.renvatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import com.network.NetWorkConstant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 联网  访问 http协议
 */
public class Protocol {

	/**
	 * Used only by detectProxy to reach the connectivity service; the cached instance keeps the
	 * first caller's context.
	 */
	Context mContext;
	/**
	 * Rewritten by each detectProxy call and read by getHttpClient right after, so that order
	 * decides whether a proxy is applied.
	 */
	Proxy mProxy = null;
	public static Protocol mProtocol = null;
	/**
	 * Creates the shared instance on first call; later calls return it and ignore their context
	 * argument.
	 */
	public static Protocol getInstance(Context context) {
		if (mProtocol == null)
			mProtocol = new Protocol(context);
		return mProtocol;
	}
	public Protocol(Context context) {
		super();
		mContext = context;
		// Runs on every construction, including direct constructor calls that bypass getInstance.
		setDefaultHostnameVerifier();
	}

	public String getJsonData(String methodSuffix) throws HttpHostConnectException, ConnectTimeoutException {
		detectProxy();
		HttpGet request;
		String mUrl;
		// True selects the production base and false the test base. The suffix is appended as-is,
		// so it must carry its own path and query.
		if (NetWorkConstant.NETWORK_LINKS == true) {
			// 考勤(正式)
			mUrl = NetWorkConstant.port_serve + methodSuffix;
			request = new HttpGet(mUrl);
		} else {
			// 考勤(测试)
			mUrl = NetWorkConstant.port_serve_local + methodSuffix;
			request = new HttpGet(mUrl);
		}
		
		String json = getHttp(request);
		return json;
	}
    // 根据地址精确获取地理位置信息
	public String getAddressData(String methodSuffix) throws HttpHostConnectException, ConnectTimeoutException {
		detectProxy();
		HttpGet request;
		String mUrl;
		// Unlike getJsonData, the argument is used as the complete URL, with no base prepended.
		mUrl = methodSuffix;
		request = new HttpGet(mUrl);
		String json = getHttp(request);
		return json;
	}
	// 根据手机信息IMEI
	public String getJsonIMEI(String methodSuffix) throws HttpHostConnectException, ConnectTimeoutException {
		detectProxy();
		HttpGet request;
		String mUrl;
		// Same as getAddressData: the argument is the whole URL.
		mUrl = methodSuffix;
		request = new HttpGet(mUrl);
		String json = getHttp(request);
		return json;
	}

	/***
	 * 执行GET请求，返回响应内容，失败时返回null
	 * @param request
	 * @return
	 */
	public String getHttp(HttpGet request){
		String json = null;
		try {
			HttpClient client = getHttpClient();
			HttpResponse response;
			try {
				response = client.execute(request);
				// Only a 200 status reads the body; any other status leaves json null.
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream is = response.getEntity().getContent();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] bys = new byte[1024];
					int len = 0;
					while ((len = is.read(bys)) != -1) {
						baos.write(bys, 0, len);
					}
					is.close();
					byte[] data = baos.toByteArray();
					baos.close();
					// Decodes with the platform default charset, not a charset taken from the
					// response headers.
					json = new String(data);
				}
			} catch (HttpHostConnectException e) {//网络问题
			} catch (ConnectTimeoutException e) {//链接超时
			} finally {
				// Runs on every path; because each call builds its own client, no connection is
				// reused between requests.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	
	/**
	 * 采用post方式提交表单
	 * 
	 * @param methodSuffix
	 * @param params
	 * @return
	 */
	public String postRequestJsonData(String methodSuffix,
			List<NameValuePair> params) {
		detectProxy();
		StringBuilder sb = null;
		HttpClient client = null;
		HttpResponse response = null;
		// 考勤正式
		HttpPost postMethod = new HttpPost(NetWorkConstant.port_serve + methodSuffix);
		try {
			// If encoding fails, the exception is only logged and the POST is still sent without a
			// body.
			postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client = getHttpClient();
		try {
			response = client.execute(postMethod);
			// A non-200 status leaves sb null, so the method returns null, just as it does on an
			// exception.
			if (response.getStatusLine().getStatusCode() == 200) {
				sb = new StringBuilder();
				String line = "";
				BufferedReader readers = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				// readLine strips line endings, so the lines "{a" and "b}" come back as "{ab}".
				line = readers.readLine();
				while (line != null) {
					sb.append(line);
					line = readers.readLine();
				}
				readers.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs even after the catch block returns null.
			client.getConnectionManager().shutdown();
		}
		return sb == null ? null : sb.toString();

	}

	/**
	 * Posts fileMD5 as a form field to the production base and decodes the reply into a Bitmap. It
	 * uses AndroidHttpClient, so the proxy from detectProxy and the OVERTIME timeouts from
	 * getHttpClient are not passed to it.
	 */
	public Bitmap downLoadBitmapSave(String fileMD5) {
		detectProxy();
		Bitmap bitmap = null;
		AndroidHttpClient client = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		// 考勤正式
		HttpPost request = new HttpPost(NetWorkConstant.port_serve);
		// Asks for the range from byte 0 to the end, meaning the whole file.
		request.addHeader("RANGE", "bytes=0-"); // 从第0字节开始请求
		List<NameValuePair> params = getLoadFileParams(fileMD5);
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
			request.setEntity(entity);
			client = AndroidHttpClient.newInstance("Android");
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = null;
				is = response.getEntity().getContent();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] bys = new byte[1024];
				int len = 0;
				while ((len = is.read(bys)) != -1) {
					baos.write(bys, 0, len);
				}
				is.close();
				byte[] data = baos.toByteArray();
				baos.close();
				// Returns null if the bytes are not a decodable image, so callers get null both
				// for bad data and for a non-200 status.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			request.abort();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			request.abort();
		} catch (IOException e) {
			e.printStackTrace();
			request.abort();
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
		} finally {
			// The client stays null if the failure comes before newInstance, for example during
			// form encoding.
			if (client != null) {
				client.close();
			}
		}
		return bitmap;
	}

	/*
	 * 文件MD5下载参数
	 */
	public List<NameValuePair> getLoadFileParams(String fileMD5) {
		detectProxy();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Returns a single-entry list; the detectProxy call above only refreshes mProxy.
		params.add(new BasicNameValuePair("fileMD5", fileMD5));
		return params;
	}

	/***
	 * 测试url请求连接 http Get方式
	 * @param connectUrl
	 * @return
	 */
	public String getHttpGep(String connectUrl) {
		detectProxy();
		String result = null;
		HttpClient httpClient = getHttpClient();
		try {
			HttpGet httpGet = new HttpGet(connectUrl);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();

			// Reads the body whatever the status, so an error page's text is returned too. The
			// entity's own charset takes precedence, with UTF-8 used only when none is declared.
			result = EntityUtils.toString(httpEntity, "UTF-8"); // 获取网站返回的源码,并按UTF-8格式进行编码
		} catch (Exception e) {

		} finally {
			// Any failure above is swallowed silently and leaves result null.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/*
	 * 获取http连接客户端
	 */
	private HttpClient getHttpClient() {
		detectProxy();
		BasicHttpParams buildParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(buildParams, NetWorkConstant.OVERTIME);
		// With OVERTIME at 5000, connecting and each socket read can each wait up to 5 seconds.
		HttpConnectionParams.setSoTimeout(buildParams, NetWorkConstant.OVERTIME);
		// A carrier's proxy found by detectProxy carries the request.
		if (mProxy != null) {
			// The cast holds because detectProxy always builds the proxy from an
			// InetSocketAddress.
			InetSocketAddress address = (InetSocketAddress) mProxy.address();
			ConnRouteParams.setDefaultProxy(buildParams, new HttpHost(address.getHostName(), address.getPort()));
		}
		
		return new DefaultHttpClient(buildParams);
	}

	/*
	 * 检测代理
	 */
	private void detectProxy() {
		// Off a mobile network with a proxy, requests go direct.
		mProxy = null;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, and that case leaves mProxy null.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			// A null host means no default proxy is configured; the port is used only when a host
			// exists.
			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				mProxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	private void setDefaultHostnameVerifier() {
		// 委托给系统原有的主机名校验
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HostnameVerifier hv = new HostnameVerifier() {
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		};
		// This affects HttpsURLConnection instances created later in the process. Each
		// construction wraps whatever verifier is current, so repeated constructions nest
		// delegates but return the same verdict.
		HttpsURLConnection.setDefaultHostnameVerifier(hv);
	}

}
