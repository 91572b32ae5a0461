package com.dorderel.channelcore.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static String objectToJson(Object object) {
        Gson gson = new Gson();
        String result = gson.toJson(object);
        return result;
    }

    /**
     * Returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
     */
    public static <T> T jsonToSignBean(String jsonData, Class<T> clas) {
        Gson gson = new Gson();
        T result = gson.fromJson(jsonData, clas);
        return result;
    }

}
