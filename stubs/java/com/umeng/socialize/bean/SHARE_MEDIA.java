// Stand-in for the Umeng social share/sign-in SDK (not served by any registry): the platforms.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    /** The lower-case name, e.g. "qq" or "weixin_circle", as login URLs name the platform. */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
