/*
 * Shows the user's account balance. On every onResume it posts the stored user_id to the balance
 * endpoint, and a 2000 reply is parsed with Gson into WoDeYuEBean, whose data money value
 * setYuEInfo writes into tv_yue. tv_chongzhi opens TiXianActivity with no extras, and the back
 * image closes the screen.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.WoDeYuEBean;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeYuEActivity extends Activity implements View.OnClickListener {

    private TextView tv_chongzhi;
    /**
     * Set again on each requestData call and used there only to read user_id.
     */
    private SpUtils sp;
    private ImageView iv_wodeyue;
    private TextView tv_yue;
    private TextView tv_wodeyue_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_yu_e);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume updates the balance after returning from TiXianActivity.
        requestData();
    }

    public void requestData() {
        String url = "http://203.0.113.10:808/index.php/Api/Users/get_my_remaining";
        sp = SpUtils.getInstance();
        String uid = (String) sp.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    // Only retcode 2000 changes the screen; other codes leave the previous balance
                    // shown.
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        // Gson maps the full response, so the money field is reached through the
                        // wrapper's data object.
                        WoDeYuEBean bean = gson.fromJson(string, WoDeYuEBean.class);
                        WoDeYuEBean.DataBean dataBean = bean.getData();
                        setYuEInfo(dataBean);
                    }
                } catch (JSONException e) {
                    // Replies that are not JSON end here and leave the balance text as it was.
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * The money string is shown as is, with no formatting.
     */
    public void setYuEInfo(WoDeYuEBean.DataBean dataBean) {
        tv_yue.setText(dataBean.getMoney());
    }


    public void setListener() {
        tv_chongzhi.setOnClickListener(this);
        iv_wodeyue.setOnClickListener(this);
    }

    public void initView() {
        tv_chongzhi = ((TextView) findViewById(R.id.tv_chongzhi));
        tv_yue = ((TextView) findViewById(R.id.tv_yue));
        iv_wodeyue = (ImageView) findViewById(R.id.iv_wodeyue_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chongzhi:
                startActivity(new Intent(this, TiXianActivity.class));
                break;
            case R.id.iv_wodeyue_back:
                finish();
                break;
        }
    }
}
