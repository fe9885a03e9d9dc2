/*
 * Static helpers that take a Context and keep no state: they read this package's version, check
 * for a connected network, show a short toast, read an asset as UTF-8 text, and convert dp to
 * pixels or read the screen width. The two version readers and the asset reader catch their
 * checked exceptions and return a fallback instead ("", 0 or null), so callers must test for that
 * value rather than catch.
 */
package com.galdaria.webapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Looks up this app's own package with no extra flags; both version readers share it and turn
     * its NameNotFoundException into their fallback.
     */
    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String longVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's versionCode, compared with the server's v_no; 0 when the package cannot be read.
     */
    public static int longVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 0 when there is no connected active network, 1 otherwise.
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either step can yield null (no service, or no active network), and both cases end as
        // "not available" below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns an int flag rather than a boolean, so callers compare against 0 or 1.
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The asset's text as UTF-8, or null when it is missing.
     */
    public static String readJsonFileFromAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so an asset of any length ends up
            // whole in the buffer.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes only once all bytes are in, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // in stays null when open itself threw, so close only what was opened; a close failure
            // is ignored because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 rather than 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
