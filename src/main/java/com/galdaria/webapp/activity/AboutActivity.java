/*
 * Shows an about screen with an optional navigation bar, which has a fixed title and a back arrow,
 * and a label with the app's version plus a suffix from resources. BaseActivity.onCreate calls
 * initView, which builds everything here.
 */
package com.galdaria.webapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.utils.Utils;

public class AboutActivity extends BaseActivity {
    private TextView mTitle;
    private Bundle mBundle;
    private ImageView mBackAction;
    private String mStrTitle = "关于";
    private RelativeLayout mNavLayout;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_about);
        mTitle = (TextView) findViewById(R.id.navTitle);
        //导航栏
        mNavLayout = (RelativeLayout) findViewById(R.id.navLayout);
        // isNavLayout is set by BaseActivity before initView runs. When it is false the bar is
        // hidden and the back arrow never gets a listener, so onClick only sees ivBack when the
        // bar is shown.
        if (!isNavLayout) {
            mNavLayout.setVisibility(View.GONE);
        } else {
            mTitle = (TextView) findViewById(R.id.navTitle);
            mNavLayout.setBackgroundColor(mNavColor);
            mTitle.setText(mStrTitle);
            mBackAction = (ImageView) findViewById(R.id.ivBack);
            mBackAction.setVisibility(View.VISIBLE);
            mBackAction.setOnClickListener(this);
        }

        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        String versionName = Utils.longVersionName(mcontext);
        String inside_version_code = getResources().getString(R.string.inside_version_code);
        // The label joins a leading space, V, the version name and the inside_version_code string
        // with no separator; version 2.1 and suffix "-beta" give " V2.1-beta".
        String about = " V" + versionName + inside_version_code;

        tv_code.setText(about);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

}
