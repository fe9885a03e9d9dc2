/*
 * Connects WebView chrome events to the Browser. Titles go to its receivedTitleListeners.
 * Full-screen video swaps the browser for the video frame and back again. File choosers open
 * through the browser's activityResult, whose listener passes the parsed Uris to the page's
 * callback. mCustomView and mCustomViewCallback hold the current full-screen view between a show
 * and its hide.
 */
package com.galdaria.webapp.browser;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Hands page titles to the browser's listeners, shows full-screen video in the video frame and
 * runs file choosers through the browser's ActivityResult.
 */
public class BrowserChromeClient extends WebChromeClient {

    private final Browser mBrowser;
    private FrameLayout mVideoFullView;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public BrowserChromeClient(Browser browser, FrameLayout videoFullView) {
        mBrowser = browser;
        mVideoFullView = videoFullView;
    }

    public void setVideoFullView(FrameLayout videoFullView) {
        mVideoFullView = videoFullView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mBrowser.receivedTitleListeners.run(mBrowser.getContext(), mBrowser, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mCustomView = view;
        mCustomViewCallback = callback;
        mVideoFullView.addView(view);
        mVideoFullView.setVisibility(View.VISIBLE);
        mBrowser.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        // A hide can come with no view showing, or a second time; a null view means there is
        // nothing to undo.
        if (mCustomView == null) {
            return;
        }
        mVideoFullView.removeView(mCustomView);
        mVideoFullView.setVisibility(View.GONE);
        mBrowser.setVisibility(View.VISIBLE);
        // Both fields are cleared before the callback runs, so a hide that the callback triggers
        // finds nothing and returns.
        CustomViewCallback callback = mCustomViewCallback;
        mCustomView = null;
        mCustomViewCallback = null;
        callback.onCustomViewHidden();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mBrowser.activityResult.start(fileChooserParams.createIntent(), new ActivityResult.ActivityResultListener() {
            @Override
            public void run(int resultCode, Intent intent) {
                filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, intent));
            }
        });
        // Returning true tells the WebView the chooser is handled here, so filePathCallback is
        // answered from the activity result.
        return true;
    }
}
