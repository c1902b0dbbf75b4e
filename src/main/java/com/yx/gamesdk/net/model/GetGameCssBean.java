/*
 * Customer-service response: data is a nested object of four strings, each returned unchanged by
 * its getter, and getData returns null until data is set.
 */
package com.yx.gamesdk.net.model;

/**
 * 客服信息
 */
public class GetGameCssBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * qun QQ 群 key，kfq 客服 QQ，kft 客服电话，url 在线客服页
     */
    public static class DataBean {
        private String qun;
        private String kfq;
        private String kft;
        private String url;

        public String getQun() {
            return qun;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKft() {
            return kft;
        }

        public String getUrl() {
            return url;
        }
    }
}
