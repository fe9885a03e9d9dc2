/*
 * Parses JSON into an instance of a given class with one shared Gson.
 */
package com.galdaria.webapp.https;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
