/*
 * Recognises special URLs from web pages and turns them into native actions: sharing, third-party
 * login, dialing, cache clearing, opening a scan screen, SMS and mqqwpa chat links. Each method
 * that takes a URL tests it against its own pattern, runs the action on a match and returns true
 * so the caller can treat the URL as handled, else false. The overloads taking a ShareItem or
 * LoginItem, and qrcoder(Context), skip that test and return true. Share and login parse their
 * query by hand into item objects, then gate on a boolean resource and network state. The static
 * dialog and handler serve only cleanCache.
 */
package com.galdaria.webapp.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.manage.LoginManage;
import com.galdaria.webapp.manage.ShareManage;
import com.galdaria.webapp.modes.LoginItem;
import com.galdaria.webapp.modes.ShareItem;
import com.momo.zxing.activity.CaptureActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class OverrideUrlUtils {

    /**
     * Holds the dialog from the most recent cleanCache call; handleMessage dismisses whichever one
     * this refers to.
     */
    private static ProgressDialog progressDialog;
    /**
     * Built with no looper argument, it binds to the looper of the thread that initializes this
     * class, so dismiss runs there and not on the cache-clearing thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };

    /**
     *
     * 1,负责分享
     *
     * @param mContext
     * @param url
     * @return
     */
    public static boolean share(Context mContext,String url) {
        boolean flag = false;
        //http://local/share?title='123'&content='456'&imageurl='789'&targeturl='012'
        String shareStr = "http://local/share?";
        if(url.contains(shareStr )) {
            String parameter = url.substring(shareStr.length());
            String title = "";
            String content = "";
            String imageurl = "";
            String targetUrl = "";
            //共享内容
            if (!TextUtils.isEmpty(parameter)) {
                // Each value is decoded after the split, so an encoded "&" or "=" stays in it.
                String[] params = parameter.split("&");
                for (int i = 0; i < params.length; i++) {
                    // Keys are tested with contains in this order, the first hit claims the chunk,
                    // and the value is read from just after the key's length. In
                    // "title='Hi'&imageurl='a.png'", title becomes 'Hi' with its quotes, while
                    // imageurl becomes a.png because only imageurl and targeturl are stripped of
                    // quotes. A repeated key overwrites the earlier value.
                    if (params[i].contains("title=")) {
                        title = decode(params[i].substring("title=".length()));
                    } else if (params[i].contains("content=")) {
                        content = decode(params[i].substring("content=".length()));
                    } else if (params[i].contains("imageurl=")) {
                        imageurl = decode(params[i].substring("imageurl=".length())).replace("'", "");
                    } else if (params[i].contains("targeturl=")) {
                        targetUrl = decode(params[i].substring("targeturl=".length())).replace("'", "");
                    }
                }
            }
            ShareItem shareItem = new ShareItem(title,content,imageurl,targetUrl);
            share(mContext,shareItem);
            flag = true;
        }
        return flag;
    }

    /**
     * Turns percent escapes into characters and '+' into a space; UTF-8 is always supported, so
     * the catch is only a raw-text fallback, while a malformed escape throws
     * IllegalArgumentException to the caller.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Shows a toast instead of sharing when the is_share resource is false or
     * Utils.isNetworkAvailable returns 0; it returns true in every case, so the URL is consumed
     * even when nothing is shared.
     */
    public static boolean share(Context mContext,ShareItem shareItem) {
        //友盟分享
        boolean isShare = mContext.getResources().getBoolean(R.bool.is_share);
        if (!isShare) {
            Utils.showToast(mContext, "你没有开通分享功能哦!");
        } else {
            if (Utils.isNetworkAvailable(mContext) == 0) {
                Utils.showToast(mContext, "请链接网络！");
            } else {
                String QQ_APP_ID = mContext.getResources().getString(R.string.QQ_APP_ID);
                String QQ_AppSecret = mContext.getResources().getString(R.string.QQ_AppSecret);
                String WX_APP_ID = mContext.getResources().getString(R.string.WX_APP_ID);
                String WX_AppSecret = mContext.getResources().getString(R.string.WX_AppSecret);
                // Four platforms are registered with keys from string resources, and the panel
                // then offers WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA.
                ShareManage shareManage = ShareManage.getInstance(mContext)
                        .addSinaPlatform()
                        .addQQQZonePlatform(QQ_APP_ID, QQ_AppSecret)
                        .addQQPlatform(QQ_APP_ID, QQ_AppSecret)
                        .addWXPlatform(WX_APP_ID, WX_AppSecret);
                shareManage.setShareContent(shareItem.title, shareItem.content, shareItem.imageurl, shareItem.targetUrl);
                shareManage.show(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
            }
        }
        return true;
    }

    /**
     * 2, 负责登录
     *
     * @param mContext
     * @param view
     * @param url
     * @return
     */
    public static boolean login(Context mContext,final WebView view,String url) {
        boolean flag = false;
        //http://local/login?platform=qq&forwardurl=...
        String loginStr = "http://local/login?";

        if (url.contains(loginStr)) {
            String parameter = url.substring(loginStr.length());
            String platformStr = "";
            String forwardurl = "";
            if (!TextUtils.isEmpty(parameter)) {
                String[] params = parameter.split("&");
                for (int i = 0; i < params.length; i++) {
                    if (params[i].contains("platform")) {
                        platformStr = params[i].split("=")[1];
                    } else if (params[i].contains("forwardurl=")) {
                        forwardurl = params[i].substring("forwardurl=".length()).replace("'", "");
                    }
                }
                final LoginItem loginItem = new LoginItem(platformStr,forwardurl);
                login(mContext,view,loginItem);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Applies the same gates as share, using is_login, and always returns true. On success the
     * listener reports to the page by loading a forward URL, which takes priority, or else by
     * calling a JS function; when neither is set, the page is left alone.
     */
    public static boolean login(final Context mContext, final WebView view, final LoginItem loginItem) {
        boolean isLogin = mContext.getResources().getBoolean(R.bool.is_login);
        if (!isLogin) {
            Utils.showToast(mContext, "你没有开通联合登陆功能哦!");
        } else {
            if (Utils.isNetworkAvailable(mContext) == 0) {
                Utils.showToast(mContext, "请链接网络！");
            } else {
                //第三方登录联合登录
                String QQ_APP_ID = mContext.getResources().getString(R.string.QQ_APP_ID);
                String QQ_AppSecret = mContext.getResources().getString(R.string.QQ_AppSecret);
                String WX_APP_ID = mContext.getResources().getString(R.string.WX_APP_ID);
                String WX_AppSecret = mContext.getResources().getString(R.string.WX_AppSecret);
                LoginManage.getInstance(mContext).addSinaPlatform()
                        .addQQPlatform(QQ_APP_ID,QQ_AppSecret)
                        .addWXPlatform(WX_APP_ID,WX_AppSecret);
                LoginManage.getInstance(mContext).login(loginItem.getPlatform(), new LoginManage.onLoginListener() {

                    @Override
                    public void loginSuccess(int status, SHARE_MEDIA platform, String uid, Map<String, Object> info) {

                        try {
                        //拼接地址
                        String path = loginItem.forwardurl;
                        if (loginItem.forwardurl != null && !TextUtils.isEmpty(loginItem.forwardurl)) {

                            StringBuilder url = new StringBuilder(path);

                            if (!path.contains("?")) {
                                url.append("?");
                            } else if (path.trim().charAt(path.length() - 1) != '&') {
                                url.append("&");
                            }
                            url.append("platform").append("=").append(platform.toString()).append("&");
                            url.append("uid").append("=").append(uid).append("&");

                            for (Map.Entry<String, Object> entry : info.entrySet()) {
                                url.append(entry.getKey()).append("=");
                                url.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8")).append("&");
                            }
                            view.loadUrl(url.toString());
                            L.d(url.toString());
                        }else if (loginItem.callbackMethod != null && !TextUtils.isEmpty(loginItem.callbackMethod)) {
                            //回调页面的JS方法
                            info.put("platform", platform.toString());
                            info.put("uid", uid);
                            Gson gson = new Gson();
                            final String result = gson.toJson(info);
                            L.d(result);
                            // The JSON goes in single quotes as the function's string argument;
                            // posting runs loadUrl on the view's thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:" + loginItem.callbackMethod + "('" + result + "')");
                                }
                            });
                        }
                        } catch (UnsupportedEncodingException e) {
                            // Only URLEncoder throws this; when it does, the forward URL is not
                            // loaded.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void loginError(String errorMsg) {
                        //登陆失败
                    }
                });
            }

        }
        return true;
    }

    /**
     * 3, 负责拨打电话: the dialer opens with the number, and the user places the call.
     *
     * @param mContext
     * @param url
     * @return
     */
    public static boolean tel(Context mContext, String url) {
        boolean flag = false;
        //tel
        String tel = "tel:";

        // The whole URL is parsed as the dial URI, so "tel:10086" puts 10086 in the dialer.
        if (url.contains(tel)) {
            flag = true;
            Uri uriTel = Uri.parse(url);
            Intent intentTel = new Intent(Intent.ACTION_DIAL, uriTel);
            // The dialer starts only when CALL_PHONE has been granted; otherwise nothing opens and
            // true is still returned.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                mContext.startActivity(intentTel);
            }
        }
        return flag;
    }

    /**
     * 4, 负责清除缓存
     * @param mContext
     * @param view
     * @param url
     * @return
     */
    public static boolean cleanCache(Context mContext,String url,WebView view) {
        boolean flag = false;
        //http://local/cleanCache?
        String cleanCache = "http://local/cleanCache?";
        if (url.contains(cleanCache)) {
            flag = true;
            cleanCache(mContext,view);
        }
        return flag;
    }
    public static void cleanCache(final Context mContext,final WebView view) {
        // Indeterminate and not cancelable, so the user waits until the handler dismisses it.
        progressDialog = ProgressDialog.show(mContext,"正在清除...","请稍等...",true,false);
        // WebView methods may only be called on the main thread.
        view.clearCache(true);
        // The app's internal cache directory is cleared off the main thread, with the current time
        // passed to Browser.clearCacheFolder; dismissal is then queued one second later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //删除/data/data/package name/cache目录
                Browser.clearCacheFolder(mContext,mContext.getCacheDir(),System.currentTimeMillis());
                handler.sendEmptyMessageDelayed(0,1000);
            }
        }).start();
    }

    /**
     * 5, 负责二维码扫描
     * @param url
     * @return
     */

    public static boolean qrcoder(Context context,String url) {
        boolean flag = false;
        //http://local/qrcoder?
        String pattern = "http://local/qrcoder?";
        if (pattern.equals(url)) {
            qrcoder(context);
            flag = true;
        }
        return flag;
    }

    public static boolean qrcoder(Context context) {
        // Opens CaptureActivity when the is_qcode resource is true, otherwise shows a toast; true
        // either way.
        boolean isRQCode = context.getResources().getBoolean(R.bool.is_qcode);
        if (isRQCode) {
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } else {
            Utils.showToast(context, "您没有开通扫一扫功能哦!");
        }
        return true;
    }

    /**
     * 6, 负责短信功能
     * @param mContext
     * @param url
     * @return
     */
    public static boolean sms(Context mContext, String url) {
        //sms:
        boolean flag = false;
        String sms = "sms:";
        if (url.contains(sms)) {
            flag = true;
            // Drops the first four characters and uses the smsto scheme for ACTION_SENDTO:
            // "sms:10086" becomes "smsto:10086", which assumes the URL starts with "sms:".
            Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + url.substring(sms.length())));
            mContext.startActivity(intent);
        }
        return flag;
    }

    /**
     * 7, 负责QQ聊天
     * @param context
     * @param url
     * @param view
     * @return
     */
    public static boolean QQChat(Context context, String url, WebView view) {
        String chat = "mqqwpa://im/chat?";
        boolean flag = false;
        if (url.contains(chat)) {
            flag = true;
            // The mqqwpa URL is handed unchanged to whichever app handles it through ACTION_VIEW.
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(in);
        }
        return flag;
    }
}
