/*
 * Singleton that connects the app to a push SDK. onAppStart stores the context, starts the push
 * agent and enables it with a callback that logs the device token. onDealMsg installs a click
 * handler: custom-action notifications open MessageActivity, URL notifications open WebActivity,
 * and other actions use the SDK's default behavior. Both activities are started with
 * FLAG_ACTIVITY_NEW_TASK because the context given by the SDK need not be an activity.
 */
package com.galdaria.webapp.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.galdaria.webapp.activity.MessageActivity;
import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.utils.L;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

public class PushManage {

    private static PushManage mInstance;
    /**
     * Set only by onAppStart; the register callback reads it, and enable is called only after it
     * is assigned.
     */
    private Context mContext;

    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            // The token is read back from the registrar by context rather than taken from the
            // callback's registrationId argument.
            String device_token = UmengRegistrar.getRegistrationId(mContext);
            L.d("token:" + device_token);
        }
    };


    private PushManage(){

    }


    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized PushManage getInstance() {
        if (mInstance == null) {
            mInstance = new PushManage();
        }
        return mInstance;
    }

    public void onAppStart(Context context) {
        this.mContext = context;
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
    }
    /**
     * Notification clicks use the custom routing only after this has been called on the agent.
     */
    public void onDealMsg(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }


    /**
     * Field initializers run when the singleton is built, so the handler is non-null whenever
     * onDealMsg installs it.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            openMessageActivity(context, uMessage);
        }

        @Override
        public void openUrl(Context context, UMessage uMessage) {
            openUrlActivity(context, uMessage);
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }

        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
        }
    };

    private void openMessageActivity(Context context, UMessage msg) {
        Intent intent = new Intent(context, MessageActivity.class);
        // Starting an activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Gson mGson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("titleText", msg.title);
        // The message's custom payload is passed on as the raw string, under the same keys that
        // MessageActivity reads.
        bundle.putString("pushMessage", msg.custom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openUrlActivity(Context context, UMessage msg) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The keys "url" and "titleText" are the same argument keys WebFragmentFixup reads.
        bundle.putString("url", msg.url);
        bundle.putString("titleText", msg.title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
