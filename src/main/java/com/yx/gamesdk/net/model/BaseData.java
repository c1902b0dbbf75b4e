package com.yx.gamesdk.net.model;

/**
 * 服务器返回的公共部分：msg 为提示信息（成功与否由 Callback 按 status 判断；data / code 由各子类自己声明）
 */
public class BaseData {
    /**
     * This may be null when the response carries no msg, so check it before showing.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
