/*
 * Wraps a single record in the code and message envelope, reusing FanLiBean's nested record type,
 * so the list and this detail share the same fields.
 */
package com.norvatix.fenxiaochi.entity;

public class FanLiXiangQingBean {
    private int retcode;
    private String msg;
    private FanLiBean.DataBean.TwoBean data;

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

    public FanLiBean.DataBean.TwoBean getData() {
        return data;
    }

    public void setData(FanLiBean.DataBean.TwoBean data) {
        this.data = data;
    }
}
