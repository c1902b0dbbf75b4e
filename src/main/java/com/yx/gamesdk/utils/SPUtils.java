/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed call
 * from the runtime type of the value or the default.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences，Utils 的读写方法也用这个文件。
 */
public class SPUtils {

    public static final String FILE_NAME = "yx_sdk_sp";

    /**
     * 按值的类型保存；String 为 null 时删除该 key。commit 同步写盘，崩溃时保存的日志也能落盘。
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type falls here: null removes the key, a String is stored, and anything
            // else, such as a Double, throws ClassCastException.
            editor.putString(key, (String) object);
        }
        editor.commit();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // The stored type must match the default's type: an int saved by put and read with a
        // String default throws ClassCastException. A null default lands here and returns null
        // when the key is absent.
        return sp.getString(key, (String) defaultObject);
    }
}
