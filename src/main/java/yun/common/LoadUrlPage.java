/*
 * Shows a web page from rootBundle's "url" in a WebView. It loads with GET unless "isGet" is
 * false, in which case it posts the "params" extra. Loading starts only for a non-empty URL. After
 * that the progress bar is shown and updated until 100, and a view client keeps links in the
 * WebView while sending tel: links to the dialer.
 */
package yun.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belviren.R;

import org.apache.http.util.EncodingUtils;

import util.OnlyYouHelpMe;

public class LoadUrlPage extends BaseActivity {
	public ProgressBar prgBar;
	public WebView myWebView;
	@Override
	public int getSourseView() {
		return R.layout.loadurlpage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intView();
	}

	public void intView() {
		 prgBar = (ProgressBar) findViewById(R.id.prgBar);
		 myWebView = (WebView) findViewById(R.id.myWebView);
		 
		 WebSettings setting = myWebView.getSettings();
		 setting.setJavaScriptEnabled(true);
		 setting.setBuiltInZoomControls(false);
		 /** 取消滚动越界效果 **/
		 myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		 /**设置加载进来的页面自适应手机屏幕**/              
		 setting.setLoadWithOverviewMode(true);
		 setting.setUseWideViewPort(false);  
		
		 String url = rootBundle.getString("url");
		 Boolean isStartLoad = false;
		 // A missing "isGet" defaults to true, so GET is used.
		 if (rootBundle.getBoolean("isGet",true)) {
			 if (!OnlyYouHelpMe.isEmpty(url)) {
				 myWebView.loadUrl(url);
				 isStartLoad = true;
			 }
		 } else {
			if (!OnlyYouHelpMe.isEmpty(url)) {
				 String postDate = rootBundle.getString("params");
				 myWebView.postUrl(url, EncodingUtils.getBytes(postDate, "BASE64"));
				 isStartLoad = true ;
			 }else{
				 // Only the POST path warns on an empty URL; with GET an empty URL just leaves the
				 // page blank.
				 OnlyYouHelpMe.toastShowStr(LoadUrlPage.this, "请检查网络!");
			 }
		 }
		 // The clients are set only once a load has started, so with an empty URL the bar is left
		 // as the layout set it.
		 if (isStartLoad) {
			 prgBar.setVisibility(View.VISIBLE);
			 myWebView.setWebChromeClient(new MyWebViewProgressClient());
			 myWebView.setWebViewClient(new WebViewClient() {
				 @Override
				 public boolean shouldOverrideUrlLoading(WebView view, String  url) {
					 // Any URL containing "tel:" opens the dialer, and any other is loaded here.
					 // Returning true in both cases means this method handles every link.
					 if (url.indexOf("tel:") < 0) {
						 view.loadUrl(url);
					 } else {
						 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						 startActivity(intent);
					 }
					 return true;
				 }
			 });
		  }
	 }

	private class MyWebViewProgressClient extends WebChromeClient {
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	        	super.onProgressChanged(view, newProgress);
	        	prgBar.setProgress(newProgress);
	            // Hidden at 100 so the bar goes away when loading finishes.
	            if (100 == newProgress) {
	            	prgBar.setVisibility(View.GONE);
	            }
	        }
	    }
	 
}
