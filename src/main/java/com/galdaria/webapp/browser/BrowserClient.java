/*
 * Handles navigation and page events for a Browser. Before a link the page follows is loaded, the
 * cache mode is set: on only when the target is the tracked original URL, off otherwise. The link
 * is then offered to a chain of OverrideUrlUtils handlers, and the first handler that claims it
 * stops the WebView loading it. Page start, finish and error are forwarded to the Browser's
 * listener lists. When the original URL finishes loading, the description script runs.
 */
package com.galdaria.webapp.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.OverrideUrlUtils;

public class BrowserClient extends WebViewClient
{
	private final Browser mBrowser;
	private final Context mContext;
	private static final String TARGET_PREFIX = "#target=";
	public BrowserClient(Browser browser)
	{
		mBrowser = browser;
		mContext=browser.getContext();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		
		// Example: with the original URL set to A, a link back to A enables caching, while a link
		// from A to B, or a link from any other page, disables it.
		if(url.equals(mBrowser.getmOriginalUrl())||url.equals(view.getOriginalUrl()))
		{
			mBrowser.cacheControl(true);
			L.d("======= cache");
		}
		else if(view.getOriginalUrl()!=null&&view.getOriginalUrl().equals(mBrowser.getmOriginalUrl())&&!url.equals(view.getOriginalUrl()))
		{
			mBrowser.cacheControl(false);
			L.d("从 主url 跳转的 on cache");
		}
		else 
		{
			L.d("其他 no cache");
			mBrowser.cacheControl(false);
		}
		// Because || short-circuits, handler order sets priority: a URL that both share and login
		// would accept goes to share only.
		if (OverrideUrlUtils.share(mContext, url)||    						
				OverrideUrlUtils.login(mContext, view, url)||   					
				OverrideUrlUtils.tel(mContext, url) || 
				OverrideUrlUtils.sms(mContext, url)||   
				OverrideUrlUtils.qrcoder(mContext, url)||
				OverrideUrlUtils.cleanCache(mContext, url, view)||
				OverrideUrlUtils.QQChat(mContext, url, view)
				) 
		{
			return true;
		} 
		else
			return super.shouldOverrideUrlLoading(view, url);
	}

	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	private boolean filter(String url) {
		if (url.toLowerCase().contains(".jpg")
				|| url.toLowerCase().contains(".jpeg")
				|| url.toLowerCase().contains(".png")
				|| url.toLowerCase().contains(".css")
				|| url.toLowerCase().contains(".js")
				|| url.toLowerCase().contains(".woff")) {
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			WebResourceRequest request) {
		// Newer WebViews call this overload; it forwards the URL to the string version, which
		// returns the default answer.
		return shouldInterceptRequest(view, request.getUrl().toString());
	}

	@SuppressWarnings("deprecation")
	public void onLoadResource(WebView webView, String url)
	{

	}

	public void onPageStarted(WebView webView, String url, Bitmap facIcon)
	{
		mBrowser.pageStartedListeners.run(mContext, (Browser) webView, url, facIcon);
	}

	public void onPageFinished(WebView webView, String url)
	{
		webView.getSettings().setLoadsImagesAutomatically(true);
		mBrowser.pageReadyListeners.run(mContext, (Browser) webView, url);
		// Only the tracked main page reports its description; TextUtils.equals also copes with a
		// null tracked URL.
		if(TextUtils.equals(url, mBrowser.getmOriginalUrl())) 
		{
			String descFunctionStr="javascript:function descFunction(){var metas=document.getElementsByTagName('meta');for(i=0;i<metas.length;i++){if(metas[i].getAttribute('name')=='Description'||metas[i].getAttribute('name')=='description'){return metas[i].getAttribute('content');}}return ''}"; 
			// descFunction must be defined in the page before the next load calls it and passes
			// its result to local_obj; both are javascript: URLs, so neither changes mOriginalUrl.
			webView.loadUrl(descFunctionStr); 
			String descStr="javascript:window.local_obj.getDescription(descFunction())";
			webView.loadUrl(descStr);
		}  
	}

	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
	{
		// The failed page is blanked and hidden before the listeners run; nothing in this class
		// makes it visible again.
		webView.clearView();
		webView.setVisibility(View.INVISIBLE);	
		mBrowser.pageErrorListeners.run(mContext, (Browser) webView, failingUrl);
	}

	public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
	{
		// Cancelling means any certificate error stops the load instead of proceeding.
		handler.cancel();
	}

	@SuppressWarnings("deprecation")
	public void doUpdateVisitedHistory(WebView webView, String url, boolean droptoHistory)
	{
		super.doUpdateVisitedHistory(webView, url, droptoHistory);
	}

	public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg)
	{
		// Sending continueMsg lets the load go on following further redirects.
		continueMsg.sendToTarget();
	}
}
