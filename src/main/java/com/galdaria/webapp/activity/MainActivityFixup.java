/*
 * Hosts the main screen: a drawer that can be switched on and a bottom tab bar whose tabs come
 * from the bottom.json asset, each tab holding a WebFragmentFixup for that item's URL. initView
 * reads the left and bottom menu switches first, shows a splash dialog and asks PageDataPresenter
 * for startup data, which comes back through the MainView methods. It then sets the layout and
 * builds the drawer and the tabs, which both need the layout in place. The activity registers with
 * EventBus in initView and unregisters in onDestroy. A CheckUpdate event makes the UpDateControl
 * check for an update.
 */
package com.galdaria.webapp.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.galdaria.webapp.fragment.OnTabReselectListener;
import com.galdaria.webapp.fragment.SplashFragment;
import com.galdaria.webapp.fragment.WebFragmentFixup;
import com.galdaria.webapp.https.GsonUtils;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.manage.PushManage;
import com.galdaria.webapp.modes.CheckUpdate;
import com.galdaria.webapp.modes.InitDataMode;
import com.galdaria.webapp.modes.MenuItem2;
import com.galdaria.webapp.modes.Menus2;
import com.galdaria.webapp.presenter.PageDataPresenter;
import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.ResourcesUtil;
import com.galdaria.webapp.utils.SelectorUtils;
import com.galdaria.webapp.utils.UpDateControl;
import com.galdaria.webapp.utils.Utils;
import com.galdaria.webapp.views.MainView;
import com.galdaria.webapp.views.MyFragmentTabHost;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class MainActivityFixup extends BaseActivity implements MainView,
        TabHost.OnTabChangeListener {
    /**
     * Read from the main_backgroud array: element 0 is a color string, and element 1 is used only
     * when element 0 is empty.
     */
    private String[] mBackgroudRes;

    private boolean isLeftMenu;
    private boolean isBottomMenu;

    private DrawerLayout mDrawerLayout;
    private MyFragmentTabHost mTabHost;
    private WebFragmentFixup currentFragment;

    private UpDateControl upDateControl;

    @Override
    public void initView() {
        // This call runs on every start of this screen, while the one in MainApplication depends
        // on is_push_message.
        PushManage.getInstance().onAppStart(mcontext);

        EventBus.getDefault().register(this);
        // Must run before initLeftMenu and initBottom, which branch on the two flags it sets.
        initConfig();
        SplashFragment splashFragment = new SplashFragment();
        // Uses the platform fragment manager, while the tabs use the support one from
        // getSupportFragmentManager.
        splashFragment.show(getFragmentManager(), "splashFragment");
        PageDataPresenter pageDataPresenter = new PageDataPresenter(this);
        pageDataPresenter.initPageData(mcontext);
        // The layout has to be set before initLeftMenu and initBottom look up their views.
        setContentView(R.layout.activity_main_fixup);

        initLeftMenu();
        initBottom();

        upDateControl = new UpDateControl(mcontext);
    }

    private void initConfig() {
        isLeftMenu = getResources().getBoolean(R.bool.is_left_menu);
        isBottomMenu = getResources().getBoolean(R.bool.is_bottom_menu);
    }

    private void initLeftMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

        if (isLeftMenu) {
            //左侧背景
            mBackgroudRes = getResources().getStringArray(R.array.main_backgroud);
            // An empty color string selects the image named at index 1, resolved through
            // ResourcesUtil.getMipmapId. Any other value must be a color Color.parseColor accepts,
            // or it throws IllegalArgumentException.
            if (TextUtils.isEmpty(mBackgroudRes[0])) {
                mDrawerLayout.setBackgroundResource(ResourcesUtil.getMipmapId(this, mBackgroudRes[1]));
            } else {
                mDrawerLayout.setBackgroundColor(Color.parseColor(mBackgroudRes[0]));
            }
            //侧拉打开
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            //添加侧拉滑动事件
            initEvents();
        } else {
            //侧拉关闭
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void initEvents() {

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 内容布局
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                // scale：1->0
                float scale = 1 - slideOffset;
                // slideOffset runs from 0 (closed) to 1 (open), so scale goes from 1 to 0 and
                // rightScale shrinks the content from 1.0 to 0.8. At half open, scale 0.5 gives
                // rightScale 0.9.
                float rightScale = 0.8f + scale * 0.2f;
                // A drawer tagged LEFT grows from 0.7 to 1.0 and fades from alpha 0.6 to 1.0,
                // while the content slides right by the drawer width times the offset, pinned at
                // its left edge. At half open that is scale 0.85, alpha 0.8 and half the width.
                // Any other drawer pushes the content left, pinned at its right edge, with the
                // same content shrink.
                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent,
                            mMenu.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    ViewHelper.setTranslationX(mContent,
                            -mMenu.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
    }


    private void initBottom() {
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(this);
        // setup must come before loadProperties adds the tabs; the tab fragments go into the
        // realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Dividers are switched off only above API 10, since LinearLayout.setShowDividers exists
        // from API 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
        loadProperties();

        mTabHost.setCurrentTab(0);
        // Tabs are still added and tab 0 is selected before the host view is hidden.
        if (!isBottomMenu) {
            mTabHost.setVisibility(View.GONE);
        }

    }

    private void loadProperties() {
        String json = Utils.readJsonFileFromAsset(this, "bottom.json");
        // A missing or empty asset stops startup with a JsonParseException, because no tab can be
        // built without it.
        if (TextUtils.isEmpty(json)) {
            throw new JsonParseException("json 解析异常");
        }
        Menus2 menus = GsonUtils.jsonToBean(json, Menus2.class);

        int index = 0;
        boolean isAllTextOrIcon = false;
        // Style 1 shows both title and icon, style 2 only the icon and style 3 only the title, as
        // the branches below apply them.
        if (isBottomMenu) {
            // 判断是否全部文字
            //判断是否全部图标
            int textTabCount = 0;
            int iconTabCount = 0;
            for (MenuItem2 item : menus.getItems()) {
                if (item.getStyle() == 3) {
                    textTabCount += 1;
                }
                if (item.getStyle() == 2) {
                    iconTabCount += 1;
                }
            }
            // True when every item is style 3 or every item is style 2: styles 3, 3, 3 give true
            // and 1, 3, 3 give false. In the all-text case each title gets a fixed 45dp height and
            // the unused icon is removed.
            if (textTabCount == menus.getItems().size() || iconTabCount == menus.getItems().size()) {
                isAllTextOrIcon = true;
            }
        }

        for (final MenuItem2 item : menus.getItems()) {
            // Tags run tab0, tab1 and so on in item order; getCurrentFragment passes the current
            // tab's tag to findFragmentByTag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("tab" + index);
            View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
            // When the bottom menu is off, the indicators keep their inflated defaults, since the
            // bar is hidden.
            if (isBottomMenu) {
                //显示
                int norColor = Color.parseColor(menus.getItemNormalColor());
                int checkedColor = Color.parseColor(menus.getItemPressColor());
                // The tab background switches between the normal and pressed item colors through
                // SelectorUtils; both colors must parse, or Color.parseColor throws.
                indicator.setBackgroundDrawable(SelectorUtils.generatorDrawableState(norColor, checkedColor));
                //标题显示
                TextView title = (TextView) indicator.findViewById(R.id.tab_title);
                ImageView tabIcon = (ImageView) indicator.findViewById(R.id.ivTabIcon);
                if (item.getStyle() == 1 || item.getStyle() == 3) {
                    // A style 1 tab keeps its icon because isAllTextOrIcon is false whenever such
                    // a tab is present.
                    if (isAllTextOrIcon) {
                        tabIcon.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                Utils.dip2px(this, 45));
                        title.setLayoutParams(params);
                    }
                    String textNormalColor = menus.getTextNormalColor();
                    String textPressColor = menus.getTextPressColor();
                    ColorStateList textStateColor = SelectorUtils.createColorStateList(
                            Color.parseColor(textNormalColor),
                            Color.parseColor(textPressColor));
                    title.setTextColor(textStateColor);
                    title.setText(item.getName());
                }

                if (item.getStyle() == 1 || item.getStyle() == 2) {
                    StateListDrawable iconStateDrawable = SelectorUtils.generatorDrawableState(
                            this, item.getIconNormal(), item.getIconPress());
                    tabIcon.setImageDrawable(iconStateDrawable);
                    if (item.getStyle() == 2) {
                        title.setVisibility(View.GONE);
                    }
                    // Icon-only tabs get a full-width, 45dp-high icon centred inside, whether or
                    // not every item is icon-only.
                    if (item.getStyle() == 2) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                Utils.dip2px(this, 45));
                        tabIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        tabIcon.setLayoutParams(params);
                    }
                }
            }


            tabSpec.setIndicator(indicator);
            // Returns a bare empty View for every tag; the page content comes from the
            // WebFragmentFixup class and the arguments passed to addTab below.
            tabSpec.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivityFixup.this);
                }
            });
            Bundle args = new Bundle();
            // isFirstLoad is false only for tab 0 and true for every later tab; each fragment also
            // gets its item's title and URL.
            boolean isFirst = true;
            if (index == 0) {
                isFirst = false;
            }
            args.putBoolean("isFirstLoad", isFirst);
            args.putString("titleText", item.getTitle());
            args.putString("url", item.getUrl());
            // A new instance is created here only to obtain WebFragmentFixup's class.
            mTabHost.addTab(tabSpec, WebFragmentFixup.newInstance().getClass(), args);

            index++;
        }

    }

    /**
     * 获取当前显示的fragment
     *
     * @return
     */
    public Fragment getCurrentFragment() {
        // findFragmentByTag returns null when no fragment is attached under the current tab's tag.
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so back leaves the screen at once.
        finish();
    }

    @Override
    public void initMainDatas(InitDataMode response) {
        // Startup data from PageDataPresenter is only logged here.
        L.d(response.toString());
    }

    /**
     * Errors reported by the presenter are ignored.
     */
    @Override
    public void error(String msg, Object tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        getCurrentFragment().onActivityResult(requestCode, resultCode, data);

        // The result is also offered to the social SDK's single sign-on handler registered for
        // this request code, if there is one.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (upDateControl != null) {
            upDateControl.destory();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CheckUpdate event while the activity
     * is registered.
     */
    public void onEventMainThread(CheckUpdate checkUpdate) {
        upDateControl.checkUpDate();
    }


    /**
     * 打开侧栏
     */
    public void openLeftMenu() {
        // Does nothing when the left menu is off, which matches the closed lock mode set in
        // initLeftMenu.
        if (isLeftMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }

    }

    @Override
    public void onTabChanged(String tabId) {
        // Runs on every tab change. The fragment that is now current is told through onTabReselect
        // if it implements OnTabReselectListener.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
            OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
            listener.onTabReselect();
        }
    }
}
