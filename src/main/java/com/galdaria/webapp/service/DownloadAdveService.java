/*
 * Downloads one image URL into the app's external cache directory and records the saved file name
 * in preferences. startDownloadAdve runs on the caller, stores the cache path in a static field,
 * and starts the service only when that directory exists and is mounted. The IntentService then
 * handles each intent on its worker thread, one at a time. The worker streams the response into a
 * file named after the URL's last segment and stores that name under the advName key through
 * SPUtils; on an I/O failure it deletes the file instead.
 */
package com.galdaria.webapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import androidx.core.os.EnvironmentCompat;

import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.SPUtils;
import com.momo.zxing.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadAdveService extends IntentService {

    /**
     * Intents carrying any other action are ignored by onHandleIntent.
     */
    private static final String ACTION_DOWNLOAD_ADVE = "com.galdaria.democollections.service";
    private static final String EXTRA_URL = "url";


    /**
     * Written by startDownloadAdve just before startService and read on the worker thread, so the
     * target folder is whatever the most recent caller found.
     */
    private static String imageCachePath;

    public static void startDownloadAdve(Context context, String url) {

        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; in that case, or
        // when the state isn't mounted, nothing starts and the URL is dropped without notice.
        boolean isSDCardExist = cacheDir != null && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(cacheDir));
        if (isSDCardExist) {
            imageCachePath = cacheDir.getAbsolutePath();
            Intent intent = new Intent(context, DownloadAdveService.class);
            intent.setAction(ACTION_DOWNLOAD_ADVE);
            intent.putExtra(EXTRA_URL, url);
            context.startService(intent);
        }

    }

    public DownloadAdveService() {
        super("DownloadAdveService");
    }

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so SPUtils.put has a Context on the worker thread.
        context = this;
        L.d("onCreate()---" + Thread.currentThread().getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        L.d("onHandlerIntent(Intent intent" + Thread.currentThread().getId());
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_ADVE.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                handleActionDownloadAdve(url);
            }
        }
    }

    /**
     * Handle action DownloadAdve in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDownloadAdve(String url) {
        //下载

        InputStream is = null;
        FileOutputStream out = null;
        File newImageFile = null;
        try {
            //要保存的图片文件
            if (!StringUtils.isImgUrl(url)) {
                // When StringUtils.isImgUrl returns false, no file is touched and the stored name
                // stays as it was.
                return;
            }
            int index = url.lastIndexOf("/");
            String newFileName = url.substring(index + 1, url.length());
            newImageFile = new File(imageCachePath + File.separator + newFileName);

            if (newImageFile.exists()) {
                // Deleting first means that if the connection then fails, no file of this name
                // remains.
                newImageFile.delete();
            }
            //建立连接
            URL imgUrl = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) imgUrl.openConnection();
            //连接指定的资源
            httpConn.connect();
            //获取网络输入流
            is = httpConn.getInputStream();
            //建立文件
            //写入文件
            out = new FileOutputStream(newImageFile);
            int readLength = 0;
            byte[] buf = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((readLength = is.read(buf)) != -1) {
                out.write(buf, 0, readLength);
                out.flush();
            }
            // Reached only after the whole body is written, so a failed download keeps the
            // previously stored name.
            SPUtils.put(context, "advName", newFileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A partly written file is removed on either caught failure, so a truncated image
            // isn't left under this name.
            if (newImageFile != null && newImageFile.exists()) {
                newImageFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (newImageFile != null && newImageFile.exists()) {
                newImageFile.delete();
            }
        } finally {
            // Closes whichever streams were opened, whether the download succeeded, failed or
            // returned early.
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
