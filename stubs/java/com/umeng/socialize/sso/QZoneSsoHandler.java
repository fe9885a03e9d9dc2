// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the QZone handler; the app id and key go nowhere.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5003);
    }
}
