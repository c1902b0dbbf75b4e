/*
 * Parses JSON into the given class with a new Gson, returning null for malformed JSON; null or
 * empty input also gives null from Gson.
 */
package com.yx.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    /**
     * JSON 转成对象，格式不对时返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
