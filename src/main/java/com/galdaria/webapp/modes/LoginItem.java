package com.galdaria.webapp.modes;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A sign-in request from a page: the platform name (e.g. "qq", "sina", "weixin") and where the
 * result goes, a forward url or a JS callback method.
 */
public class LoginItem {

    public String platform;
    public String forwardurl;
    /**
     * The constructor leaves this null; it is set afterwards when a page asks for a JS callback.
     */
    public String callbackMethod;

    public LoginItem(String platform, String forwardurl) {
        this.platform = platform;
        this.forwardurl = forwardurl;
    }

    /**
     * The platform whose name matches, ignoring case; null if none does.
     */
    public SHARE_MEDIA getPlatform() {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            // Names are matched against the enum's toString, so only the spellings SHARE_MEDIA
            // prints are accepted.
            if (media.toString().equalsIgnoreCase(platform)) {
                return media;
            }
        }
        return null;
    }
}
