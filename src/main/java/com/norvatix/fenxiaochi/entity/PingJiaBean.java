/*
 * Carries an int code, a message and a list of review entries, each with order_sn, review_content,
 * review_time and a list of picture strings. ShangPinXiangQingPingJiaBean holds a similar entry
 * but with nick_name and head_pic in place of order_sn.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class PingJiaBean {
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

    /**
     * Static nested, so entries can be created on their own.
     */
    public static class DataBean {
        private String order_sn;
        private String review_content;
        /**
         * A string, so ordering by it is text order, not time order, unless callers parse it.
         */
        private String review_time;
        /**
         * A nested list inside each entry; it is null until set, and getReview_pic returns the
         * stored reference.
         */
        private List<String> review_pic;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getReview_content() {
            return review_content;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
        }

        public String getReview_time() {
            return review_time;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public List<String> getReview_pic() {
            return review_pic;
        }

        public void setReview_pic(List<String> review_pic) {
            this.review_pic = review_pic;
        }
    }
}
