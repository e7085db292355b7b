/*
 * Carries an int code, a message and a two-level list. Each top-level entry has an attre_name and
 * a list of AttrvalBean values, each with an attrid and a title. To reach a value, callers go
 * data, then an entry's attrval, then each AttrvalBean; either list may be null if never set.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class ShuXingBean {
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
        private String attre_name;
        /**
         * The inner list of values belonging to this attre_name; returned by reference, not
         * copied.
         */
        private List<AttrvalBean> attrval;

        public String getAttre_name() {
            return attre_name;
        }

        public void setAttre_name(String attre_name) {
            this.attre_name = attre_name;
        }

        public List<AttrvalBean> getAttrval() {
            return attrval;
        }

        public void setAttrval(List<AttrvalBean> attrval) {
            this.attrval = attrval;
        }

        /**
         * Static and nested two levels deep, so it can be built without either enclosing instance.
         */
        public static class AttrvalBean {
            /**
             * A string, so matching ids uses equals.
             */
            private String attrid;
            private String title;

            public String getAttrid() {
                return attrid;
            }

            public void setAttrid(String attrid) {
                this.attrid = attrid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
