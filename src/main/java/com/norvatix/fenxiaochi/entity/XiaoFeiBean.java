/*
 * Plain data holder for an int result code, a message and a list of DataBean records, each with
 * content text, a money amount and an add time, all as Strings. No amounts or times are parsed, so
 * sorting or summing needs conversion by the caller.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class XiaoFeiBean {
    private int retcode;
    private String msg;
    /**
     * Null until setData is called.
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
        private String content;
        private String money;
        /**
         * Raw text; no date format is imposed here.
         */
        private String add_time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
