/*
 * Response model carrying the gift code returned when a gift pack is claimed.
 */
package com.yx.gamesdk.net.model;

/**
 * 领取礼包返回的礼包码
 */
public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
