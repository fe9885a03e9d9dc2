// Stand-in for the Umeng analytics SDK: the real one reports to outside servers that no run here
// may reach, so this one reports nothing and at most logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
        }
    }
}
