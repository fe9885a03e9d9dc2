// Stand-in for the Umeng push SDK (not served by any registry): reads the registration id that
// PushAgent.enable keeps in this device's SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
    static final String PREFS = "umeng_push";
    static final String KEY_ID = "registration_id";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id made by PushAgent.enable, or "" when there is none yet. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }
}
