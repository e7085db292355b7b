/*
 * Carries an int code, a message and a list of entries that each hold shop_name, shop_address,
 * mobile and a list of path strings. Only the nested entry type is Serializable, so single entries
 * can be serialized while the outer response cannot.
 */
package com.norvatix.fenxiaochi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, so serializing an instance throws NotSerializableException.
 */
public class ShiTiDianBean {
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
     * Serializable, but serialization also needs the path list to be a serializable
     * implementation; ArrayList is.
     */
    public static class DataBean implements Serializable {
        private String shop_name;
        private String shop_address;
        private String mobile;
        private List<String> path;

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<String> getPath() {
            return path;
        }

        public void setPath(List<String> path) {
            this.path = path;
        }
    }
}
