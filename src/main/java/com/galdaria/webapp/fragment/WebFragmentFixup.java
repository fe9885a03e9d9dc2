/*
 * Hosts a Browser web view inside a pull-to-refresh layout, with an optional navigation bar that
 * holds a title, a left-menu button and a dropdown action menu. onCreate reads the url, title and
 * isFirstLoad arguments; initView then loads the url and registers page listeners on the browser.
 * Those listeners share the isFirstLoad flag: the first page start shows the loadingView dialog,
 * later starts use the swipe spinner, a ready page hides the spinner and the error overlay, and a
 * failed page shows layoutError. Picks from the action menu either build a share query for
 * OverrideUrlUtils.share or start the QR capture activity. isNav, isNavMenu, mNavMenuConfig,
 * loadingView, title, context and mRootView are inherited fields.
 */
package com.galdaria.webapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.browser.listeners.PageErrorListeners;
import com.galdaria.webapp.browser.listeners.PageReadyListeners;
import com.galdaria.webapp.browser.listeners.PageStartedListeners;
import com.galdaria.webapp.browser.listeners.ReceivedTitleListeners;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.NavMenuConfig;
import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.OverrideUrlUtils;
import com.galdaria.webapp.utils.Utils;
import com.galdaria.webapp.views.ActionMenuPopuWindow;
import com.momo.zxing.activity.CaptureActivity;

public class WebFragmentFixup extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnTabReselectListener {
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * 框架
     */
    private Browser browser;
    /**
     * Error overlay; the error listener shows it, and the ready listener hides it again once the
     * browser is shown.
     */
    private View layoutError;

    private ImageView imgReload, mLeftMenu;
    private String url;
    /**
     * Starts true and is then overwritten from the arguments. It is cleared by the first ready or
     * error callback, so only the first load uses the loading dialog and later loads use the swipe
     * spinner.
     */
    private boolean isFirstLoad = true;
    /**
     * When empty or null, the first title the page reports fills it in.
     */
    private String titleText = "";

    private ImageView share;

    /**
     * Stays null unless onCreate built it from a configured nav menu, so the share click checks it
     * first.
     */
    private ActionMenuPopuWindow popuWindow;

    private boolean isLeftMenu;

    /**
     * Sets no arguments, so onCreate reads url, titleText and isFirstLoad only from a bundle
     * supplied through setArguments.
     */
    public static WebFragmentFixup newInstance() {
        WebFragmentFixup fragment = new WebFragmentFixup();
        return fragment;
    }

    /**
     * 获取mainActivity的引用
     */
    private MainActivityFixup mMainActivity;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivityFixup; the
        // reference is later used to open the left menu.
        mMainActivity = (MainActivityFixup) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The popup is built from the same navigation list that onItemClick indexes by
            // position, and this fragment is passed as its callback.
            if (isNav && isNavMenu && mNavMenuConfig != null) {
                popuWindow = new ActionMenuPopuWindow(getContext(), mNavMenuConfig.getNavigtionMenu());
                popuWindow.onEventCallback(this);
            }
            // getBoolean returns false when the key is absent, so a bundle without "isFirstLoad"
            // goes straight to the swipe-spinner path.
            isFirstLoad = bundle.getBoolean("isFirstLoad");
            titleText = bundle.getString("titleText");
            url = bundle.getString("url");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The root view is cached, and so is the browser with its page state. It is detached from
        // its old parent before being returned, because a view that still has a parent cannot be
        // added again. initView runs only on first inflation, so listeners are never registered
        // twice.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_web, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // getView() is non-null only after onCreateView, so this lookup depends on the base class
        // calling initTitle after the view exists.
        title = (TextView) getView().findViewById(R.id.navTitle);
        title.setText(titleText);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initView(View v) {

        // Without navigation the whole bar is hidden and the share and left-menu buttons are never
        // wired.
        if (!isNav) {
            v.findViewById(R.id.navLayout).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.navLayout).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nav_color));
            if (isNavMenu && mNavMenuConfig != null) {
                // The share button appears only when the configured menu has at least one item.
                if (!mNavMenuConfig.getNavigtionMenu().isEmpty()) {
                    share = (ImageView) v.findViewById(R.id.share);
                    share.setOnClickListener(this);
                    share.setVisibility(View.VISIBLE);
                }
            }
            isLeftMenu = getResources().getBoolean(R.bool.is_left_menu);
            if (isLeftMenu) {
                mLeftMenu = (ImageView) v.findViewById(R.id.ivOpenLeft);
                mLeftMenu.setVisibility(View.VISIBLE);
                mLeftMenu.setOnClickListener(this);
            }

        }

        browser = (Browser) v.findViewById(R.id.browser);
        // The full-screen video container comes from the activity layout, not from this fragment's
        // layout.
        browser.setVideoFullView((FrameLayout) getActivity().findViewById(R.id.frameLayout));
        layoutError = v.findViewById(R.id.layoutError);
        imgReload = (ImageView) v.findViewById(R.id.imgReload);
        imgReload.setOnClickListener(this);

        browser.loadUrl(url);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setColorSchemeColors(0xff00ddff, 0xff99cc00, 0xffffbb33, 0xffff4444);

        browser.pageReadyListeners.add(new PageReadyListeners.PageReadyListener() {
            @Override
            public void run(Context context, Browser _browser, String url) {
                if (isFirstLoad) {
                    // The dialog is dismissed only while it is attached and visible and the
                    // fragment is resumed; otherwise it is left to the lifecycle hooks below.
                    if (loadingView != null && loadingView.isAdded() && !loadingView.isHidden() && isResumed())
                        loadingView.dismiss();
                    isFirstLoad = false;
                }
                mSwipeLayout.setRefreshing(false);
                // The error overlay is hidden only if the browser itself is visible, for example
                // after imgReload made it visible again.
                if (_browser.isShown()) {
                    layoutError.setVisibility(View.GONE);
                }
            }
        });

        browser.pageStartedListeners.add(new PageStartedListeners.PageStartedListener() {
            @Override
            public void run(Context context, Browser _browser, String url, Bitmap favicon) {
                // A result of 0 is treated as offline: the user gets a no-network toast and the
                // spinner is stopped instead of the page start being shown.
                if (Utils.isNetworkAvailable(context) == 0) {
                    Utils.showToast(context, "暂无网络");
                    mSwipeLayout.setRefreshing(false);
                } else if (isFirstLoad) {
                    // The dialog is shown only if it is not already added and the activity is not
                    // finishing, so repeated page starts during the first load don't add it twice.
                    if (!loadingView.isAdded() && !getActivity().isFinishing())
                        loadingView.show(getFragmentManager(), "load");
                } else {
                    mSwipeLayout.setRefreshing(true);
                }

            }
        });

        browser.pageErrorListeners.add(new PageErrorListeners.PageErrorListener() {

            @Override
            public void run(Context context, Browser _browser, String url) {
                // A failed first load also ends the first-load phase, so a later retry shows the
                // swipe spinner rather than the dialog.
                if (isFirstLoad) {
                    if (loadingView != null && loadingView.isAdded())
                        loadingView.dismiss();
                    isFirstLoad = false;
                }
                if (!layoutError.isShown()) {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        });

        browser.receivedTitleListeners.add(new ReceivedTitleListeners.ReceivedTitleListener() {

            @Override
            public void run(Context context, Browser view, String titleStr) {
                // A title passed in the arguments wins. For example, "News" stays fixed, while an
                // empty argument takes the first page title reported and then keeps it for later
                // pages.
                if (TextUtils.isEmpty(titleText)) {
                    titleText = titleStr;
                    title.setText(titleText);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the fragment, not the web view, so they are forwarded to the
        // browser's own handler.
        browser.activityResult.run(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(context) == 0) {
            Utils.showToast(context, "暂无网络");
            mSwipeLayout.setRefreshing(false);
        } else {
            String url = browser.getUrl();
            // On the bundled error page a reload would only reload that page, so it steps back to
            // the page that failed instead.
            if (url.equals("file:///android_asset/error.html")) {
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
                // The browser is made visible before reloading so that the ready listener's
                // isShown check can hide the error overlay.
                browser.setVisibility(View.VISIBLE);
                browser.reload();
                break;
            case R.id.ivOpenLeft:
                mMainActivity.openLeftMenu();
                break;
            case R.id.share:
                if (popuWindow != null)
                    popuWindow.showAsDropDown(share, 0, -10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the popup was built from in onCreate.
        NavMenuConfig.NavigtionMenu itemData = mNavMenuConfig.getNavigtionMenu().get(position);
        switch (itemData.getId()) {
            // share
            case 100:
                String _title = browser.getTitle();
                String desc = this.browser.description;
                if (TextUtils.isEmpty(desc)) {
                    // The page description is preferred; the page title is used when it is empty.
                    desc = _title;
                }
                L.d(desc);
                String _targetUrl = browser.getUrl();
                // The image value is the launcher icon's numeric resource id as a string, not a
                // URL, which is why it is not encoded.
                String _image = String.valueOf(R.mipmap.ic_launcher);
                // Values are URL-encoded, so a title or URL containing "&" or "=" stays whole in
                // the query parsed by OverrideUrlUtils.share.
                StringBuffer share = new StringBuffer();
                share.append("http://local/share?");
                share.append("title=" + Uri.encode(_title))
                        .append("&")
                        .append("content=" + Uri.encode(desc))
                        .append("&")
                        .append("targeturl=" + Uri.encode(_targetUrl))
                        .append("&")
                        .append("imageurl=" + _image);

                OverrideUrlUtils.share(context, share.toString());
                break;
            // scan
            case 200:
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
                break;
        }

        // The popup is dismissed after every pick, including ids that match neither case.
        popuWindow.dismiss();
    }

    @Override
    public void onTabReselect() {
        if (browser != null) {
            String bUrl = browser.getUrl();
            // The fragment's own url argument is reloaded only when the browser has navigated away
            // from its original URL; an empty current URL or being on the original page leaves it
            // as is.
            if (!TextUtils.isEmpty(bUrl) && !browser.getmOriginalUrl().equals(bUrl)) {
                browser.loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingView != null) {
            // The loading dialog is closed whenever the fragment resumes, pauses or loses its
            // view, so it can't outlive a page change or the view.
            loadingView.myDissmis();
        }
    }

    @Override
    public void onPause() {
        if (loadingView != null) {
            loadingView.myDissmis();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (loadingView != null) {
            loadingView.myDissmis();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
