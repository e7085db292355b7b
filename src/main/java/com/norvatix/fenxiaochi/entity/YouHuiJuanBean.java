/*
 * Plain data holder for an int result code, a message and a list of DataBean entries, each with an
 * amount, a start time and an end time, all as Strings. Nothing here compares the times or checks
 * that the start comes before the end.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class YouHuiJuanBean {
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
        /**
         * Text, not a number.
         */
        private String amount;
        /**
         * Raw text with no date format enforced; end_time below is held the same way.
         */
        private String start_time;
        private String end_time;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
