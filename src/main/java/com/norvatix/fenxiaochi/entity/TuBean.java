/*
 * Plain data holder for an int result code, a message and a list of DataBean items, each with a
 * title and a path. All item fields are Strings with no checks or conversion. The nested DataBean
 * is static, so it can be built without an outer instance.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class TuBean {
    /**
     * Reads 0 until it is set.
     */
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
        private String title;
        private String path;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
