/*
 * Immutable pair of a pay code and a message. Both are fixed at construction, so a posted event
 * cannot change.
 */
package com.yx.mobile.eventbus;

/**
 * 支付结果：10 成功，11 失败，33 取消，10033 带提示信息
 */
public class PayResultEvent {
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
