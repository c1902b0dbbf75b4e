/*
 * Immutable pair of a message and a result code. Both are fixed when the event is built.
 */
package com.yx.mobile.eventbus;

/**
 * 登录结果：code 1 关闭登录框，2 短信一键登录失败
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
