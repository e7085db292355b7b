/*
 * Wraps one order in the code and message envelope, reusing DaiFuKuanBean's order entry type, so
 * the order list and this detail share one set of order fields.
 */
package com.norvatix.fenxiaochi.entity;

public class DingDanXiangQingBean {
    private int retcode;
    private String msg;
    private DaiFuKuanBean.DataBean data;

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

    public DaiFuKuanBean.DataBean getData() {
        return data;
    }

    public void setData(DaiFuKuanBean.DataBean data) {
        this.data = data;
    }
}
