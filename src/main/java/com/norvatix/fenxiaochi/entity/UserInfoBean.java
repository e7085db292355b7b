/*
 * Plain data holder for an int result code, a message and a single DataBean, not a list,
 * describing one user by uid, nickname, sex, birthday, contact and head picture. Every user field
 * is a String, so no date or value parsing happens here.
 */
package com.norvatix.fenxiaochi.entity;

public class UserInfoBean {
    private int retcode;
    private String msg;
    /**
     * A single object that is null until setData is called, so callers must check it before
     * reading the user fields.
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

    public static class DataBean {
        private String uid;
        private String nick_name;
        private String sex;
        /**
         * Stored as raw text with no date format enforced.
         */
        private String birthday;
        private String contact;
        /**
         * Kept exactly as given; nothing here resolves or validates it.
         */
        private String head_pic;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
