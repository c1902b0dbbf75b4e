package com.yx.gamesdk.net.model;

/**
 * 登录方式："1" 为 SDK 自己的登录，"0" 为第三方渠道
 */
public class WxPlatform extends BaseData {
    /**
     * A null value matches neither "1" nor "0", so handle it separately.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
