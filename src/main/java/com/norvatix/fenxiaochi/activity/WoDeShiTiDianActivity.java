/*
 * Shows the shop balance for the logged-in user and links to the withdrawal and order screens.
 * onResume posts the stored user_id to the balance endpoint each time the screen comes forward,
 * and the reply's data.shop_amount is written into tv_shitidian_yue as given. setListener depends
 * on initView having looked the views up first, so onCreate calls them in that order.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeShiTiDianActivity extends Activity implements View.OnClickListener {

    private TextView tv_wodeshitidian_tixian;
    private TextView tv_shitidian_dingdanxinxi;
    private ImageView iv_wodeshitidian_back;
    private TextView tv_shitidian_yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shi_ti_dian);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the balance after returning from the
        // withdrawal screen.
        requestData();
    }

    public void requestData(){
        String url="http://203.0.113.10:808/index.php/Api/Api/get_shop_money";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object= null;
                try {
                    object = new JSONObject(string);
                    int code=object.getInt("retcode");
                    // On any other retcode the balance text keeps its previous value.
                    if (code==2000){
                        JSONObject data=object.getJSONObject("data");
                        // getString returns the field as text, so a numeric 12.5 shows as "12.5"
                        // with no formatting added.
                        tv_shitidian_yue.setText(data.getString("shop_amount"));
                    }
                } catch (JSONException e) {
                    // A missing data object or shop_amount key also ends here, leaving the text
                    // untouched.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener() {
        tv_wodeshitidian_tixian.setOnClickListener(this);
        tv_shitidian_dingdanxinxi.setOnClickListener(this);
        iv_wodeshitidian_back.setOnClickListener(this);
    }

    public void initView() {
        tv_wodeshitidian_tixian = (TextView) findViewById(R.id.tv_wodeshitidian_tixian);
        tv_shitidian_dingdanxinxi = (TextView) findViewById(R.id.tv_shitidian_dingdanxinxi);
        tv_shitidian_yue = (TextView) findViewById(R.id.tv_shitidian_yue);
        iv_wodeshitidian_back = (ImageView) findViewById(R.id.iv_wodeshitidian_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wodeshitidian_tixian:
                //提现
                Intent intent=new Intent(this,TiXianActivity.class);
                // Tags the withdrawal screen with type "shitidian"; WoDeYuEActivity opens the same
                // screen with no extra.
                intent.putExtra("type","shitidian");
                startActivity(intent);
                break;
            case R.id.tv_shitidian_dingdanxinxi:
                startActivity(new Intent(this,ShitTiDianDingDanXiangQingActivity.class));
                break;
            case R.id.iv_wodeshitidian_back:
                finish();
                break;
        }
    }
}
