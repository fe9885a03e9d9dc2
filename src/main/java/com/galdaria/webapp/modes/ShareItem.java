/*
 * Carries a page's share request (title, body text, image and link), which
 * ShareManage.setShareContent takes field for field.
 */
package com.galdaria.webapp.modes;

/**
 * What a page asks to share.
 */
public class ShareItem {

    public String title;
    public String content;
    public String imageurl;
    public String targetUrl;

    public ShareItem(String title, String content, String imageurl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imageurl = imageurl;
        this.targetUrl = targetUrl;
    }
}
