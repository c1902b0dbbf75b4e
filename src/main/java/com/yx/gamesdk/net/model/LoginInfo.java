/*
 * Plain account record with getters and setters, stored as one element of the JSON array that
 * LoginInfoUtils writes; when s is false, LoginInfoUtils stores p as an empty string.
 */
package com.yx.gamesdk.net.model;

/**
 * 账号记录：u 账号，p 密码，s 是否记住密码
 */
public class LoginInfo {
    private String u;
    private String p;
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
