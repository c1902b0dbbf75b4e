/*
 * Static helpers for the SDK: the activation report and its stored flag, a network check, manifest
 * meta-data readers with a file fallback, MD5 hex, screen and density conversion, form encoding
 * and click throttling. activate gathers device and channel fields and signs them with the MD5 of
 * the app id plus the time. It sends them through GetDataImpl only while the per-app flag in
 * "activate_xml" is absent or "no"; GetDataImpl sets it to "yes" on success. The click checks keep
 * their last times in static fields shared by all callers.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Util {

    public static void activate(Context context) {
        // Seconds since the epoch; the same string goes into both "time" and the signature.
        String time = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("time", time);
        params.put("appid", BaseInfo.gAppId);
        params.put("agent_id", CommonUtils.getAgentId(context));
        params.put("site_id", CommonUtils.getSiteId(context));
        params.put("imei", CommonUtils.getDeviceParams(context));
        params.put("package", context.getPackageName());
        params.put("model", SystemUtil.getSystemModel());
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(BaseInfo.gContext)+"");
        // The signature is the MD5 of the app id followed by the seconds string, for example app
        // id "12" and time "1234567890" hash "121234567890".
        params.put("sign", MD5.getMD5String(BaseInfo.gAppId + time));
        // The key includes the app id, so each app id has its own flag; the NULL sentinel is the
        // default when none is stored.
        String flag = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE).getString("yxflag" + BaseInfo.gAppId, NULL);
        // The first run stores "no" before sending, so if this attempt fails it is retried on
        // later calls while a network is available.
        if (NULL.equals(flag)) {
            Util.setActivateFlag("no", context);
        }
        // For example, a flag of "yes" sends nothing, and a flag of "no" with no network also
        // skips sending.
        if (NULL.equals(flag) || ("no".equals(flag) && isNeorkConnected(context))) {
            String url = "http://tj.stats-host.example/sdk/total.php";
            // Runs synchronously on the caller's thread, and the reply text is ignored.
            GetDataImpl.getInstance(context).activateGame(url, params, true);
        }
    }

    public static void setActivateFlag(String flag, Context context) {
        SharedPreferences spf = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = spf.edit();
        et.putString("yxflag" + BaseInfo.gAppId, flag);
        // commit writes to storage before it returns, unlike apply.
        et.commit();

    }

    /**
     * Sentinel text meaning that no flag was stored; it is a string, not a null reference.
     */
    public final static String NULL = "NULL";

    public static boolean isNeorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected.
        return null != info && info.isConnectedOrConnecting();
    }

    /**
     * ***********************************
     * 获取Manifest中的Meta-data
     * ************************************
     */
    public static int getIntFromMateData(Context context, String key) {
        // Returns 0 when the meta-data, the key or the package lookup is missing, so a stored 0
        // looks the same as an absent value; Bundle.getInt also gives 0 for a non-int value.
        int value = 0;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            if (metaData == null) {
                return 0;
            }

            value = metaData.getInt(key);
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A manifest value that is neither empty nor "0" is written to a file named after the key at
     * the root of external storage. Otherwise the file's contents are read back, and null is
     * returned when neither source has a value.
     */
    public static String getStringFromMateData(Context context, String key) {

        String value = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            if (metaData != null) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + key;
        if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
            //存到本地
            try {
                FileOutputStream out = new FileOutputStream(dirPath);
                out.write(value.getBytes());
                out.flush();
                out.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(dirPath);
            if (file.exists()) {
                try {
                    InputStream is = new FileInputStream(file);
                    // Reads the whole file in one call; for a local file available() gives its
                    // full remaining size.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    // The stored value stands in whenever the manifest gives none, "" or "0".
                    if (buffer.length > 0) {
                        value = new String(buffer, "UTF-8");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    
    /**
     * Returns the digest as 32 lowercase hex characters, or null if MD5 or UTF-8 is unavailable.
     */
    public static final String MD5Calc(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] btInput = s.getBytes("utf-8");
            digest.update(btInput);
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                int byteValue = messageDigest[i];
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1
                // becomes 255, which prints as "ff".
                if (byteValue < 0)
                    byteValue += 256;
                // Pads single-digit values, so 10 prints as "0a" and every byte yields two
                // characters.
                if (byteValue < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(byteValue));
            }
            digest.reset();
            return hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 屏幕的宽高
     */
    public static class GetScreenParams {
        
        public static int getWidth(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Size in pixels of the default display, read through the older Display getters.
            return windowManager.getDefaultDisplay().getWidth();
        }
        
        public static int getHeight(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return windowManager.getDefaultDisplay().getHeight();
        }
    }

    public static class DensityUtil {

        /**
         * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
         */
        public static int dip2px(Context context, float dipValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel; for example 10dip at
            // density 2.75 gives 27.5 + 0.5, which becomes 28.
            return (int) (dipValue * scale + 0.5f);
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // For example 100px at density 3 gives 33.33 + 0.5, which becomes 33.
            return (int) (pxValue / scale + 0.5f);
        }

    }

    /**
     * Gives "key=value" pairs joined by "&" in the map's iteration order; for example {a:"1", b:"x
     * y"} gives "a=1&b=x+y". With an empty map, deleteCharAt(-1) throws, the exception is caught
     * and an empty buffer comes back.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * 防止暴力点击
     */
    private static long mLastClickTime;

    /**
     * Returns false and records the time only when at least cutDownTime ms have passed since the
     * last accepted click; rejected clicks do not move the window. With 1000, clicks at t, t+400
     * and t+1000 give false, true, false.
     */
    public static boolean isFastDoubleClick(long cutDownTime) {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD >= cutDownTime) {
            mLastClickTime = time;
            return false;
        }
        return true;
    }

    private static long firsttime = 0;
    /**
     * 判断是否反复点击，两次间隔不超过 second 秒即视为反复点击
     */
    public static boolean isdoubleclick(int second) {
        // The first call only records the time and returns false; each later call compares with
        // the previous call, even a rejected one. With second=1, calls at 0, 800 and 2000 ms give
        // false, true, false.
        if (firsttime == 0) {
            firsttime = new Date().getTime();
        } else {
            long time = new Date().getTime();
            long interval = time - firsttime;
            Log.i("yx", "两次单击间隔时间：" + interval);
            firsttime = time;
            if (interval <= (second * 1000)) {
                Log.i("yx", "两次单击间隔时间少于" + second + "秒：");
                return true;
            }
        }
        return false;

    }
}
