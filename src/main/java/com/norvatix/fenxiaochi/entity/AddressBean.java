/*
 * Holds a response with a result code, a message and a list of address entries, each with an id, a
 * recipient name, a contact value and an address line. It has only plain getters and setters, so
 * checking retcode or a null data list is left to the caller.
 */
package com.norvatix.fenxiaochi.entity;

import java.io.Serializable;
import java.util.List;

public class AddressBean {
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
     * Only the entry type is Serializable, so a single address can travel in an Intent or Bundle
     * while the wrapper cannot. Any field added here must itself be serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String contact;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
