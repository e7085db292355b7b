/*
 * Carries an int code, a message and one data object with order_sn, order_amount and freight, all
 * as strings. data is a single object, so callers read getData() directly, and it is null until
 * set.
 */
package com.norvatix.fenxiaochi.entity;

public class OrderBean {
    private int retcode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_sn;
        /**
         * Held as text; nothing in this class derives it from freight or checks the two against
         * each other, so any total that combines them is computed by callers.
         */
        private String order_amount;
        /**
         * Text: "10" + "6" yields "106"; parse before adding.
         */
        private String freight;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }
    }
}
