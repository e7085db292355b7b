/*
 * Signs a user in either with phone and password or through WeChat authorisation, and both paths
 * end in loginResult. The password path checks the two fields in onClick and posts them to the
 * login endpoint. The WeChat path sends an auth request; when the user returns, onResume picks up
 * the response left in the shared static Weixin.resp and posts its code to the WeChat login
 * endpoint. On success the user id and login flag are written to SpUtils, a "login" broadcast goes
 * out and the screen closes. Leaving without logging in goes through back(), which may broadcast
 * "shouye".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.Weixin;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：手机号+密码登录，微信登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    // 与WXEntryActivity相同的AppID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private ImageView iv_login_back;
    private EditText et_login_phone;
    private EditText et_login_password;
    private Button btn_login;
    private TextView tv_zhuce;
    private TextView tv_wangjimima;
    private LinearLayout ll_weixin_login;
    private IWXAPI api;
    private SpUtils sp;
    // 从主界面（或修改密码后）跳转来的
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        id = getIntent().getStringExtra("id");
        sp = SpUtils.getInstance();
        initView();
        setListener();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
    }

    void initView() {
        iv_login_back = (ImageView) findViewById(R.id.iv_login_back);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        tv_wangjimima = (TextView) findViewById(R.id.tv_wangjimima);
        ll_weixin_login = (LinearLayout) findViewById(R.id.ll_weixin_login);
    }

    void setListener() {
        iv_login_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_zhuce.setOnClickListener(this);
        tv_wangjimima.setOnClickListener(this);
        ll_weixin_login.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信授权回来：WXEntryActivity保存了响应结果
        if (Weixin.resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) Weixin.resp).code;
            // Cleared before the request is made, so a later onResume, for example after returning
            // from the register screen, does not submit the same code twice.
            Weixin.resp = null;
            weiXinLogin(code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back:
                back();
                break;
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected by the checks below.
                String mobile = et_login_phone.getText().toString().trim();
                String password = et_login_password.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    UiUtils.showToast(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    UiUtils.showToast(this, "请输入密码");
                    return;
                }
                login(mobile, password);
                break;
            case R.id.tv_zhuce:
                startActivity(new Intent(this, RegiestActivity.class));
                break;
            case R.id.tv_wangjimima:
                startActivity(new Intent(this, WangJiMiMaActivity.class));
                break;
            case R.id.ll_weixin_login:
                sendWeiXinAuth();
                break;
        }
    }

    /**
     * 手机号密码登录
     */
    void login(String mobile, String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        // The JPush registration id is sent with both login types, so the server receives this
        // device's token on every successful or failed attempt.
        params.addBodyParameter("device_token", JPushInterface.getRegistrationID(this));
        RequestData.Postrequest(params, GlobalConstants.LOGIN, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                loginResult(string);
            }
        });
    }

    /**
     * 向微信发送授权请求
     */
    void sendWeiXinAuth() {
        // Without the WeChat client no request is sent, and the toast is the only feedback.
        if (!api.isWXAppInstalled()) {
            UiUtils.showToast(this, "您还未安装微信客户端");
            return;
        }
        // Drops any leftover response first, so onResume reacts only to the reply to this request.
        Weixin.resp = null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state value; nothing in this class compares it when the response comes back.
        req.state = "fenxiaochi_login";
        api.sendReq(req);
    }

    /**
     * 用微信返回的code登录
     */
    void weiXinLogin(String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("code", code);
        params.addBodyParameter("device_token", JPushInterface.getRegistrationID(this));
        RequestData.Postrequest(params, GlobalConstants.WEIXINLOGIN, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                loginResult(string);
            }
        });
    }

    /**
     * Shared by both login paths. A retcode of 2000 is treated as success; any other code only
     * shows the server's msg and keeps the screen open. A body that is not JSON, or a success
     * reply without data.user_id, throws JSONException, which is only logged, so the user sees no
     * message.
     */
    void loginResult(String string) {
        try {
            JSONObject object = new JSONObject(string);
            int code = object.getInt("retcode");
            if (code == 2000) {
                String user_id = object.getJSONObject("data").getString("user_id");
                // Other screens read these keys: UpdateInfoActivity and XianXiaZhiFuActivity send
                // "user_id", and XianXiaZhiFuActivity checks "login" before paying.
                sp.put("login", true);
                sp.put("user_id", user_id);
                UiUtils.showToast(LoginActivity.this, object.getString("msg"));
                // 通知主界面切换到个人中心
                Intent intent = new Intent();
                intent.setAction("login");
                sendBroadcast(intent);
                finish();
            } else {
                UiUtils.showToast(LoginActivity.this, object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back arrow, so the "shouye" broadcast is not
        // skipped.
        back();
    }

    /**
     * 未登录返回：主界面回到首页
     */
    void back() {
        if (id != null) {
            Intent intent = new Intent();
            intent.setAction("shouye");
            sendBroadcast(intent);
        }
        finish();
    }
}
