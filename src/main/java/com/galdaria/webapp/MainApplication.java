/*
 * When the is_push_message boolean resource is true, sets up push handling at process start by
 * calling onDealMsg and then onAppStart on the PushManage singleton with the application context;
 * otherwise nothing runs here.
 */
package com.galdaria.webapp;

import android.app.Application;

import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.manage.PushManage;
import com.umeng.message.PushAgent;

import java.io.File;

public class MainApplication extends Application {

    private File extStorageAppBasePath;
    private File extStorageAppCachePath;
    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();

        if (getResources().getBoolean(R.bool.is_push_message)){
            PushManage.getInstance().onDealMsg(getApplicationContext());
            PushManage.getInstance().onAppStart(getApplicationContext());
        }
    }
}
