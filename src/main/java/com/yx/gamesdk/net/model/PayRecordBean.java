/*
 * Recharge-history response for one month: date and allmoney describe the month, and data lists
 * the individual records. All amounts and dates are strings, so any arithmetic needs parsing
 * first.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 充值记录：date 月份，allmoney 当月总额
 */
public class PayRecordBean extends BaseData {
    private String date;
    private String allmoney;
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条充值记录
     */
    public static class DataBean {
        private String productName;
        /**
         * Date of this single record, separate from the month-level date of the outer object.
         */
        private String date;
        private String money;

        public String getProductName() {
            return productName;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }
    }
}
