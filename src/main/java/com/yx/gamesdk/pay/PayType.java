package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

/**
 * 微信支付方式：pay_do 为 ipn_sdk、wft_sdk、wx_wap 或 wx_sdk
 */
public class PayType extends BaseData {
    /**
     * Any other value, or null, matches none of the four names.
     */
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}
