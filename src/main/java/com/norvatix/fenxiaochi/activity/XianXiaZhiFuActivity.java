/*
 * Pays an amount to a physical store identified by the merchant's phone number. onClick checks, in
 * order, that the user is logged in, that a phone number was typed and that the amount is a
 * positive number, and only then calls zhiFu. zhiFu posts the user id, phone and amount. The reply
 * message is written into the result text view, the view is made visible, and the same text is
 * shown as a toast.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下支付：向实体店付款，店铺以商家电话确定
 */
public class XianXiaZhiFuActivity extends Activity implements View.OnClickListener {

    private ImageView iv_xianxiazhifu_back;
    private EditText et_xianxiazhifu_dianhua;
    private EditText et_xianxiazhifu_jine;
    private Button btn_xianxiazhifu_zhifu;
    private TextView tv_xianxiazhifu_jieguo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_xia_zhi_fu);
        initView();
    }

    public void initView() {
        iv_xianxiazhifu_back = (ImageView) findViewById(R.id.iv_xianxiazhifu_back);
        et_xianxiazhifu_dianhua = (EditText) findViewById(R.id.et_xianxiazhifu_dianhua);
        et_xianxiazhifu_jine = (EditText) findViewById(R.id.et_xianxiazhifu_jine);
        btn_xianxiazhifu_zhifu = (Button) findViewById(R.id.btn_xianxiazhifu_zhifu);
        tv_xianxiazhifu_jieguo = (TextView) findViewById(R.id.tv_xianxiazhifu_jieguo);
        iv_xianxiazhifu_back.setOnClickListener(this);
        btn_xianxiazhifu_zhifu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xianxiazhifu_back:
                finish();
                break;
            case R.id.btn_xianxiazhifu_zhifu:
                // The "login" flag is written to SpUtils by LoginActivity after a successful
                // login.
                Boolean islogin = (Boolean) SpUtils.getInstance().get("login", false);
                String mobile = et_xianxiazhifu_dianhua.getText().toString().trim();
                String money = et_xianxiazhifu_jine.getText().toString().trim();
                // The checks run in this order, and only the first failing one shows a toast.
                if (!islogin) {
                    UiUtils.showToast(this, "请先登录!");
                } else if (TextUtils.isEmpty(mobile)) {
                    UiUtils.showToast(this, "请输入商家电话");
                } else if (!isMoney(money)) {
                    UiUtils.showToast(this, "请输入正确的支付金额");
                } else {
                    zhiFu(mobile, money);
                }
                break;
        }
    }

    /**
     * Accepts any text that Double.parseDouble reads as a value above zero: "12.5" passes, while
     * "0", "-3", "abc" and an empty string fail.
     */
    private boolean isMoney(String money) {
        try {
            return Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void zhiFu(String mobile, String money) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("mobile", mobile);
        // The amount is sent exactly as typed, not as the parsed double, so "012.50" reaches the
        // server unchanged.
        params.addBodyParameter("money", money);
        RequestData.Postrequest(params, GlobalConstants.XIANXIAZHIFU, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    String msg = object.optString("msg");
                    if (code == 2000) {
                        tv_xianxiazhifu_jieguo.setText(msg);
                    } else {
                        // A failure reply without a message falls back to "支付失败", so for any code
                        // other than 2000 the result view is never blank.
                        tv_xianxiazhifu_jieguo.setText(TextUtils.isEmpty(msg) ? "支付失败" : msg);
                    }
                    tv_xianxiazhifu_jieguo.setVisibility(View.VISIBLE);
                    // The toast reads the text just set, so it always matches the visible result.
                    UiUtils.showToast(XianXiaZhiFuActivity.this, tv_xianxiazhifu_jieguo.getText().toString());
                } catch (JSONException e) {
                    // An unparseable reply is only logged, and the result view keeps its earlier
                    // text and visibility.
                    e.printStackTrace();
                }
            }
        });
    }
}
