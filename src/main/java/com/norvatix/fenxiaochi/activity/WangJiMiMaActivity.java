/*
 * Resets a forgotten password by phone. The user enters an 11-character number, asks for a
 * verification code, then submits the number, the new password and the code. Typing in the phone
 * field turns both the get-code link and the confirm button on or off. A successful code request
 * starts a 60-second TimeCount, which relabels the link with the seconds left and keeps it
 * disabled until it ends; onDestroy cancels that timer. A 2000 reply to the reset closes the
 * screen, and the other handled codes show the server's msg.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WangJiMiMaActivity extends Activity implements View.OnClickListener {


    private ImageView iv_wangji_password;
    private EditText et_code;
    private EditText et_password;
    private EditText et_phone;
    private Button btn_queren;
    private TextView tv_get_wangjiyanzhengma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_mi_ma);
        // Created before any listener is attached, so the timer exists before a click can start
        // it: 60 000 ms in total, ticking every 1 000 ms.
        timeCount = new TimeCount(1000 * 60, 1000);

        initView();
        setListener();
        // Until the phone field first changes, both controls keep whatever enabled state the
        // layout gives them.
        setEditListener();
    }

    void setEditListener() {
        et_phone.addTextChangedListener(new TextWatcher() {

            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, not whether the characters are digits. Any 11
                // characters enable both controls, and 10 or 12 disable them.
                temp = s;

                // Buttons are only enabled for an 11-digit phone number
                if (temp.length() == 11) {
                    tv_get_wangjiyanzhengma.setEnabled(true);
                    btn_queren.setEnabled(true);

                } else {
                    btn_queren.setEnabled(false);
                    tv_get_wangjiyanzhengma.setEnabled(false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Shared between requestCode, which starts it, and onDestroy, which cancels it.
     */
    private TimeCount timeCount;

    void setListener() {
        btn_queren.setOnClickListener(this);
        tv_get_wangjiyanzhengma.setOnClickListener(this);
        iv_wangji_password.setOnClickListener(this);
    }

    void initView() {
        iv_wangji_password = (ImageView) findViewById(R.id.iv_wangji_password);
        et_code = (EditText) findViewById(R.id.et_wangjiyanzhengma);
        et_password = (EditText) findViewById(R.id.et_qingshumima);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_queren = (Button) findViewById(R.id.btn_wangji);
        tv_get_wangjiyanzhengma = (TextView) findViewById(R.id.tv_get_wangjiyanzhengma);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wangji_password:
                finish();
                break;
            case R.id.tv_get_wangjiyanzhengma:
                // The phone number is sent as typed, without trimming.
                String phone1 = et_phone.getText().toString();
                requestCode(phone1);

                break;
            case R.id.btn_wangji:
                String phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                // Arguments are passed in the order phone, password, code to match sendRequest's
                // parameters.
                sendRequest(phone, password, code);


                break;
        }
    }

    void requestCode(String phone) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        String url = "http://203.0.113.1:808/index.php/Api/Api/sendVerCode";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {

                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the link usable at once.
                        timeCount.start();
                        // The toast reads the phone field when the reply arrives, so it shows the
                        // edited value if the user changed the number while the request was
                        // pending.
                        UiUtils.showToast(WangJiMiMaActivity.this, "验证码已发送至:" + et_phone.getText().toString());

                    } else {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void sendRequest(String phone, String password, String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);

        String url = "http://203.0.113.1:808/index.php/Api/Users/forgotPassword";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // On 2000 the message is shown and the activity finishes, returning to the
                    // previous screen. Codes outside the handled list show nothing.
                    if (code == 2000) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));
                        finish();
                    } else if (code == 4000) {

                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));

                    } else if (code == 4001) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));

                    } else if (code == 4002) {

                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));

                    } else if (code == 4003) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));

                    } else if (code == 4004) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));


                    } else if (code == 4007) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));


                    } else if (code == 4006) {
                        UiUtils.showToast(WangJiMiMaActivity.this, object.getString("msg"));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so they no longer touch the views of a destroyed
        // activity.
        timeCount.cancel();
    }

    /**
     * An inner class, so its callbacks can reach tv_get_wangjiyanzhengma of the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling again on every tick keeps the link off even if the phone watcher
            // re-enables it mid-countdown. For example, editing the number back to 11 characters
            // turns it on for at most one second.
            tv_get_wangjiyanzhengma.setEnabled(false);
            // Shows whole seconds by integer division: 59 500 ms left is shown as 59.
            tv_get_wangjiyanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            tv_get_wangjiyanzhengma.setText("重新获取验证码");
            // Re-enabled whatever the phone field's current length, until the watcher next runs.
            tv_get_wangjiyanzhengma.setEnabled(true);
        }
    }


}
