/*
 * Plain data holder for an int result code, a message and a list of DataBean entries, each with a
 * coupon id, a coupon name, an amount and days, all as Strings. Amount and days are not parsed, so
 * any arithmetic on them is left to the caller.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class YouHuiQuanBean {
    /**
     * Reads 0 when never set, so a default looks the same as an explicit 0.
     */
    private int retcode;
    private String msg;
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String coupon_id;
        private String coupon_name;
        private String amount;
        /**
         * A String, not an int; parse it before doing arithmetic and expect null when it is
         * absent.
         */
        private String days;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
