// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the QQ handler; the app id and key go nowhere.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5002);
    }
}
