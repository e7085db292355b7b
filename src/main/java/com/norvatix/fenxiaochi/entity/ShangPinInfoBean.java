/*
 * Carries an int code, a message and one data object describing a single goods record. That object
 * holds eleven fields: every scalar is a string, while path is a list of strings. Counts such as
 * sales and collect, both prices and the issendfree flag all need parsing before use as numbers or
 * booleans. data is null until setData is called, so callers reaching into getData() must check it
 * first.
 */
package com.norvatix.fenxiaochi.entity;

import java.util.List;

public class ShangPinInfoBean {
    private int retcode;
    private String msg;
    /**
     * A single object, not a list as in most beans here.
     */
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

    /**
     * Static nested, so it can be created and filled without an outer instance.
     */
    public static class DataBean {
        private String goods_id;
        private String uniacid;
        private String title;
        private String tcate;
        private String collect;
        /**
         * Text: "98".compareTo("100") is positive because '9' sorts after '1'; parse to int to
         * rank by sales.
         */
        private String sales;
        private String marketprice;
        /**
         * Kept as text alongside marketprice; nothing here relates the two values or checks one
         * against the other.
         */
        private String productprice;
        /**
         * Held as text rather than boolean; Boolean.parseBoolean returns true only for "true" in
         * any letter case and false for all else, including null.
         */
        private String issendfree;
        /**
         * A list, unlike the single pictures string on the list-shaped goods beans; getPath
         * returns the stored reference, so edits reach this object.
         */
        private List<String> path;
        private String content;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getUniacid() {
            return uniacid;
        }

        public void setUniacid(String uniacid) {
            this.uniacid = uniacid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTcate() {
            return tcate;
        }

        public void setTcate(String tcate) {
            this.tcate = tcate;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(String marketprice) {
            this.marketprice = marketprice;
        }

        public String getProductprice() {
            return productprice;
        }

        public void setProductprice(String productprice) {
            this.productprice = productprice;
        }

        public String getIssendfree() {
            return issendfree;
        }

        public void setIssendfree(String issendfree) {
            this.issendfree = issendfree;
        }

        public List<String> getPath() {
            return path;
        }

        public void setPath(List<String> path) {
            this.path = path;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
