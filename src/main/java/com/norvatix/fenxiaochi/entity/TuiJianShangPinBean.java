/*
 * Plain data holder for an int result code, a message and a list of DataBean items, each carrying
 * a goods id, a goods name, pictures and a price. Every item field is a String, so the price is
 * never parsed or checked here, and a caller must convert it itself.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class TuiJianShangPinBean {
    private int retcode;
    private String msg;
    /**
     * Null until setData runs; setData keeps the caller's list itself, not a copy, so later edits
     * to that list show through getData.
     */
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
        private String goods_id;
        private String goods_name;
        private String pictures;
        private String price;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPictures() {
            return pictures;
        }

        public void setPictures(String pictures) {
            this.pictures = pictures;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
