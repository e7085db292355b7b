/*
 * Carries an int code, a message and a list of entries that each pair a c_id with an amount. Both
 * fields are strings, so no numeric check is done on amount here.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class KeYongBean {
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
        private String c_id;
        /**
         * Text: "5" + "3" concatenates to "53"; parse each value first to get 8.
         */
        private String amount;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
