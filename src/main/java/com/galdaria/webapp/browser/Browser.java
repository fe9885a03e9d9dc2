/*
 * A WebView that sets up JavaScript, zoom, storage and caching when it is built, installs
 * BrowserClient and BrowserChromeClient, and exposes a bridge named local_obj to page scripts. It
 * records the last non-javascript URL loaded in mOriginalUrl. BrowserClient compares each
 * navigation against that URL to pick the cache mode. When that page finishes, BrowserClient runs
 * a script that sends the page's description meta tag back through local_obj into description.
 * Bridge calls for share, login, qrcoder and cacheClean are posted to the main thread and handed
 * to OverrideUrlUtils, while BrowserClient fires the started, ready and error listener lists.
 */
package com.galdaria.webapp.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.galdaria.webapp.MainApplication;
import com.galdaria.webapp.browser.listeners.PageBeforeStartListeners;
import com.galdaria.webapp.browser.listeners.PageErrorListeners;
import com.galdaria.webapp.browser.listeners.PageReadyListeners;
import com.galdaria.webapp.browser.listeners.PageStartedListeners;
import com.galdaria.webapp.browser.listeners.ReceivedTitleListeners;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.LoginItem;
import com.galdaria.webapp.modes.ShareItem;
import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.OverrideUrlUtils;
import com.galdaria.webapp.utils.Utils;

import java.io.File;

public class Browser extends WebView 
{
	public MainApplication application = null;
	/**
	 * Built from getContext() during field initialisation, which runs after the WebView super
	 * constructor; its start method casts that context to Activity, so the browser must sit in an
	 * activity for it to work.
	 */
	public final ActivityResult activityResult = new ActivityResult(getContext());
	public final PageBeforeStartListeners pageBeforeStartListeners = new PageBeforeStartListeners();
	public final PageStartedListeners pageStartedListeners = new PageStartedListeners();
	public final PageReadyListeners pageReadyListeners = new PageReadyListeners();
	public final PageErrorListeners pageErrorListeners = new PageErrorListeners();
	public final ReceivedTitleListeners receivedTitleListeners = new ReceivedTitleListeners();
	public BrowserChromeClient browserChromeClient;
	/**
	 * Last URL passed to loadUrl that was not a javascript: URL; it is null until the first such
	 * load.
	 */
	private String mOriginalUrl;
	public Context context;
	/**
	 * Set by the page script through local_obj; it is empty when the page has no name=description
	 * meta tag, and it keeps the previous value until the next report arrives.
	 */
	public String description="";
	
	public String getmOriginalUrl() {
		return mOriginalUrl;
	}

	public void setmOriginalUrl(String mOriginalUrl) {
		this.mOriginalUrl = mOriginalUrl;
	}

	/**
	 * Overrides WebView.loadUrl, so every load through this view passes the check below, including
	 * BrowserClient's script injections.
	 */
	public void loadUrl(String url) {
		super.loadUrl(url);
		// A javascript: call runs in the page shown; it is no page of its own.
		if (!URLUtil.isJavaScriptUrl(url))
			mOriginalUrl = url;
	}

	private FrameLayout mVideo_fullView;
	public Browser(Context context) 
	{
		super(context);
		this.context=context;
		initBrowser(context, null);
	}
	
	public Browser(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		initBrowser(context, attrs);
	}
	
	public Browser(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context=context;
		initBrowser(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Browser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context=context;
		initBrowser(context, attrs);
	}
	private void initBrowser(Context context, AttributeSet attrs) 
	{
		// The cast requires the application class to be MainApplication; any other class throws
		// ClassCastException here.
		application = (MainApplication) context.getApplicationContext();
		WebSettings websettings = this.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setSupportMultipleWindows(false);
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setDisplayZoomControls(false);
		// BrowserClient's injected script calls this object as window.local_obj.
		this.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj"); 
		// Caching stays on unless the layout sets the cache attribute to false; the
		// single-argument constructor always uses true.
		boolean cache = true;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.my_brower);

			cache = a.getBoolean(R.styleable.my_brower_cache, true);
			a.recycle();
		}
		// The same flag also switches file access and the DOM, database and app cache storage on
		// or off together.
		cacheControl(cache);
		websettings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
		websettings.setAppCacheMaxSize(20*1024*1024);
		websettings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
		websettings.setGeolocationEnabled(true);
		websettings.setPluginState(WebSettings.PluginState.ON);			
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		websettings.setLoadWithOverviewMode(true);
		websettings.setUseWideViewPort(true);
		this.setPictureListener(new PictureListener() {
			@Override
			public void onNewPicture(WebView view, Picture picture) {
			}
		});
		this.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
			}

		});

		this.setWebViewClient(new BrowserClient(this));

		// mVideo_fullView is still null at this point; setVideoFullView hands the real view to the
		// chrome client later.
		browserChromeClient = new BrowserChromeClient(this, mVideo_fullView);
		this.setWebChromeClient(browserChromeClient);
	}

     public static final String errorUrl = "file:///android_asset/error.html";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the page history while there is one; only at the first page does the key
		// reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) { 
			Log.d("TAG",this.getUrl());
            goBack(); 
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}

    public void setVideoFullView(FrameLayout video_fullView) {
        mVideo_fullView = video_fullView;
        // browserChromeClient is created in initBrowser during construction, so it is set by the
        // time this runs.
        browserChromeClient.setVideoFullView(video_fullView);
    }

   public  ValueCallback<Uri> mUploadMessage;
   public static int FILECHOOSER_RESULTCODE = 1001;

    /**
     * Deletes the webview.db and webviewCache.db databases, then walks dir and removes each entry
     * whose lastModified time is below numDays. It returns how many entries were removed. The
     * databases are deleted again at every level of the recursion.
     */
    public static int clearCacheFolder(Context context,File dir, long numDays) 
	{
		int deletedFiles = 0;
		try
		{
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db"); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if (dir!= null && dir.isDirectory()) 
		{
			try 
			{
				// If listing or deleting throws, the walk of this directory stops and the count
				// gathered so far is kept.
				for (File child:dir.listFiles()) 
				{
					if (child.isDirectory())
					{
						// Children are processed before the directory itself, since File.delete
						// removes a directory only when it is empty.
						deletedFiles += clearCacheFolder(context,child, numDays);
					}
					if (child.lastModified() < numDays) 
					{
						if (child.delete())
						{
							deletedFiles++;
						}
					}
				}
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
    
    public void cacheControl(boolean enable)
    {
    	WebSettings settings = this.getSettings();
    	if (enable) {
			// Any nonzero value from isNetworkAvailable counts as having a network.
			if (Utils.isNetworkAvailable(getContext()) != 0) 
			{
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 有网，不使用缓存，从网络获取
			} 
			else
			{
				settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);// 没网，则从本地获取，即离线加载
			}		
		}
		else
		{
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
    	settings.setAllowFileAccess(enable);// 可以读取文件缓存(manifest生效)
    	settings.setAppCacheEnabled(enable);// 应用可以有缓存
    	settings.setDatabaseEnabled(enable);// 开启 database storage API 功能
    	settings.setDomStorageEnabled(enable);// 开启 DOM storage API 功能
    }

    
    /**
     * Called on the page's JavaBridge thread: what shows a dialog or a toast, or touches the
     * WebView, is posted to the main thread.
     */
    final class InJavaScriptLocalObj 
    {   
    	
        @JavascriptInterface   
        public void getDescription(String html)
        {   	
        	L.d("====>html="+html);
        	// This method only writes a field, so unlike the ones below it is not posted; the
        	// value is stored from the bridge thread.
        	description=html;
        }   
        
        @JavascriptInterface   
        public void share(final String share)
        {   	
        	post(new Runnable() {
        		@Override
        		public void run() {
        			Gson gson=new Gson();
        			// The argument is a JSON object parsed into ShareItem; invalid JSON makes Gson
        			// throw, on the main thread.
        			ShareItem shareItem=gson.fromJson(share, ShareItem.class);
        			OverrideUrlUtils.share(context, shareItem);
        		}
        	});
        }
        
        @JavascriptInterface   
        public void login(final String loginStr)
        {   	
        	post(new Runnable() {
        		@Override
        		public void run() {
        			Gson gson=new Gson();
        			// Works as share does, but with LoginItem; the browser itself is passed along
        			// with the context.
        			LoginItem loginItem=gson.fromJson(loginStr,LoginItem.class);
        			OverrideUrlUtils.login(context, Browser.this, loginItem); 
        		}
        	});
        }  
        
        @JavascriptInterface   
        public void qrcoder()
        {   	
        	post(new Runnable() {
        		@Override
        		public void run() {
        			OverrideUrlUtils.qrcoder(context);
        		}
        	});
        }  
        
        @JavascriptInterface   
        public void cleanCache()
        {   	
        	post(new Runnable() {
        		@Override
        		public void run() {
        			OverrideUrlUtils.cleanCache(context,Browser.this);
        		}
        	});
        }  
       
    }  
    
}
