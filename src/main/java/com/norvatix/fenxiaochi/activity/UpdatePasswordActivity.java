/*
 * Lets a signed-in user change their password. The confirm button reads the three password fields
 * and posts them with the stored user id, and the server's reply decides what happens next. Every
 * handled reply code shows the server's msg as a toast. Only code 2000 also wipes the stored
 * preferences and opens LoginActivity, then ends this screen, so the user has to sign in again.
 * The back icon just finishes the activity.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class UpdatePasswordActivity extends Activity implements View.OnClickListener {


    /**
     * Preference store, assigned in onCreate after initView. sendRequest reads the user id from it
     * and clears it on success.
     */
    private SpUtils sp;
    private ImageView iv_update_password;
    private EditText et_yuanmima;
    private EditText et_xinmima;
    private EditText et_querenxinmima;
    private Button btn_querenxiugai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // Views must be looked up before setListener attaches click handlers to them, or those
        // calls would run on null fields.
        initView();
        sp = SpUtils.getInstance();

        setListener();
    }


    void setListener() {
        iv_update_password.setOnClickListener(this);
        btn_querenxiugai.setOnClickListener(this);
    }

    void initView() {
        iv_update_password = (ImageView) findViewById(R.id.iv_update_password);
        et_yuanmima = (EditText) findViewById(R.id.et_yuanmima);
        et_xinmima = (EditText) findViewById(R.id.et_xinmima);
        et_querenxinmima = (EditText) findViewById(R.id.et_querenxinmima);
        btn_querenxiugai = (Button) findViewById(R.id.btn_querenxiugai);
    }

    /**
     * Posts the old password, the new password and the confirmation as typed. Nothing here checks
     * that the new and confirm fields match, so the server's reply is the only check.
     */
    void sendRequest(String yuanmi, String xinmi, String querenxinmi) {
        RequestParams params = new RequestParams();
        // Falls back to an empty string when no user_id is stored, so the request is still sent,
        // with an empty uid.
        String uid = (String) sp.get("user_id", "");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("password", yuanmi);
        params.addBodyParameter("new_password", xinmi);
        params.addBodyParameter("qr_password", querenxinmi);
        String url = "http://203.0.113.1:808/index.php/Api/Users/modification_pwd";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Reply codes outside the listed ones produce no toast. A reply without
                    // retcode throws JSONException, which is only logged.
                    if (code == 4002) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));

                    } else if (code == 4004) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                    } else if (code == 4006) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                    } else if (code == 4005) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                    } else if (code == 4003) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                    } else if (code == 4000) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                    } else if (code == 2000) {
                        UiUtils.showToast(UpdatePasswordActivity.this, object.getString("msg"));
                        // Clearing every preference removes user_id along with anything else
                        // stored, so later reads of it fall back to their defaults.
                        sp.clear();
                        Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                        intent.putExtra("id", "id");
                        startActivity(intent);
                        // Finishing after starting LoginActivity removes this screen from the back
                        // stack, so pressing back from the login screen does not return here.
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_update_password:
                finish();
                break;
            case R.id.btn_querenxiugai:
                // Each field is trimmed, so spaces typed before or after a password are not sent.
                String yuanmi = et_yuanmima.getText().toString().trim();
                String xinmi = et_xinmima.getText().toString().trim();
                String querenxinmi = et_querenxinmima.getText().toString().trim();
                sendRequest(yuanmi, xinmi, querenxinmi);

                break;
        }
    }
}
