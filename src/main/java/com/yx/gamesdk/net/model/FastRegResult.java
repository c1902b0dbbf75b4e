/*
 * Response model carrying the account name and password created by quick registration.
 */
package com.yx.gamesdk.net.model;

/**
 * 快速注册返回的账号和密码
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
