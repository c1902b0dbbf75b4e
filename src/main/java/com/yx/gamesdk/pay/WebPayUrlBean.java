/*
 * Reply model for the web-pay address request; it is the class handed to CallBackAdapter. Both
 * web-pay classes read only data, the page address they put into the Intent.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

public class WebPayUrlBean extends BaseData {
    private String data;
    private String oi;
    private String htmStr;
    private String ymStr;

    public String getOi() {
        return oi;
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHtmStr() {
        return htmStr;
    }

    public void setHtmStr(String htmStr) {
        this.htmStr = htmStr;
    }

    public String getYmStr() {
        return ymStr;
    }

    public void setYmStr(String ymStr) {
        this.ymStr = ymStr;
    }
}
