package com.yx.gamesdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.yx.gamesdk.net.model.LoginReturn;

/**
 * 保存sdk需要用到的信息
 */
public class BaseInfo
{

    /**
     * @category 上下文环境
     */
    public static Context gContext = null;
    /**
     * 默认竖屏登录
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 是否有账号的升级信息 1 ：有
     */
    public static int isHaveAccountUpgrade;
    /**
     * @category SDK 版本号
     */
    public static final String gVersion = "1.0.2";

    /**
     * Empty until host code assigns it. Log uploads send whatever value is current at call time,
     * unencoded.
     */
    public static String gAppId = "";
    /**
     * Empty until host code assigns it.
     */
    public static String gAppKey = "";

    /**
     * @category 渠道
     */
    public static String gChannelId = "";

    /**
     *
     * @category 微信分享---APP
     */
    public static String gWXAppId = "";
    /**
     *
     * @category QQ分享—APP
     */
    public static String gQQAppId = "";

    /**
     * @category 登录返回的值
     */
    public static volatile LoginReturn gSessionObj;

    /**
     * @category qq登陆
     */
    public static final int QQ = 1;

    /**
     * @category 微信登陆
     */
    public static final int WX = 2;

    /**
     * @category 登陆类型
     */
    public static int gTencentLoginType;// 1: qq ,2 微信

    /**
     * @category 腾讯的mtype
     */
    public static String gTencentMtype = "3";

    /**
     * 支付方式
     */
    public static String H5PAY = "H5PAY";
}
