/*
 * Models a cart grouped by store: the list holds one entry per store, each with its name and the
 * goods in it. Each good carries a cart_id separate from its goods_id, so a cart line and the
 * product it refers to are identified apart. Quantity, price and spec are kept as text. Totals,
 * selection and grouping logic all live in the code that reads this type.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class GouWuCheBean {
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
     * A store entry carries only a name and no id, so stores can be told apart only by name or by
     * list position.
     */
    public static class DataBean {
        private String store_name;
        private List<GoodsBean> goods;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public static class GoodsBean {
            private String cart_id;
            private String goods_id;
            private String goods_name;
            /**
             * number and price are Strings, so a store subtotal means parsing both for every line
             * and summing; for example, "2" × "15.00" plus "1" × "8.50" gives 38.50.
             */
            private String number;
            private String pictures;
            private String price;
            private String spec_name;

            public String getCart_id() {
                return cart_id;
            }

            public void setCart_id(String cart_id) {
                this.cart_id = cart_id;
            }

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

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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

            public String getSpec_name() {
                return spec_name;
            }

            public void setSpec_name(String spec_name) {
                this.spec_name = spec_name;
            }
        }
    }
}
