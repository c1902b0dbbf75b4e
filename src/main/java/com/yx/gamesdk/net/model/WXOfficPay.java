/*
 * WeChat pay response: data nests the seven string values needed to start a WeChat SDK payment,
 * each returned unchanged by its getter. getData returns null until data is set, so callers must
 * check it before reading any value.
 */
package com.yx.gamesdk.net.model;

/**
 * 微信 SDK 支付参数
 */
public class WXOfficPay extends BaseData {
    private WXPayParams data;

    public WXPayParams getData() {
        return data;
    }

    /**
     * 调起微信支付的参数
     */
    public static class WXPayParams {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        /**
         * Kept as text, so it is passed on without any number conversion.
         */
        private String timestamp;
        private String packagestr;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackagestr() {
            return packagestr;
        }

        public String getSign() {
            return sign;
        }
    }
}
