/*
 * Lets the user ask for a refund on the order whose number arrives in the "order_sn" intent extra.
 * On submit, tuiKuan posts that number and the typed reason to the refund endpoint, and the reply
 * decides whether the page closes.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款的界面
 */
public class ShenQingTuiKuanActivity extends Activity implements View.OnClickListener {

    private Button btn_tijiao;
    private EditText editText;
    private ImageView iv_shenqingtuikuan_back;
    /**
     * Taken from the launching intent in onCreate and sent unchanged; it is null if the extra was
     * not supplied.
     */
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_tui_kuan);
        initView();
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
    }

    public void initView() {
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_tuikuanliyou);
        iv_shenqingtuikuan_back = (ImageView) findViewById(R.id.iv_shenqingtuikuan_back);
        iv_shenqingtuikuan_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shenqingtuikuan_back:
                finish();
                break;
            case R.id.btn_tijiao:
                tuiKuan();
                break;
        }
    }

    public void tuiKuan() {
        String content = editText.getText().toString().trim();
        // The text is trimmed first, so a reason made only of spaces counts as empty and no
        // request is made.
        if (TextUtils.isEmpty(content)) {
            UiUtils.showToast(ShenQingTuiKuanActivity.this, "退款理由不能为空!");
        } else {
            String url = "http://203.0.113.10:808/index.php/Api/Order/refundOrder";
            RequestParams params = new RequestParams();
            // The order number and the reason are the only two fields the refund request carries.
            params.addBodyParameter("order_sn", order_sn);
            params.addBodyParameter("refund_info", content);
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int retcode = jsonObject.getInt("retcode");
                        // 2000 closes the page. Any other code shows the server's msg and keeps the
                        // page open; a malformed reply leaves it open with no message.
                        if (retcode == 2000) {
                            UiUtils.showToast(ShenQingTuiKuanActivity.this, "申请退款发起成功");
                            finish();
                        } else {
                            UiUtils.showToast(ShenQingTuiKuanActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }
}
