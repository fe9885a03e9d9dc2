/*
 * Wraps a social SDK controller to register Sina, WeChat and QQ login handlers and to run OAuth
 * login, user-info fetch and logout. getInstance builds a new object holding the given context,
 * and the add methods register platform handlers and return mInstance for chaining. login runs the
 * OAuth verification; when it yields a non-empty uid, getUserInfo fetches the platform profile and
 * hands it to the listener's loginSuccess. Progress and failures are shown as toasts, and every
 * SDK call casts the context to Activity, so the context must be an activity.
 */
package com.galdaria.webapp.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class LoginManage {
    /**
     * Replaced on every getInstance call, so the add methods return the most recently created
     * instance.
     */
    private static LoginManage mInstance;
    private final Context mcontext;
    /**
     * loginSuccess receives the profile status (200), the platform, the uid and the profile map as
     * accessTokens; loginError is called only when authorization returns no uid.
     */
    public interface onLoginListener {
        void loginSuccess(int code, SHARE_MEDIA platform, String uid, Map<String,Object> accessTokens);
        void loginError(String msg);
    }


    private UMSocialService mController;

    private LoginManage(Context mcontext) {
        // The SDK service is looked up under a fixed descriptor string, and the handlers added
        // below are registered with the SDK.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        this.mcontext = mcontext;
    }

    public static LoginManage getInstance(Context context){
        // There is no null check: each call builds a fresh object bound to the given context.
        mInstance = new LoginManage(context);
        return mInstance;
    }

    public LoginManage addSinaPlatform() {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        return mInstance;
    }


    public LoginManage addWXPlatform(String APP_ID, String AppSecret) {
        // appID、appKey
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext,APP_ID,AppSecret);
        wxHandler.addToSocialSDK();
        return mInstance;
    }

    public LoginManage addQQPlatform(String APP_ID, String AppSecret) {
        //参数1为上下文，参数2为QQ开放平台申请到的APP ID，参数3为QQ开放平台申请到的APP
        //KEY
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext,APP_ID,AppSecret);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    /**
     * Only the empty-uid path calls the listener; errors and cancels just show a toast, so the
     * caller is not notified of them.
     */
    public void login(SHARE_MEDIA platform, onLoginListener onLoginListener) {
        //授权
        mController.doOauthVerify((Activity) mcontext, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Log.d("test", e.toString());
                Toast.makeText(mcontext, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Log.d("test", "onComplete");
                String uid = value.getString("uid");
                // A non-empty uid counts as authorized and leads on to the profile fetch; a
                // missing or empty uid reports an authorization failure.
                if(!TextUtils.isEmpty(uid)){
                    Toast.makeText(mcontext, "登录成功", Toast.LENGTH_SHORT).show();
                    getUserInfo(platform, uid, onLoginListener);
                }
                    else{
                        onLoginListener.loginError("授权失败...");
                    Toast.makeText(mcontext, "授权失败...", Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "取消登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "正在登录...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only status 200 passes the profile map on; any other status shows a toast without calling
     * the listener, and a null listener is simply skipped.
     */
    public void getUserInfo(final SHARE_MEDIA platform, final String uid, final onLoginListener onLoginListener) {
        mController.getPlatformInfo((Activity)mcontext, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if(status == 200){
                    Log.d("test", info.toString());
                    if(onLoginListener != null){
                        onLoginListener.loginSuccess(status,platform,uid,info);
                    }
                } else {
                    Toast.makeText(mcontext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void logout(final SHARE_MEDIA platform) {
        mController.deleteOauth((Activity)mcontext, platform, new SocializeListeners.SocializeClientListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                String showText = "解除" + platform.toString() + "平台授权成功";
                // The failure text appends the status, so status 500 ends the message with
                // "[500]".
                if (status != 200) {
                    showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
                }
                Toast.makeText(mcontext, showText, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
