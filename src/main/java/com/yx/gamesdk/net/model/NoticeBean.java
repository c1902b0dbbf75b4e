/*
 * Notice-list response: data is a list of nested notice records, each with an id, title and date
 * held as text, a page URL and an int read flag.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 公告：URL 为公告页地址，read 为 1 表示已读
     */
    public static class DataBean {
        private String notice_id;
        private String title;
        private String tdate;
        private String URL;
        /**
         * Any value other than 1, including the default 0, counts as unread.
         */
        private int read;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        public String getURL() {
            return URL;
        }

        public int getRead() {
            return read;
        }
    }
}
