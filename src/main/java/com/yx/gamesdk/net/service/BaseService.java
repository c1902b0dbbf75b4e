/*
 * Holds the endpoint addresses the SDK's network services post to, as constants that subclasses
 * reach directly while inheriting the HTTP request helpers from HttpUtility. Some constants share
 * one address: BASE_URL with DATAS_URL, BASE_PAY_URL with PAYQUERY_URL, and GET_ORDERID_STUTA with
 * PAY_WX_WAY.
 */
package com.yx.gamesdk.net.service;

import com.yx.gamesdk.net.net.HttpUtility;

public class BaseService extends HttpUtility
{
    /**
     * Target of every log upload in SystemService, both the info and the error level.
     */
    protected static final String LOG_URL = "http://stats.sdkhost.example/sdk/sdklog.php";

    /**
     * sdk通用接口
     */
    public static final String BASE_URL = "http://api.sdkhost.example/sdk/index.php";
    /**
     * 数据接口
     */
    public static final String DATAS_URL = "http://api.sdkhost.example/sdk/index.php";

    /**
     * Same address as PAYQUERY_URL.
     */
    public static final String BASE_PAY_URL = "http://api.sdkhost.example/sdk/pm.php";

    /**
     * sdk数据上送接口
     */
    public static final String BASE_DATAUP_URL = "http://stats.sdkhost.example/sdk/userinfo.php";

    public static final String ACTIVATE_URL = "http://stats.sdkhost.example/sdk/total.php";

    /**
     * 查询订单状态接口
     */
    public static final String GET_ORDERID_STUTA = "http://api.sdkhost.example/sdk/p_change.php";

    public static final String BASE_PLATFORMSTATE = "http://api.sdkhost.example/sdk/state.php";

    /**
     * Same address as GET_ORDERID_STUTA.
     */
    public static final String PAY_WX_WAY = "http://api.sdkhost.example/sdk/p_change.php";

    public static final String SY_TOUTIAO_GET_ORDER = "http://ads.sdkhost.example/api/sy_toutiao_get_order.php";

    /**
     * 支付异常日志记录接口
     */
    public static final String SDKERRORLOG_URL = "http://stats.sdkhost.example/sdk/sdkErrorLog.php";

    /**
     * 微信支付异步回调
     */
    public static final String WXPAY_NOTIFY_URL = "http://api.sdkhost.example/pm/notify/9";

    /**
     * 支付查询接口
     */
    public static final String PAYQUERY_URL = "http://api.sdkhost.example/sdk/pm.php";

}
