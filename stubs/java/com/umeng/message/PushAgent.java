// Stand-in for the Umeng push SDK (not served by any registry): no push service is reached; enable
// makes a registration id once on this device, and a test hands a delivered message to
// getNotificationClickHandler().handleMessage(context, message).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per application: under Robolectric each test has an application of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }

    public void enable(IUmengRegisterCallback callback) {
        String id = UmengRegistrar.getRegistrationId(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            UmengRegistrar.prefs(context).edit().putString(UmengRegistrar.KEY_ID, id).apply();
        }
        if (callback != null) {
            callback.onRegistered(id);
        }
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
