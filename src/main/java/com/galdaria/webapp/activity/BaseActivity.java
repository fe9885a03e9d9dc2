/*
 * Base for the app's screens. onCreate reads the navigation bar settings from resources, then
 * calls the initView, initTitle and initData hooks in that order, then creates the shared loading
 * dialog and reads its tag name. Subclasses override the hooks and onClick. onResume and onPause
 * report each screen to MobclickAgent.
 */
package com.galdaria.webapp.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.galdaria.webapp.fragment.LoadDialog;
import com.galdaria.webapp.ke.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mcontext;
    protected boolean isNavLayout;//是否有导航栏
    protected boolean isNavMenu;
    /**
     * Set only when is_nav is true; otherwise it stays 0, and isNavMenu stays false.
     */
    protected int mNavColor;

    protected LoadDialog loadingView;
    protected String loadGifName;
    protected boolean isFirstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNavLayout = getResources().getBoolean(R.bool.is_nav);
        if (isNavLayout) {
            mNavColor = ContextCompat.getColor(this, R.color.nav_color);
            isNavMenu = getResources().getBoolean(R.bool.is_nav_menu);
        }
        mcontext = this;
        // 打开debug开关
        MobclickAgent.setDebugMode(true);
        // The hooks run before loadingView and loadGifName are assigned below, so code that runs
        // directly inside a hook cannot use them yet; callbacks that fire later can.
        initView();
        initTitle();
        initData();
        loadingView = new LoadDialog();
        loadGifName = getResources().getString(R.string.load_animation);


    }

    public void initData() {
    }

    public void initView() {
    }

    public void initTitle() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(mcontext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so each time the screen leaves the foreground
        // is counted.
        MobclickAgent.onPause(mcontext);
    }

}
