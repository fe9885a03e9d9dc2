// Stand-in for the com.momo.zxing scanner library's helpers (not served by any registry).
package com.momo.zxing.utils;

import android.net.Uri;

import java.util.Locale;

public class StringUtils {
    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp"};

    /** True for an http or https URL whose path ends in an image extension. */
    public static boolean isImgUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (path == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
