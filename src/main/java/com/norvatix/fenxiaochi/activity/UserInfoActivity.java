/*
 * Shows the current user's profile and refreshes it each time the screen comes back to the
 * foreground. onResume posts the uid to the profile endpoint. A 2000 reply is parsed twice: once
 * with JSONObject to read the code, then with Gson into UserInfoBean, whose data fills the text
 * views and the round avatar. The edit link opens UpdateInfoActivity, and because the fetch runs
 * in onResume, returning from that screen shows the edited values.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.UserInfoBean;
import com.norvatix.fenxiaochi.utils.CircleImageView;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener {


    private ImageView iv_userinfo_back;
    private TextView tv_xiugai;
    private TextView tv_yonghuming;
    private TextView tv_nicheng;
    private TextView tv_xingbie;
    private TextView tv_shengri;
    private TextView tv_lianxifangshi;
    private SpUtils sp;
    private CircleImageView circleImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        // Assigned after initView but before any request. onResume runs after onCreate, so sp is
        // always set when getUserInfo reads it.
        sp = SpUtils.getInstance();
        setListener();


    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    public void getUserInfo() {
        String url = "http://203.0.113.1:808/index.php/Api/Users/getUserInfo";
        // Reads uid first and uses user_id only as its default, which in turn defaults to an empty
        // string. For example, when only user_id is stored, its value is the one sent.
        String uid = (String) sp.get("uid", sp.get("user_id", ""));
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {


            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Any other code leaves the views unchanged. On the first resume that means
                    // the layout's initial text.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        // Gson parses the full reply string again; the JSONObject above only
                        // served to read retcode.
                        UserInfoBean bean = gson.fromJson(string, UserInfoBean.class);
                        UserInfoBean.DataBean databean = bean.getData();
                        setUserInfo(databean);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setUserInfo(UserInfoBean.DataBean databean) {
        // The row for the user name is filled with the uid from the reply.
        tv_yonghuming.setText(databean.getUid());
        tv_shengri.setText(databean.getBirthday());
        tv_xingbie.setText(databean.getSex());
        tv_lianxifangshi.setText(databean.getContact());
        tv_nicheng.setText(databean.getNick_name());
        // The avatar path from the reply is prefixed with the bare server base, so the result is a
        // valid URL only when that path begins with a slash.
        String img_path = "http://203.0.113.1:808" + databean.getHead_pic();
        Glide.with(this).load(img_path).into(circleImageView);
    }

    public void setListener() {
        tv_xiugai.setOnClickListener(this);
        iv_userinfo_back.setOnClickListener(this);
    }

    void initView() {
        iv_userinfo_back = (ImageView) findViewById(R.id.iv_userinfo_back);
        tv_xiugai = (TextView) findViewById(R.id.tv_xiugai);
        tv_yonghuming = (TextView) findViewById(R.id.tv_yonghuming);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        tv_xingbie = (TextView) findViewById(R.id.tv_xingbie);
        tv_shengri = (TextView) findViewById(R.id.tv_shengri);
        tv_lianxifangshi = (TextView) findViewById(R.id.tv_lianxifangshi);
        circleImageView = (CircleImageView) findViewById(R.id.iv_updateinfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userinfo_back:
                finish();
                break;
            case R.id.tv_xiugai:
                // No result is expected back. The refreshed profile comes from the onResume fetch
                // when this screen returns.
                Intent intent = new Intent(UserInfoActivity.this, UpdateInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
