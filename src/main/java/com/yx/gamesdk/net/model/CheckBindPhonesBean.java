/*
 * Response model exposing the bind-phone check result code as an int.
 */
package com.yx.gamesdk.net.model;

/**
 * 绑定手机检查：code 1 正常，-16 账号未升级
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
