/*
 * Carries one goods entry as strings for cart id, goods id, name, quantity, picture, price and
 * spec name, plus a list position and a chosen flag. The constructor fills only the seven string
 * fields, so position starts at 0 and the chosen flag at false until their setters are called.
 * Getters and setters read and write the fields directly, with no checks or conversion. The class
 * is Serializable, so an instance can travel in an Intent extra or a Bundle.
 */
package com.norvatix.fenxiaochi.entity;

import java.io.Serializable;

public class GoodsInfo implements Serializable{
    private String cart_id ;
    private String goods_id ;
    private String goods_name ;
    /**
     * Quantity and price are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String number ;
    private String pictures ;
    private String price ;
    private String spec_name ;
    private int position;
    /**
     * Protected rather than private, so subclasses can read or flip the flag without going through
     * setChoosed.
     */
    protected boolean isChoosed;

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getNumber() {
        return number;
    }

    public String getPictures() {
        return pictures;
    }

    public int getPosition() {
        return position;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public GoodsInfo(String cart_id, String goods_id, String goods_name, String number, String pictures, String price, String spec_name) {
        this.cart_id = cart_id;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.number = number;
        this.pictures = pictures;
        this.price = price;
        this.spec_name = spec_name;
    }

    @Override
    public String toString() {
        // The output leaves out isChoosed, so two entries that differ only in selection print the
        // same text.
        return "GoodsInfo{" +
                "cart_id='" + cart_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", number='" + number + '\'' +
                ", spec_name='" + spec_name + '\'' +
                ", pictures='" + pictures + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", price='" + price + '\'' +
                ", position=" + position +
                '}';
    }
}
