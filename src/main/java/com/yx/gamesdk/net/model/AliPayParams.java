/*
 * Response model whose data field holds the signed order string for Alipay.
 */
package com.yx.gamesdk.net.model;

/**
 * 支付宝 SDK 支付的订单信息（已签名）
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
