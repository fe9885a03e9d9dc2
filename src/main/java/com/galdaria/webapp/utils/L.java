package com.galdaria.webapp.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class L {

    /**
     * All messages share this tag, so logcat can filter them together.
     */
    private static final String TAG = "webapp";

    public static void d(String msg) {
        // Log refuses a null message, and some callers log values that may be null.
        Log.d(TAG, String.valueOf(msg));
    }
}
