/*
 * Holds one object whose one field is a single string and whose two field is a list of records.
 * Each record has an id, money, content text, an add time and an order number. The record type is
 * reused as the single data object of FanLiXiangQingBean, so its fields serve both the list and
 * the detail response. Amounts stay Strings, and no list is created by default, so two may be
 * null.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class FanLiBean {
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
        /**
         * one is a lone value kept beside the list; nothing in this class ties it to the records
         * in two.
         */
        private String one;
        private List<TwoBean> two;

        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public List<TwoBean> getTwo() {
            return two;
        }

        public void setTwo(List<TwoBean> two) {
            this.two = two;
        }

        public static class TwoBean {
            private String id;
            /**
             * money is text, so summing records means parsing each one; for example, "1.20" and
             * "0.80" total 2.00 only after conversion.
             */
            private String money;
            private String content;
            private String add_time;
            private String order_sn;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }
        }
    }
}
