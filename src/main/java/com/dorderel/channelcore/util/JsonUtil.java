/*
 * Converts objects to JSON text and back with Gson; each call builds its own Gson with default
 * settings.
 */
package com.dorderel.channelcore.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static String objectToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T jsonToSignBean(String jsonData, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, clazz);
    }

}
