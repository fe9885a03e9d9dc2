// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the one configuration, holding the SSO handlers by the request code each answers to.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler registered for requestCode, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
