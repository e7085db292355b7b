/*
 * Holds one user's profile under the code and message: user id, a shop value, invite code, coupon,
 * points, spending total, a qiandao value and an avatar picture. Only shop is declared int; the
 * rest are Strings, so the counts and amounts among them need parsing before use. There is no
 * logic and no validation.
 */
package com.norvatix.fenxiaochi.entity;

public class GeRenInfoBean {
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
        private String uid;
        /**
         * As the only numeric field, shop reads 0 rather than null when it is never set, and it
         * can be tested directly without parsing.
         */
        private int shop;
        private String invit_code;
        private String coupon;
        /**
         * integral and xiaofei_money are text; compared as Strings, "10" sorts before "9", so
         * convert them before ordering or comparing.
         */
        private String integral;
        private String xiaofei_money;
        private String qiandao;
        private String head_pic;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getShop() {
            return shop;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public String getInvit_code() {
            return invit_code;
        }

        public void setInvit_code(String invit_code) {
            this.invit_code = invit_code;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getXiaofei_money() {
            return xiaofei_money;
        }

        public void setXiaofei_money(String xiaofei_money) {
            this.xiaofei_money = xiaofei_money;
        }

        public String getQiandao() {
            return qiandao;
        }

        public void setQiandao(String qiandao) {
            this.qiandao = qiandao;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
