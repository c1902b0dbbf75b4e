/*
 * Global payment flags held in static fields, shared by every caller in the process.
 */
package com.yx.gamesdk.utils;

public class Constants {
    /**
     * 当前订单的支付结果是否已回调给游戏
     */
    public static boolean ISPAYCALLBACK = false;
    /**
     * 支付弹窗是否在操作中（点击时置为 true，关闭时置为 false）
     */
    public static boolean PAYDIALOGSHOWING = false;
}
