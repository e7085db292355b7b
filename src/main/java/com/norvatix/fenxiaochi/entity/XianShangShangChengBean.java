/*
 * Plain data holder for an int result code, a message and a list of DataBean items, each giving an
 * sid, a store name and a store logo as Strings. The nested class is static, so items exist
 * without an outer instance.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class XianShangShangChengBean {
    private int retcode;
    private String msg;
    /**
     * Null until setData runs; the list reference is stored as given, not copied.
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
        private String sid;
        private String store_name;
        /**
         * Held as text with no checks.
         */
        private String store_logo;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }
    }
}
