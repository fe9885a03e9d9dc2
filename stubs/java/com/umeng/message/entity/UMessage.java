// Stand-in for the Umeng push SDK (not served by any registry): a delivered push message.
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String custom;
    public String url;
    /** What a click does: "go_custom", "go_url", "go_activity" or "go_app". */
    public String after_open;
}
