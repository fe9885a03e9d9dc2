/*
 * Sets up the Umeng share service under the "com.umeng.share" descriptor and opens its share
 * panel. getInstance replaces the static instance with a new one. The add*Platform methods
 * register SSO handlers and return that instance for chaining. Then setShareContent fills in the
 * text, image and target url, and show opens the panel with the kept title. The QQ, QZone and
 * WeChat handlers and show all cast the context to Activity, so it must be one.
 */
package com.galdaria.webapp.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Wraps the Umeng social SDK for sharing. Like LoginManage, each getInstance call builds a fresh
 * object, so the platforms have to be added again on every new instance.
 */
public class ShareManage {
    private static ShareManage mInstance;
    private final Context mcontext;
    private UMSocialService mController;
    private String mTitle;

    private ShareManage(Context mcontext) {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        this.mcontext = mcontext;
    }

    public static ShareManage getInstance(Context context){
        mInstance = new ShareManage(context);
        return mInstance;
    }

    public ShareManage addSinaPlatform() {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Returns the static instance, which is this object unless getInstance has run again
        // since.
        return mInstance;
    }

    public ShareManage addQQQZonePlatform(String APP_ID, String AppKey) {
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mcontext, APP_ID, AppKey);
        qZoneSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addQQPlatform(String APP_ID, String AppKey) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext, APP_ID, AppKey);
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addWXPlatform(String APP_ID, String AppSecret) {
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxHandler.addToSocialSDK();
        return mInstance;
    }

    /**
     * imageurl is a picture URL, or a drawable resource id written as digits (the nav menu sends
     * the app icon's).
     */
    public void setShareContent(String title, String content, String imageurl, String targetUrl) {
        mTitle = title;
        mController.setShareContent(content);
        // E.g. "12345" is sent as resource id 12345, while a URL goes in as text; a null or empty
        // imageurl also takes the text path.
        if (!TextUtils.isEmpty(imageurl) && TextUtils.isDigitsOnly(imageurl)) {
            mController.setShareImage(Integer.valueOf(imageurl));
        } else {
            mController.setShareImage(imageurl);
        }
        mController.setTargetUrl(targetUrl);
    }

    public void show(SHARE_MEDIA... platforms) {
        // mTitle comes from the last setShareContent call and is null before one.
        mController.openShare((Activity) mcontext, mTitle, platforms);
    }
}
