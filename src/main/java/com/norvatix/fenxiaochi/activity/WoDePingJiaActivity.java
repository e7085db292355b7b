/*
 * Lists the user's own reviews, fetched once when the screen opens. requestData posts the stored
 * user_id and, on retcode 2000, parses the whole response with Gson and hands its data list to
 * setAdapter, which fills the field list behind a PingJiaAdapter; the list is then shown and
 * tv_zanwu hidden. Any other retcode does the opposite, showing tv_zanwu and hiding the list.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.PingJiaAdapter;
import com.norvatix.fenxiaochi.entity.PingJiaBean;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评价
 */
public class WoDePingJiaActivity extends Activity implements View.OnClickListener {

    private ImageView iv_wodepingjia_back;
    private ListView lv_wodepingjia;
    /**
     * Backs the adapter directly, so setAdapter changes this same list object instead of replacing
     * it.
     */
    public List<PingJiaBean.DataBean> dataBeen=new ArrayList<>();
    private PingJiaAdapter adapter;
    private TextView tv_zanwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ping_jia);
        initView();
        setListener();
        // Runs only here and not in onResume, so coming back to this screen does not reload it.
        requestData();
    }

    public void requestData() {
        String url="http://203.0.113.10:808/index.php/Api/Users/get_me_review";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",(String)SpUtils.getInstance().get("user_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                   JSONObject object=new JSONObject(string);
                    // A missing or non-numeric retcode throws JSONException and lands in the catch
                    // below.
                    int code=object.getInt("retcode");
                    if (code==2000){
                        Gson gson=new Gson();
                        PingJiaBean bean=gson.fromJson(string,PingJiaBean.class);
                        List<PingJiaBean.DataBean> dataBeen= bean.getData();
                        setAdapter(dataBeen);
                        tv_zanwu.setVisibility(View.GONE);
                        lv_wodepingjia.setVisibility(View.VISIBLE);
                    }else{
                        tv_zanwu.setVisibility(View.VISIBLE);
                        lv_wodepingjia.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON changes neither view, so the visibility set
                    // by the layout stays.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears and then copies so that the adapter, built only on the first call, keeps pointing at
     * the same list; later calls need only notifyDataSetChanged.
     */
    public void setAdapter(List<PingJiaBean.DataBean> dataBeen){
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        if (adapter==null){
            adapter=new PingJiaAdapter(this,this.dataBeen);
            lv_wodepingjia.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_wodepingjia_back.setOnClickListener(this);
    }

    public void initView() {
        tv_zanwu = (TextView) findViewById(R.id.tv_zanwu);
        lv_wodepingjia = (ListView) findViewById(R.id.lv_wodepingjia);
        iv_wodepingjia_back = (ImageView) findViewById(R.id.iv_wodepingjia_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodepingjia_back:
                finish();
                break;

        }
    }
}
