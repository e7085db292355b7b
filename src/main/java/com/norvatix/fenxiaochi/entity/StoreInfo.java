/*
 * Holds an id, a name and a choosed flag; the flag starts false and changes only through
 * setChoosed.
 */
package com.norvatix.fenxiaochi.entity;

/**
 * 购物车中的店铺分组
 */
public class StoreInfo {
    private String id;
    private String name;
    private boolean choosed;

    /**
     * The only constructor, with no no-argument form, so each instance starts with id and name
     * supplied.
     */
    public StoreInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
