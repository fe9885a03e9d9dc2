package com.galdaria.webapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean as such, anything else as its text (the app keeps flags and strings).
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other values are stored as text: 5 becomes "5", null becomes "null", so get needs a
            // String default for them.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background; a read right after already sees the new value.
        editor.apply();
    }

    /**
     * The stored value, read as the default's type (Boolean or String); the default when nothing
     * is stored.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A default that is neither Boolean nor String throws ClassCastException here, as does a
        // key stored as Boolean read with a String default.
        return sp.getString(key, (String) defaultObject);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }
}
