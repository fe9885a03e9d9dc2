// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the WeChat handler; the app id and secret go nowhere.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(5004);
    }
}
