/*
 * Shows one rebate record: onCreate reads the record id from the intent, binds the views and posts
 * the id with the stored user id. On a retcode of 2000 the body is parsed with Gson and
 * setFanLiInfo fills the amount, content, order number and time; any other code shows the server's
 * msg as a toast.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.FanLiBean;
import com.norvatix.fenxiaochi.entity.FanLiXiangQingBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利详情
 */
public class FanLiXiangQingActivity extends Activity implements View.OnClickListener {

    private ImageView iv_fanlixiangqing_back;
    private TextView tv_fanli_money;
    private TextView tv_fanli_content;
    private TextView tv_fanli_ordersn;
    private TextView tv_fanli_time;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_li_xiang_qing);
        // The id is read before requestData, which sends it as the id field; a missing extra
        // leaves it null.
        id = getIntent().getStringExtra("id");
        initView();
        requestData();
    }

    void initView() {
        iv_fanlixiangqing_back = (ImageView) findViewById(R.id.iv_fanlixiangqing_back);
        tv_fanli_money = (TextView) findViewById(R.id.tv_fanli_money);
        tv_fanli_content = (TextView) findViewById(R.id.tv_fanli_content);
        tv_fanli_ordersn = (TextView) findViewById(R.id.tv_fanli_ordersn);
        tv_fanli_time = (TextView) findViewById(R.id.tv_fanli_time);
        iv_fanlixiangqing_back.setOnClickListener(this);
    }

    public void requestData() {
        // User id from SpUtils, defaulting to "" when nothing is stored.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        RequestData.Postrequest(params, GlobalConstants.FANLIXIANGQING, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Malformed JSON or a missing retcode throws JSONException, which is only
                    // printed, so the views stay empty.
                    JSONObject object = new JSONObject(string);
                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        // getData yields a FanLiBean.DataBean.TwoBean, the type setFanLiInfo
                        // accepts.
                        FanLiXiangQingBean bean = gson.fromJson(string, FanLiXiangQingBean.class);
                        setFanLiInfo(bean.getData());
                    } else {
                        UiUtils.showToast(FanLiXiangQingActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setFanLiInfo(FanLiBean.DataBean.TwoBean dataBean) {
        // The amount gets only the ￥ prefix, with no 元 suffix.
        tv_fanli_money.setText("￥" + dataBean.getMoney());
        tv_fanli_content.setText(dataBean.getContent());
        tv_fanli_ordersn.setText(dataBean.getOrder_sn());
        tv_fanli_time.setText(dataBean.getAdd_time());
    }

    @Override
    public void onClick(View v) {
        // Only the back image has this listener, so its id is the only case.
        switch (v.getId()) {
            case R.id.iv_fanlixiangqing_back:
                finish();
                break;
        }
    }
}
