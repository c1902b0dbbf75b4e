/*
 * Response model for placing an order: the order id sits one level down in data.orderid, so
 * callers must check getData for null first.
 */
package com.yx.gamesdk.net.model;

/**
 * 渠道下单返回的订单号
 */
public class GetOrderResult extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 订单
     */
    public static class DataBean {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}
