/*
 * Gift-pack record with text fields plus an int claimed flag; implementing Serializable lets
 * instances be written with Java serialization. The getters return the fields unchanged, so the
 * count and end date stay as text.
 */
package com.yx.gamesdk.net.model;

import java.io.Serializable;

/**
 * 礼包：hd 礼包 id，had 为 1 表示已领取，code 为已领取的礼包码
 */
public class GiftDatas implements Serializable {
    private String hd;
    private String name;
    private String content;
    private String num;
    private String e_date;
    private String img;
    private int had;
    private String usage;
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }
}
