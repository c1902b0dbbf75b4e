/*
 * Reads, writes and clears the stored crash text through SPUtils under one fixed key, with the
 * crash time kept under a second key.
 */
package com.yx.gamesdk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志存在 SPUtils 中：CrashHandler 保存，LogReportUtils 在初始化时上报，成功后删除。
 */
public class CrashHandlerInfoUtils {

    private static final String CRASH_INFO = "CRASHHANDLERINFO";

    /**
     * 保存崩溃日志（堆栈文本）和崩溃时间 ERRORLOGTIME
     */
    public static void saveCrashHandlerInfo(Context context, String info) {
        SPUtils.put(context, CRASH_INFO, info);
        // The time is stored as yyyy-MM-dd HH:mm:ss text; delCrashHandlerInfo does not remove it.
        SPUtils.put(context, "ERRORLOGTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    public static String getCrashHandlerInfo(Context context) {
        // Returns an empty string when nothing is saved.
        return (String) SPUtils.get(context, CRASH_INFO, "");
    }

    public static void delCrashHandlerInfo(Context context) {
        SPUtils.put(context, CRASH_INFO, null);
    }
}
