/*
 * Plain data holder for an int result code, a message and a single DataBean with two String
 * fields, wx and mobile.
 */
package com.norvatix.fenxiaochi.entity;

public class ZaiXianZiXunBean {
    private int retcode;
    private String msg;
    /**
     * One object, not a list; null until setData is called.
     */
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
        private String wx;
        /**
         * Stored as given, with no format check.
         */
        private String mobile;

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
