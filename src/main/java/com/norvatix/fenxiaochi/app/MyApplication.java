package com.norvatix.fenxiaochi.app;

import android.app.Application;
import android.content.Context;

import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;

import org.xutils.x;

import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {

    private static Context context;

    // 订单列表分页: 页码 -> 该页的订单
    public static HashMap<Integer, List<DaiFuKuanBean.DataBean>> hashMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
