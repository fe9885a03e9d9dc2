package com.galdaria.webapp.utils;

import android.content.Context;

public class ResourcesUtil {

    /**
     * The id of the mipmap with this name, or 0 when there is none.
     */
    public static int getMipmapId(Context context, String name) {
        // The name has no extension or folder, e.g. "ic_launcher".
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
