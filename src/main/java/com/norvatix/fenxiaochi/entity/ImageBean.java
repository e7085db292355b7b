/*
 * Carries an int code, a message and a single string in data. Unlike the list-shaped beans here,
 * data is one value and stays null until setData is called.
 */
package com.norvatix.fenxiaochi.entity;

public class ImageBean {
    private int retcode;
    private String msg;
    // 上传后图片的路径
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
