/*
 * Checks a remote endpoint for a newer app version, downloads the package, and opens the system
 * installer for it. checkUpDate posts the update request; when the reported version number is
 * higher than the installed one, a CustomDialog offers the update, and its click listener calls
 * upDate with the reported download path. upDate saves the file to a fixed path on external
 * storage and reports progress in a single notification. It then hands the file to installAPK only
 * if the file's package name and signatures match the running app. setUpNotification must run
 * before the download starts, because the download callbacks use the builder and manager it
 * creates.
 */
package com.galdaria.webapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import androidx.core.app.NotificationCompat;
import android.view.View;

import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.dialog.CustomDialog;
import com.galdaria.webapp.https.BaseDelegate;
import com.galdaria.webapp.https.OkHttpClientManager;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.UpdateMode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Arrays;

/**
 * 升级控制库
 */
public class UpDateControl {

    /**
     * Kept in a field so the click listener can hide it and destory can dismiss it later.
     */
    private CustomDialog customDialog = null;
    private Context context;

    public UpDateControl(Context context) {
        this.context = context;
    }

    /**
     * 检测升级
     */
    public void checkUpDate() {
        // The update request is sent only when the network helper returns a nonzero value;
        // otherwise nothing happens.
        if (Utils.isNetworkAvailable(context) != 0) {
            OkHttpClientManager.postAsyn(context, context.getResources().getString(R.string.api_updata), null, new BaseDelegate.ResultCallback<UpdateMode>() {
                @Override
                public void onError(Request request, Object tag, Exception e) {

                }

                @Override
                public void onResponse(final UpdateMode response, Object tag) {
                    // An update is offered only when the server's version number is strictly
                    // greater, so an equal or older server version shows no dialog.
                    if (Utils.longVersionCode(context) < response.getDatas().getV_no()) {
                        customDialog = new CustomDialog(context, "title", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is hidden before the download starts, so the user is
                                // not shown it again during the download.
                                customDialog.hide();
                                upDate(response.getDatas().getApp_path());
                            }
                        });
                        customDialog.show("发现最新版本\n", "稍后再说", "马上更新");
                    }
                }

            });
        }
    }

    /**
     * The start, progress, success and failure paths all use this one id, so they update or cancel
     * the same notification entry.
     */
    private static final int NOTIFY_ID = 0;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;

    /**
     * app升级下载
     */
    public void upDate(String updatePath) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Every download goes to the same file at the root of external storage. If storage is
            // not mounted, upDate does nothing.
            final String dowloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/update.app";
            //创建文件
            File updateFile = new File(dowloadDir);
            // Any leftover file from an earlier attempt is deleted first, so the download writes a
            // fresh copy.
            if (updateFile.exists()) {
                updateFile.delete();
            }
            // Must come before the download, because onStart and onLoading dereference mBuilder
            // and mNotificationManager.
            setUpNotification();
            // 创建文件下载的类对象
            HttpUtils http = new HttpUtils();
            // The timeout is in milliseconds, so this is ten seconds.
            http.configTimeout(10000);
            http.download(updatePath, dowloadDir, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The progress notification is removed before the installer is opened.
                    mNotificationManager.cancel(NOTIFY_ID);
                    installAPK(responseInfo.result);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Without a content length (total 0 or -1) the bar runs indeterminate.
                    int result = total > 0 ? (int) (current * 100 / total) : 0;
                    // For example, current 512 and total 2048 give 512*100/2048 = 25 percent. The
                    // product is computed in long, so large files do not overflow before the
                    // division.
                    mBuilder.setProgress(100, result, total <= 0);
                    mBuilder.setTicker("正在下载...");
                    mBuilder.setContentTitle("正在下载...");
                    mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    mBuilder.setTicker("开始下载...");
                    mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                    super.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure the notification is removed and nothing else happens, so the
                    // partial file stays at dowloadDir until the next upDate deletes it.
                    mNotificationManager.cancel(NOTIFY_ID);
                }

                /**
                 * 安装APP的: only a package of this app signed like it, else nothing
                 * @param file
                 */
                private void installAPK(File file) {
                    PackageManager pm = context.getPackageManager();
                    // Reads the downloaded archive's package info with signatures. The result is
                    // null if the file cannot be parsed as a package.
                    PackageInfo update = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
                    try {
                        PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        // Arrays.equals compares the two signature arrays element by element, so
                        // the order and count of signatures must match exactly.
                        if (update == null || !own.packageName.equals(update.packageName)
                                || own.signatures == null || !Arrays.equals(own.signatures, update.signatures)) {
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    }
                    // Called with the current time as its last argument, after the checks pass and
                    // before the installer opens.
                    Browser.clearCacheFolder(context, context.getCacheDir(), System.currentTimeMillis());
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Needed because context may not be an Activity, and starting an activity from
                    // a non-Activity context requires a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package-archive MIME type on a file URI lets the system's package
                    // installer handle the intent.
                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * 设置notification
     */
    private void setUpNotification() {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        //点击通知时移除通知
        PendingIntent contentIntent = PendingIntent.getActivity(context, 200, new Intent(context, MainActivityFixup.class), PendingIntent.FLAG_ONE_SHOT);
        // Starts at 0 of 100 with a determinate bar; onLoading later switches it to indeterminate
        // when the total size is unknown.
        mBuilder.setContentIntent(contentIntent).setTicker("准备下载...")
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true).setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher).setProgress(100, 0, false);
        //发送通知
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }
	
	 public void destory(){
		// The field is set to null after dismissing, so a repeated call does nothing.
		if (customDialog != null){
            customDialog.dismiss();
			customDialog = null;
        }
		
	}
}
