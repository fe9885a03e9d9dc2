/*
 * Shows one web page in a Browser view. The url and titleText extras choose the page and the bar
 * title, and the page listeners drive a loading dialog and an error panel. When a page starts, it
 * shows the dialog, or a toast and the error panel if there is no network. A page error dismisses
 * the dialog and shows the panel. A ready page dismisses the dialog, hides the panel and fills an
 * empty title from the page. The panel's reload image reloads the browser.
 */
package com.galdaria.webapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.browser.listeners.PageErrorListeners;
import com.galdaria.webapp.browser.listeners.PageReadyListeners;
import com.galdaria.webapp.browser.listeners.PageStartedListeners;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.utils.Utils;

public class WebActivity extends BaseActivity {
    private TextView mTitle;
    private Bundle mBundle;
    private ImageView mBackAction;
    private String mStrTitle;
    private RelativeLayout mNavLayout;
    private Browser mBrower;
    private String mUrl;
    //错误刷新
    private View mErrorView;
    private ImageView mErrorImage;
    private ViewStub mErrorLayout;


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);
        mBrower = (Browser) findViewById(R.id.browser);
        // The frame layout is handed to the browser as the container for full-screen video.
        mBrower.setVideoFullView((FrameLayout) findViewById(R.id.frameLayout));
        //导航栏
        mNavLayout = (RelativeLayout) findViewById(R.id.navLayout);
        //网络连接异常错误
        mErrorLayout = (ViewStub) findViewById(R.id.vsErrorLayout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("url");
        }
        if (!isNavLayout) {
            mNavLayout.setVisibility(View.GONE);
        } else {
            mTitle = (TextView) findViewById(R.id.navTitle);
            mNavLayout.setBackgroundColor(mNavColor);
            if (extras != null) {
                mStrTitle = extras.getString("titleText");
            }
            mTitle.setText(mStrTitle);
            mBackAction = (ImageView) findViewById(R.id.ivBack);
            mBackAction.setVisibility(View.VISIBLE);
            mBackAction.setOnClickListener(this);
        }

        //加载web
        mBrower.loadUrl(mUrl);
        mBrower.pageStartedListeners.add(new PageStartedListeners.PageStartedListener() {
            @Override
            public void run(Context context, Browser browser, String url, Bitmap favicon) {

                // A result of 0 from Utils.isNetworkAvailable counts as no connection, and in that
                // case the loading dialog is not shown.
                if (Utils.isNetworkAvailable(context) == 0) {
                    Utils.showToast(context, "暂无网络");
                    netrworkErrorLayout();
                } else {
                    // The isAdded check keeps the dialog fragment from being shown a second time
                    // while it is already added; loadGifName serves as its fragment tag.
                    if (!loadingView.isAdded()) {
                        loadingView.show(getSupportFragmentManager(), loadGifName);
                    }
                }

            }
        });

        mBrower.pageErrorListeners.add(new PageErrorListeners.PageErrorListener() {
            @Override
            public void run(Context context, Browser browser, String url) {
                loadingView.dismiss();
                netrworkErrorLayout();
            }
        });

        mBrower.pageReadyListeners.add(new PageReadyListeners.PageReadyListener() {
            @Override
            public void run(Context context, Browser browser, String url) {
                loadingView.dismiss();
                //如果能加载出来url，确定网络正常，隐藏错误刷新界面
                if (browser.isShown() && mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                // A title passed in the extras wins; otherwise each ready page whose bar title is
                // still empty fills it with the page's own title.
                if (TextUtils.isEmpty(mStrTitle)) {
                    mStrTitle = browser.getTitle();
                    if (mTitle != null) {
                        mTitle.setText(mStrTitle);
                    }
                }
            }

        });


    }

    //网络错误加载
    private void netrworkErrorLayout() {
        // A ViewStub can be inflated only once. The first call inflates it and connects the reload
        // image to onClick, and later calls just make the cached view visible again.
        if (mErrorView == null) {
            mErrorView = mErrorLayout.inflate();
            mErrorImage = (ImageView) mErrorView.findViewById(R.id.imgReload);
            mErrorImage.setOnClickListener(this);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReload:
                // The error panel stays visible until the ready listener hides it after the reload
                // succeeds.
                mBrower.setVisibility(View.VISIBLE);
                //刷新web
                mBrower.reload();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed when the screen pauses and again in onDestroy, so it does not
        // stay up after the page that showed it.
        loadingView.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingView.dismiss();
    }
}
