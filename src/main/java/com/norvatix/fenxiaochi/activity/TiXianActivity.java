/*
 * Submits a withdrawal of an amount to a named account, choosing between two server endpoints by
 * the "type" extra. onClick checks that the amount, account name and third field are all
 * non-empty, in that order. It then disables the button and calls tixian when type is null or
 * empty, or shitidiantixian otherwise. Both methods post the user id and the three field texts. On
 * retcode 2000 they close the screen and toast the server's msg.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText et_tixian_edit_jine;
    private EditText et_tixian_edit_kaihuhang;
    private EditText et_tixian_edit_name;
    private Button btn_tixian;
    /**
     * Read from the launching intent. Null or empty selects the user withdrawal endpoint; any
     * other value selects the shop endpoint.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initView();
        setListener();
        type = getIntent().getStringExtra("type");
    }

    public void setListener() {
        btn_tixian.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    public void initView() {
        et_tixian_edit_jine = (EditText) findViewById(R.id.et_tixian_edit_jine);
        et_tixian_edit_kaihuhang = (EditText) findViewById(R.id.et_tixian_edit_kaihuhang);
        et_tixian_edit_name = (EditText) findViewById(R.id.et_tixian_edit_name);
        btn_tixian = (Button) findViewById(R.id.btn_tixian);
        iv_back = (ImageView) findViewById(R.id.iv_tixian_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tixian_back:
                finish();
                break;
            case R.id.btn_tixian:
                // Checks stop at the first empty field and show a toast for that field only:
                // amount first, then account name, then the account number field, whose message
                // asks for an Alipay account.
                if (!TextUtils.isEmpty(et_tixian_edit_jine.getText().toString())) {
                    if (!TextUtils.isEmpty(et_tixian_edit_name.getText().toString())) {
                        if (!TextUtils.isEmpty(et_tixian_edit_kaihuhang.getText().toString())) {
                            // enabled again by the answer, so one tap sends one request
                            btn_tixian.setEnabled(false);
                            if (TextUtils.isEmpty(type)){
                                tixian();
                            }else {
                                shitidiantixian();
                            }

                        } else {
                            UiUtils.showToast(TiXianActivity.this, "支付宝账号不能为空!");
                        }
                    } else {
                        UiUtils.showToast(TiXianActivity.this, "账户名称不能为空!");
                    }
                } else {
                    UiUtils.showToast(TiXianActivity.this, "提现金额不能为空");
                }
                break;
        }
    }

    public void shitidiantixian(){
        String url = "http://203.0.113.10:808/index.php/Api/Api/shop_extract";
        RequestParams params = new RequestParams();
        // The field texts are sent exactly as typed. The uid comes from stored preferences and is
        // an empty string when no user id is saved.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("money", et_tixian_edit_jine.getText().toString());
        params.addBodyParameter("name", et_tixian_edit_name.getText().toString());
        params.addBodyParameter("bank_card", et_tixian_edit_kaihuhang.getText().toString());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // Re-enabled first, before parsing, so the button is freed even when the answer
                // cannot be read.
                btn_tixian.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000){
                        // On success the screen closes and the server's msg is shown. Any other
                        // code only shows msg and keeps the form filled in for another try.
                        finish();
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }else {
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request as shitidiantixian except for the URL and which retcodes show a message.
     */
    public void tixian() {
        String url = "http://203.0.113.10:808/index.php/Api/Users/extractMoney";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("money", et_tixian_edit_jine.getText().toString());
        params.addBodyParameter("name", et_tixian_edit_name.getText().toString());
        params.addBodyParameter("bank_card", et_tixian_edit_kaihuhang.getText().toString());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                btn_tixian.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    // Only codes 2000, 4000, 4002, 4003 and 4007 produce a toast, each with the
                    // server's msg. Any other code just leaves the button re-enabled with no
                    // message.
                    if (code == 2000){
                        finish();
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }else if (code == 4002){
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }else if (code == 4003){
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }else if (code == 4007){
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }else if (code == 4000){
                        UiUtils.showToast(TiXianActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
