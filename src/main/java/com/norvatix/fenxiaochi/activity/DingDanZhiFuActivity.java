/*
 * Lets the user pay for an order. onCreate reads order_sn and sid from the intent, shows the
 * number, and requests the order so setDingDanInfo can store order_amount, the amount later sent
 * with payment. Tapping the coupon row fetches usable coupons and opens ZhiFuYouHuiQuanDiaLog; the
 * dialog calls back useCoupon, which on success records c_id and replaces order_amount with the
 * reduced amount. The confirm button picks Alipay or WeChat from the radio group. zhiFuJieGuo
 * treats a reply as paid only when data.paid is true, then broadcasts "quxiao" and closes.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.dialog.ZhiFuYouHuiQuanDiaLog;
import com.norvatix.fenxiaochi.entity.KeYongBean;
import com.norvatix.fenxiaochi.entity.OrderBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class DingDanZhiFuActivity extends Activity implements View.OnClickListener, ZhiFuYouHuiQuanDiaLog.callBack {

    private ImageView iv_dingdanzhifu_back;
    private TextView tv_dingdanzhifu_ordersn, tv_dingdanzhifu_yunfei, tv_dingdanzhifu_zongjia;//订单号//运费//应付金额
    private TextView tv_dingdanzhifu_youhuiquan;//已选优惠券
    private RelativeLayout rl_dingdanzhifu_youhuiquan;
    private RadioGroup rg_zhifufangshi;//支付方式
    private Button btn_querenzhifu;
    private String order_sn;
    /**
     * Passed along only to the coupon-list request.
     */
    private String sid;
    /**
     * Null until the order reply arrives, and the pay button refuses to act while it is empty.
     * useCoupon overwrites it with the discounted amount, so payment always sends the latest
     * figure.
     */
    private String order_amount;//应付金额
    /**
     * Set only after the server accepts a coupon. A non-empty value makes Alipay add c_id to the
     * request and use the second endpoint.
     */
    private String c_id;//已使用的优惠券
    /**
     * The latest list from requestKeYong; useCoupon searches it for the chosen coupon's amount
     * label.
     */
    private List<KeYongBean.DataBean> keYongBeen;//可用优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_zhi_fu);
        initView();
        setListener();
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        sid = intent.getStringExtra("sid");
        // Shows the number from the intent at once; setDingDanInfo later replaces it with the
        // server's value.
        tv_dingdanzhifu_ordersn.setText(order_sn);
        requestDingDan();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        iv_dingdanzhifu_back = (ImageView) findViewById(R.id.iv_dingdanzhifu_back);
        tv_dingdanzhifu_ordersn = (TextView) findViewById(R.id.tv_dingdanzhifu_ordersn);
        tv_dingdanzhifu_yunfei = (TextView) findViewById(R.id.tv_dingdanzhifu_yunfei);
        tv_dingdanzhifu_zongjia = (TextView) findViewById(R.id.tv_dingdanzhifu_zongjia);
        tv_dingdanzhifu_youhuiquan = (TextView) findViewById(R.id.tv_dingdanzhifu_youhuiquan);
        rl_dingdanzhifu_youhuiquan = (RelativeLayout) findViewById(R.id.rl_dingdanzhifu_youhuiquan);
        rg_zhifufangshi = (RadioGroup) findViewById(R.id.rg_zhifufangshi);
        btn_querenzhifu = (Button) findViewById(R.id.btn_querenzhifu);
    }

    /**
     * 添加监听
     */
    public void setListener() {
        iv_dingdanzhifu_back.setOnClickListener(this);
        rl_dingdanzhifu_youhuiquan.setOnClickListener(this);
        btn_querenzhifu.setOnClickListener(this);
    }

    /**
     * 请求订单信息
     */
    public void requestDingDan() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        RequestData.Postrequest(params, GlobalConstants.DINGDANZHIFU, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        OrderBean bean = gson.fromJson(data, OrderBean.class);
                        setDingDanInfo(bean.getData());
                    } else {
                        UiUtils.showToast(DingDanZhiFuActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示订单信息
     */
    public void setDingDanInfo(OrderBean.DataBean dataBean) {
        tv_dingdanzhifu_ordersn.setText(dataBean.getOrder_sn());
        if (!TextUtils.isEmpty(dataBean.getFreight())) {
            tv_dingdanzhifu_yunfei.setText("￥" + dataBean.getFreight() + "元");
        }
        // Stored for payment and guarded in onClick, because payment must not go out before this
        // arrives.
        order_amount = dataBean.getOrder_amount();
        tv_dingdanzhifu_zongjia.setText("￥" + order_amount + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dingdanzhifu_back:
                finish();
                break;
            case R.id.rl_dingdanzhifu_youhuiquan://选择优惠券
                requestKeYong();
                break;
            case R.id.btn_querenzhifu://确认支付
                // Blocks payment until the order reply has set an amount, e.g. when the order
                // request failed.
                if (TextUtils.isEmpty(order_amount)) {
                    UiUtils.showToast(this, "订单信息获取失败!");
                    return;
                }
                // Only the Alipay button's id selects Alipay; any other checked id, including -1
                // when nothing is checked, falls through to WeChat.
                if (rg_zhifufangshi.getCheckedRadioButtonId() == R.id.rb_zhifubao) {
                    zhiFuBaoZhiFu();
                } else {
                    weiXinZhiFu();
                }
                break;
        }
    }

    /**
     * 可用优惠券
     */
    public void requestKeYong() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("sid", sid);
        params.addBodyParameter("order_sn", order_sn);
        RequestData.Postrequest(params, GlobalConstants.KEYONGYOUHUIQUAN, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        KeYongBean bean = gson.fromJson(data, KeYongBean.class);
                        keYongBeen = bean.getData();
                        // A null or empty list ends with a toast, and no dialog is shown.
                        if (keYongBeen == null || keYongBeen.size() == 0) {
                            UiUtils.showToast(DingDanZhiFuActivity.this, "暂无可用的优惠券!");
                            return;
                        }
                        ZhiFuYouHuiQuanDiaLog diaLog = new ZhiFuYouHuiQuanDiaLog(DingDanZhiFuActivity.this, keYongBeen);
                        // Registering this activity routes the dialog's selection to useCoupon.
                        diaLog.setCallBack(DingDanZhiFuActivity.this);
                        diaLog.show();
                    } else {
                        UiUtils.showToast(DingDanZhiFuActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选中优惠券:使用优惠券
     */
    @Override
    public void useCoupon(final String id) {
        // Asks the server to apply coupon id to this order. Only a retcode of 2000 changes local
        // state, so a rejected coupon leaves c_id and the amount as they were.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        params.addBodyParameter("c_id", id);
        RequestData.Postrequest(params, GlobalConstants.ZHIFUYOUHUIQUAN, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        c_id = id;
                        //优惠后的金额
                        order_amount = jsonObject.getJSONObject("data").getString("order_amount");
                        tv_dingdanzhifu_zongjia.setText("￥" + order_amount + "元");
                        // Looks up the selected id in the last fetched list and shows its amount
                        // as a deduction, e.g. amount "5" shows as -￥5; if no entry matches, the
                        // label stays unchanged.
                        for (KeYongBean.DataBean bean : keYongBeen) {
                            if (id.equals(bean.getC_id())) {
                                tv_dingdanzhifu_youhuiquan.setText("-￥" + bean.getAmount());
                            }
                        }
                    } else {
                        UiUtils.showToast(DingDanZhiFuActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信支付
     */
    public void weiXinZhiFu() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        // Sends the current order_amount, so any applied coupon is already reflected, with channel
        // "wx".
        params.addBodyParameter("amount", order_amount);
        params.addBodyParameter("channel", "wx");
        RequestData.Postrequest(params, GlobalConstants.ZHIFU, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                zhiFuJieGuo(data);
            }
        });
    }

    /**
     * 支付宝支付:用了优惠券的订单走alipay_before1
     */
    public void zhiFuBaoZhiFu() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        params.addBodyParameter("amount", order_amount);
        // Without a coupon the first Alipay endpoint is used; with one, c_id is added and
        // ZHIFUBAOZHIFU1 replaces it.
        String url = GlobalConstants.ZHIFUBAOZHIFU;
        if (!TextUtils.isEmpty(c_id)) {
            params.addBodyParameter("c_id", c_id);
            url = GlobalConstants.ZHIFUBAOZHIFU1;
        }
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                zhiFuJieGuo(data);
            }
        });
    }

    /**
     * 支付结果:只有返回已支付(paid)才算支付成功
     */
    public void zhiFuJieGuo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int retcode = jsonObject.getInt("retcode");
            // optJSONObject gives null when data is missing or not an object, and optBoolean gives
            // false when paid is absent, so any of these counts as not paid.
            JSONObject object = jsonObject.optJSONObject("data");
            if (retcode == 2000 && object != null && object.optBoolean("paid")) {
                UiUtils.showToast(this, "支付成功!");
                //刷新订单列表
                Intent intent = new Intent();
                // Broadcasts the "quxiao" action so registered receivers can refresh, then closes
                // this screen.
                intent.setAction("quxiao");
                sendBroadcast(intent);
                finish();
            } else {
                // optString yields an empty string when msg is absent, so the toast may be blank.
                UiUtils.showToast(this, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
