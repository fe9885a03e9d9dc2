// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): a platform's single-sign-on handler. Nothing is sent anywhere, so a result handed back to
// authorizeCallBack is only logged.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    private final int requestCode;
    private String targetUrl;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /** The activity-result request code this handler answers to. */
    public int getRequestCode() {
        return requestCode;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d("UMSsoHandler", "result " + resultCode + " for request " + requestCode + ", target " + targetUrl);
    }
}
