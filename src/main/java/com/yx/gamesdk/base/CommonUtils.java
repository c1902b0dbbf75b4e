package com.yx.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yx.gamesdk.statistics.util.Util;

/**
 * Static helpers that read the app's manifest meta-data, package and version info, SIM state and
 * device id. Each one falls back to a fixed value ("0", "", 0 or false) when the data is not
 * there, instead of throwing.
 */
public class CommonUtils {

    /**
     * Passed on to Util; its default for a missing key is decided there.
     */
    public static int getIntFromMateData(Context context, String key) {
        return Util.getIntFromMateData(context, key);
    }

    public static String getStringFromMateData(Context context, String key) {
        return Util.getStringFromMateData(context, key);
    }

    /**
     * Manifest 中的 meta-data，没有时为 false
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        // getMetaData never returns null, so a missing key reads as false.
        return getMetaData(context).getBoolean(key);
    }

    /**
     * 推广渠道 id（meta-data YX_AGENT_ID），没有时为 "0"
     */
    public static String getAgentId(Context context) {
        return getIdFromMateData(context, "YX_AGENT_ID");
    }

    /**
     * 推广位 id（meta-data YX_SITE_ID），没有时为 "0"
     */
    public static String getSiteId(Context context) {
        return getIdFromMateData(context, "YX_SITE_ID");
    }

    /**
     * 数字或文字的 meta-data 都读成文字
     */
    private static String getIdFromMateData(Context context, String key) {
        // Meta-data can be stored as a number, so it is read as an Object. A value of 1001 becomes
        // "1001", and a missing key becomes "0".
        Object value = getMetaData(context).get(key);
        return value == null ? "0" : value.toString();
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data has a null bundle, so an empty one is used and callers need
            // no null check.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetWorkAvailable(Context context) {
        // Network state comes from Util.
        return Util.isNeorkConnected(context);
    }

    /**
     * Installed means the package manager has info for the package. Flags 0 are enough for that
     * check.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有可用的 SIM 卡
     */
    public static boolean readSIMCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. An absent, locked or unknown SIM gives false.
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为 ""
     */
    public static String getDeviceParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is turned into "" so callers never get null.
        return androidId == null ? "" : androidId;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" when the package cannot be found.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found.
            return 0;
        }
    }
}
