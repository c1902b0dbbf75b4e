/*
 * Outcome listener for payment flows; the web-pay classes call payWebGetDataCallback with a ready
 * Intent, or payGetOrderInfoFailCallback with the server's error message.
 */
package com.yx.gamesdk.pay;

import android.content.Intent;

public interface PayCallback {


    /**
     * 从后台获取订单信息失败后的回调
     */
    void payGetOrderInfoFailCallback(String errorMessage);

    /**
     * 支付失败后的回调
     */
    void paySDKFail(String errorMessage);

    /**
     * 支付成功后的数据返回
     */
    void paySDKSuccess(String orderInfo);

    /**
     * 支付取消的回调
     */
    void paySDKCanecl(String orderInfo);


    /**
     * 网页支付从后台获取到回调后的数据，如果需要，重新传出去，根据返回的intent请自行传入支付宝和微信的activity。
     */

    void payWebGetDataCallback(Intent intent);
}
