/*
 * Shows one order's details. onCreate binds the views, takes the order number from the "data"
 * extra and posts it together with the stored user id. The reply arrives on the main thread. A
 * retcode of 2000 is parsed with Gson and passed to setDingDanInfo, which makes the scroll view
 * visible and fills every field; any other code shows the server's msg as a toast. getZhuangTai
 * turns the status code into the label shown at the top.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.DaiFuKuanErAdapter;
import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;
import com.norvatix.fenxiaochi.entity.DingDanXiangQingBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.MyListView;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class DingDanXiangQingActivity extends Activity implements View.OnClickListener {

    private ImageView iv_dingdanxiangqing_back;
    private ScrollView sv_dingdanxiangqing;
    private TextView tv_dingdanxiangqing_zhuangtai;//订单状态
    private TextView tv_shouhuoren, tv_shouhuomobile, tv_shouhuodizhi;//收货人电话和收货地址
    private TextView tv_dingdanxiangqing_dianpu;//店铺名
    private MyListView lv_dingdanxiangqing;//商品
    private TextView tv_dingdanxiangqing_yunfei, tv_dingdanxiangqing_zongjia;//运费//合计
    private TextView tv_dingdanxiangqing_ordersn, tv_dingdanxiangqing_time;//订单号//下单时间
    /**
     * Read from the intent before request runs; if the "data" extra is missing it stays null and
     * is sent that way as the order_sn field.
     */
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_xiang_qing);
        // Views must be bound before request, because the callback writes straight into them.
        initView();
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("data");
        request();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        iv_dingdanxiangqing_back = (ImageView) findViewById(R.id.iv_dingdanxiangqing_back);
        iv_dingdanxiangqing_back.setOnClickListener(this);
        sv_dingdanxiangqing = (ScrollView) findViewById(R.id.sv_dingdanxiangqing);
        tv_dingdanxiangqing_zhuangtai = (TextView) findViewById(R.id.tv_dingdanxiangqing_zhuangtai);
        tv_shouhuoren = (TextView) findViewById(R.id.tv_shouhuoren);
        tv_shouhuomobile = (TextView) findViewById(R.id.tv_shouhuomobile);
        tv_shouhuodizhi = (TextView) findViewById(R.id.tv_shouhuodizhi);
        tv_dingdanxiangqing_dianpu = (TextView) findViewById(R.id.tv_dingdanxiangqing_dianpu);
        lv_dingdanxiangqing = (MyListView) findViewById(R.id.lv_dingdanxiangqing);
        tv_dingdanxiangqing_yunfei = (TextView) findViewById(R.id.tv_dingdanxiangqing_yunfei);
        tv_dingdanxiangqing_zongjia = (TextView) findViewById(R.id.tv_dingdanxiangqing_zongjia);
        tv_dingdanxiangqing_ordersn = (TextView) findViewById(R.id.tv_dingdanxiangqing_ordersn);
        tv_dingdanxiangqing_time = (TextView) findViewById(R.id.tv_dingdanxiangqing_time);
    }

    /**
     * 请求订单详情
     */
    public void request() {
        RequestParams params = new RequestParams();
        // The user id comes from SpUtils with "" as default and is cast to String, so the stored
        // value must be a String.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        RequestData.Postrequest(params, GlobalConstants.DINGDANXIANGQING, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                try {
                    // A body that is not JSON or has no retcode throws JSONException, which is
                    // only printed; the screen keeps its layout state.
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        // The same body is parsed a second time, now into the typed bean; getData
                        // yields a DaiFuKuanBean.DataBean, the type setDingDanInfo accepts.
                        DingDanXiangQingBean bean = gson.fromJson(data, DingDanXiangQingBean.class);
                        setDingDanInfo(bean.getData());
                    } else {
                        UiUtils.showToast(DingDanXiangQingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示订单详情
     */
    public void setDingDanInfo(DaiFuKuanBean.DataBean dataBean) {
        // The scroll view is made visible only here, once order data exists.
        sv_dingdanxiangqing.setVisibility(View.VISIBLE);
        tv_dingdanxiangqing_zhuangtai.setText(getZhuangTai(dataBean.getOrder_status()));
        tv_shouhuoren.setText(dataBean.getName());
        tv_shouhuomobile.setText(dataBean.getContact());
        tv_shouhuodizhi.setText(dataBean.getAddress());
        tv_dingdanxiangqing_dianpu.setText(dataBean.getStore_name());
        // A new DaiFuKuanErAdapter is built over the order's goods list on every call.
        lv_dingdanxiangqing.setAdapter(new DaiFuKuanErAdapter(this, dataBean.getGoods()));
        // Freight is written only when non-empty; otherwise the view keeps whatever text the
        // layout gave it.
        if (!TextUtils.isEmpty(dataBean.getFreight())) {
            tv_dingdanxiangqing_yunfei.setText("￥" + dataBean.getFreight() + "元");
        }
        // The total is always written as "￥" + amount + "元", e.g. "12.50" shows as ￥12.50元.
        tv_dingdanxiangqing_zongjia.setText("￥" + dataBean.getOrder_amount() + "元");
        tv_dingdanxiangqing_ordersn.setText("订单号: " + dataBean.getOrder_sn());
        tv_dingdanxiangqing_time.setText("下单时间: " + dataBean.getAdd_time());
    }

    /**
     * 订单状态
     */
    public String getZhuangTai(String order_status) {
        // Compares with the literal first so a null status does not throw. Codes 1 to 4 and 6 to 8
        // map to labels; any other value, including "5" or null, returns an empty string.
        if ("1".equals(order_status)) {
            return "正在等待付款";
        } else if ("2".equals(order_status)) {
            return "等待卖家发货";
        } else if ("3".equals(order_status)) {
            return "正在等待收货";
        } else if ("4".equals(order_status)) {
            return "确认收货中";
        } else if ("6".equals(order_status)) {
            return "申请退款中";
        } else if ("7".equals(order_status)) {
            return "退款已成功";
        } else if ("8".equals(order_status)) {
            return "交易成功";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so it is the only id handled.
        switch (v.getId()) {
            case R.id.iv_dingdanxiangqing_back:
                finish();
                break;
        }
    }
}
