/*
 * Carries an int code, a message and a list of review entries, each with nick_name, head_pic,
 * review_content, review_time and a list of picture strings. It shares review_content, review_time
 * and review_pic with PingJiaBean, but swaps order_sn for nick_name and head_pic.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class ShangPinXiangQingPingJiaBean {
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
     * Static nested, so entries can be built without the outer response.
     */
    public static class DataBean {
        private String nick_name;
        /**
         * A single string per entry, unlike review_pic, which holds several.
         */
        private String head_pic;
        private String review_content;
        private String review_time;
        /**
         * Null until set; callers iterating it must check first, since a missing list is not
         * turned into an empty one here.
         */
        private List<String> review_pic;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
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
