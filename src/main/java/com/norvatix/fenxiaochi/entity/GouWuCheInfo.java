/*
 * Wraps a list of GoodsInfo in a Serializable holder; serializing it succeeds only if the list
 * implementation and every element are serializable too.
 */
package com.norvatix.fenxiaochi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中要结算的商品
 */
public class GouWuCheInfo implements Serializable {
    private List<GoodsInfo> goodsInfos;

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
}
