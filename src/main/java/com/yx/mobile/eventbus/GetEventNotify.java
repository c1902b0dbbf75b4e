/*
 * Immutable text wrapper: the message is set once, through the constructor.
 */
package com.yx.mobile.eventbus;

/**
 * 网页支付页的通知，例如 "close"
 */
public class GetEventNotify {
    private String msg;

    public GetEventNotify(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
