// Stand-in for the Umeng social share/sign-in SDK (not served by any registry). Sign-in is not
// rebuilt: it signs nobody in, unless a test's own call to setAccount gave it an account. Sharing is
// not rebuilt: openShare shows a plain chooser of the platforms under the share title and shares
// nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private static String accountUid;
    private static Map<String, Object> accountInfo;

    private String shareContent;
    private Object shareImage;
    private String targetUrl;

    UMSocialService() {
    }

    /** For tests only: every platform signs in as uid with the given user info. */
    public static synchronized void setAccount(String uid, Map<String, Object> info) {
        accountUid = uid;
        accountInfo = info;
    }

    /** For tests only: back to signing nobody in. */
    public static synchronized void clearAccount() {
        setAccount(null, null);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        String uid = accountUid;
        if (uid == null) {
            listener.onError(new SocializeException("sign-in with " + platform + " is not available here"), platform);
        } else {
            Bundle value = new Bundle();
            value.putString("uid", uid);
            listener.onComplete(value, platform);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = accountInfo;
        if (accountUid == null || info == null) {
            listener.onComplete(500, new HashMap<String, Object>());
        } else {
            listener.onComplete(200, new HashMap<String, Object>(info));
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, new SocializeEntity());
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** A picture: its URL (String) or a drawable resource id (Integer). */
    public void setShareImage(Object image) {
        shareImage = image;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public AlertDialog openShare(Activity activity, String title, final SHARE_MEDIA... platforms) {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("UMSocialService", "nothing shared to " + platforms[which] + ": "
                                + shareContent + ", " + shareImage + ", " + targetUrl);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
