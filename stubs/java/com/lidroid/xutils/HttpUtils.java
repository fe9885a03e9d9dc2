// Stand-in for xUtils 2 (not served by any registry): a small working downloader. A background
// thread fetches the url with HttpURLConnection into the target file and reports start, progress,
// success or failure on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * This stub returns nothing, unlike xUtils 2, whose download returns an HttpHandler that can
     * cancel the request.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException
                            ? (HttpException) e : new HttpException(e.toString(), e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private File fetch(String url, File file, final RequestCallBack<File> callBack) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException("HTTP " + status + " for " + url);
            }
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final long loaded = current;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, loaded, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
