/*
 * Thin helpers over the host app's resources, screen metrics and the SPUtils preferences file,
 * plus parsing of a stored account-list JSON. Preference reads use typed defaults, so a missing
 * key gives an empty string or 0.
 */
package com.yx.gamesdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    /**
     * 按名字查找宿主应用的资源 id（用 BaseInfo.gContext），找不到返回 0
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(BaseInfo.gContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier searches the context's own package, so names from another package are not
        // found and give 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dipValue) {
        return Util.DensityUtil.dip2px(context, dipValue);
    }

    public static int getScreenWidth(Context context) {
        return Util.GetScreenParams.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return Util.GetScreenParams.getHeight(context);
    }

    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    /**
     * value 为 null 时删除该 key
     */
    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static int getIntKeyForValue(Context context, String key) {
        // The value must have been stored as an int; a string stored under the key makes the cast
        // throw ClassCastException.
        return (Integer) SPUtils.get(context, key, 0);
    }

    /**
     * 旧版本保存在 "yx_info" 中的账号列表（JSON 数组 [{"u":..,"p":..,"s":..}]），格式不对时返回空列表
     */
    public static List<LoginInfo> getLoginInfo(Context context, String loginInfo) {
        try {
            // Gson returns null for null or empty input, which the null check turns into an empty
            // list.
            List<LoginInfo> list = new Gson().fromJson(loginInfo, new TypeToken<List<LoginInfo>>() {
            }.getType());
            if (list != null) {
                return list;
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return new ArrayList<LoginInfo>();
    }
}
