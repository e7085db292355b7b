/*
 * Carries an int code, a message and a list of entries with five string fields each. Every value,
 * including the integral amount, is held as text, so any arithmetic or comparison happens in
 * callers after parsing. A list that was never set comes back from getData as null.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class JiFenDuiHuanBean {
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
     * Static nested, so entries can be built without an outer instance; goods_id and uniacid are
     * kept as text.
     */
    public static class DataBean {
        private String goods_id;
        private String uniacid;
        private String title;
        private String pictures;
        /**
         * Text, not a number: Integer.parseInt("120") gives 120, while Integer.parseInt(null)
         * throws NumberFormatException, so an unset value must be checked before parsing.
         */
        private String integral;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getUniacid() {
            return uniacid;
        }

        public void setUniacid(String uniacid) {
            this.uniacid = uniacid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPictures() {
            return pictures;
        }

        public void setPictures(String pictures) {
            this.pictures = pictures;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
