/*
 * Carries an int code, a message and one data object rather than a list. That object holds
 * marketprice and stock as strings, and getData returns null until setData is called.
 */
package com.norvatix.fenxiaochi.entity;

public class KuCunBean {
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
        private String marketprice;
        /**
         * Text comparison misorders numbers: "9".compareTo("10") is positive because '9' sorts
         * after '1', so parse to int before comparing stock levels.
         */
        private String stock;

        public String getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(String marketprice) {
            this.marketprice = marketprice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}
