/*
 * Carries an int code, a message and a list of entries holding order_sn, nick_name, real_amount
 * and add_time as strings. No totals or ordering are computed here; callers that sum amounts or
 * sort by time must parse the text first.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class ShiTiDianDingDanBean {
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
        private String order_sn;
        private String nick_name;
        /**
         * Text: "10.5" + "2" concatenates to "10.52", while Double.parseDouble on each gives 10.5
         * and 2.0, a sum of 12.5.
         */
        private String real_amount;
        /**
         * A string, so sorting by it follows text order.
         */
        private String add_time;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
