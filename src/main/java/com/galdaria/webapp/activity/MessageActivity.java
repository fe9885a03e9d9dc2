/*
 * Shows a pushed message. The title and text arrive as the titleText and pushMessage intent extras
 * and are shown in an optional navigation bar and a message label. A back arrow in the bar
 * finishes the screen.
 */
package com.galdaria.webapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaria.webapp.ke.R;

public class MessageActivity extends BaseActivity {
    private TextView mTitle;
    private Bundle mBundle;
    private ImageView mBackAction;
    private String mStrTitle;
    private RelativeLayout mNavLayout;
    private TextView tv_msg;
    private String pushMessage;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_message);

        mTitle = (TextView) findViewById(R.id.navTitle);
        tv_msg = (TextView) findViewById(R.id.msg);
        //导航栏
        mNavLayout = (RelativeLayout) findViewById(R.id.navLayout);
        Bundle extras = getIntent().getExtras();
        // Without extras both strings stay null, and TextView.setText(null) shows an empty label.
        if (extras != null) {
            mStrTitle = extras.getString("titleText");
            pushMessage = extras.getString("pushMessage");
        }
        // When isNavLayout is false the bar is hidden, so the title is not shown anywhere.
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
        tv_msg.setText(pushMessage);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, and only when the bar is shown.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }


}
