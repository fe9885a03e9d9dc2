/*
 * Hosts a Browser view inside a pull-to-refresh layout, with an error panel and a share button in
 * the title bar. newInstance stores the title and URL as arguments; onActivityCreated reads them
 * and calls initView before the base class's onActivityCreated. initView loads the URL and
 * registers listeners: a page start turns the refresh spinner on or off by network state, a
 * finished page stops it and hides the error panel, and a page error shows the panel. Refresh,
 * reload and share are handled here, and activity results are passed on to the browser.
 */
package com.galdaria.webapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.browser.listeners.PageErrorListeners;
import com.galdaria.webapp.browser.listeners.PageReadyListeners;
import com.galdaria.webapp.browser.listeners.PageStartedListeners;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.utils.OverrideUrlUtils;
import com.galdaria.webapp.utils.Utils;

public class WebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Browser browser;
    private View layoutError;
    private ImageView imgReload;
    private String titleText = "";
    /**
     * Kept only when no arguments bundle is set; a bundle without "url" makes this null.
     */
    private String url = "http://app.example";
    private DrawerLayout mDrawerLayout;
    private ImageView share;
    private SwipeRefreshLayout mSwipeLayout;

    public static WebFragment newInstance(String text, String url) {
        WebFragment newFragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("titleText", text);
        args.putString("url", url);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before initView so that loadUrl gets the passed URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleText = bundle.getString("titleText");
            url = bundle.getString("url");
        }
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

        return rootView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Looks the button up in the fragment's view, so this only works after onCreateView; title
        // comes from the base class.
        share = (ImageView) getView().findViewById(R.id.share);
        share.setOnClickListener(this);
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        browser = (Browser) getView().findViewById(R.id.browser);
        layoutError = getView().findViewById(R.id.layoutError);
        imgReload = (ImageView) getView().findViewById(R.id.imgReload);
        imgReload.setOnClickListener(this);
        browser.loadUrl(url);
        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Four ARGB colours that the spinner cycles through.
        mSwipeLayout.setColorSchemeColors(0xFF00DDFF, 0xFF99CC00, 0xFFFFBB33, 0xFFFF4444);
        browser.pageReadyListeners.add(new PageReadyListeners.PageReadyListener() {
            @Override
            public void run(Context context, Browser itself, String url) {
                mSwipeLayout.setRefreshing(false);
                // The error panel is hidden only while the browser itself is on screen.
                if (itself.isShown())
                    layoutError.setVisibility(View.GONE);
            }
        });
        browser.pageStartedListeners.add(new PageStartedListeners.PageStartedListener() {
            @Override
            public void run(Context context, Browser itself, String url, Bitmap favicon) {
                // A result of 0 means no network: a toast appears and the spinner stays off.
                if (Utils.isNetworkAvailable(context) == 0) {
                    Utils.showToast(context, "暂无网络");
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mSwipeLayout.setRefreshing(true);
                }
            }
        });
        browser.pageErrorListeners.add(new PageErrorListeners.PageErrorListener() {
            @Override
            public void run(Context context, Browser itself, String failingUrl) {
                // Shows the panel only if it is not already visible.
                if (!layoutError.isShown())
                    layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initView(View v) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the browser's activityResult callback; browser is set in initView,
        // which runs in onActivityCreated.
        browser.activityResult.run(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(context) == 0) {
            Utils.showToast(context, "暂无网络");
            mSwipeLayout.setRefreshing(false);
        } else {
            String s = browser.getUrl();
            // On the local error page a reload would load the error page again, so the browser
            // goes back to the page before it.
            if (s.equals("file:///android_asset/error.html")) {
                browser.goBack();
            } else {
                browser.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgReload:
                // Makes the browser visible first, then reloads the current page.
                browser.setVisibility(View.VISIBLE);
                browser.reload();
                break;
            case R.id.share:
                // Hands OverrideUrlUtils a fixed local share URL whose query gives title, content,
                // imageurl and targetUrl.
                OverrideUrlUtils.share(getActivity(), "http://local/share?title=测试&content=测试&imageurl='https://gss0.bdstatic.com/5eR1dDebRNRTm2_p8IuM_a/res/img/logo/logo201509091.png'&targetUrl='https://www.hao123.com/'");
                break;
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

}
