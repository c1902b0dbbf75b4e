/*
 * Response model carrying the sessionid returned by a verification-code request.
 */
package com.yx.gamesdk.net.model;

/**
 * 验证码请求返回的 sessionid
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
