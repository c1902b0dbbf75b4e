/*
 * Login response model with five string fields; only fcm has a setter, so it is the one field code
 * can overwrite after the response is read.
 */
package com.yx.gamesdk.net.model;

/**
 * 登录返回：uid、uname、sessionid（即 phpsessid）、fcm（"1" 已实名）、p（密码的 MD5）
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String sessionid;
    private String fcm;
    private String p;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getP() {
        return p;
    }
}
