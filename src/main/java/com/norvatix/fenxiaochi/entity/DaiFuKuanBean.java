/*
 * Describes a list of orders, each with an order number, store, amounts, status text, delivery
 * contact and the goods it contains. All values, including amounts and counts, are Strings, so
 * callers must parse them before any arithmetic and must compare status values as text. The order
 * entry type is reused unchanged as the single data object of DingDanXiangQingBean, so renaming or
 * removing a field here changes both responses.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class DaiFuKuanBean {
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

    /**
     * One order, describing both a row in this list and the whole detail payload of
     * DingDanXiangQingBean.
     */
    public static class DataBean {
        private String order_sn;
        private String sid;
        private String store_name;
        /**
         * order_amount and freight are separate strings; nothing here adds them together, so any
         * combined total is worked out by the caller.
         */
        private String order_amount;
        private String freight;
        /**
         * order_status is text, so any state test is a string comparison made outside this class.
         */
        private String order_status;
        private String review;
        private String logis;
        /**
         * No default list is created, so goods stays null unless it is set.
         */
        private List<GoodsBean> goods;
        private String add_time;
        private String name;
        private String contact;
        private String address;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public String getLogis() {
            return logis;
        }

        public void setLogis(String logis) {
            this.logis = logis;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * One line of an order. price and number are both text, so a line total needs both parsed
         * first; for example, price "9.90" and number "3" give 29.70 only after conversion.
         */
        public static class GoodsBean {
            private String goods_id;
            private String goods_name;
            private String pictures;
            private String price;
            private String number;
            private String spec_name;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getPictures() {
                return pictures;
            }

            public void setPictures(String pictures) {
                this.pictures = pictures;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public void setSpec_name(String spec_name) {
                this.spec_name = spec_name;
            }
        }
    }
}
