/*
 * Shows the user's team split into three level tabs, with a header label giving the user's agent
 * grade. onCreate looks up the views first, because setAdapter uses the pager and tab views to
 * build a ViewPager of three fragments with matching titles and link the TabLayout to it. Only
 * after that does it ask the server for the grade, and the reply writes the single header label.
 */
package com.norvatix.fenxiaochi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.GouWuCheAdapter;
import com.norvatix.fenxiaochi.fragment.ErJiTuanDuiFragment;
import com.norvatix.fenxiaochi.fragment.SanJiTuanDuiFragment;
import com.norvatix.fenxiaochi.fragment.YiJiTuanDuiFragment;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeTuanDuiActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_tuanduipaiming;
    private TabLayout tab_tuandui;
    private ViewPager vp_tuandui;
    private ImageView iv_tuandui_back;
    private GouWuCheAdapter adapter;
    private List<Fragment> fragments;
    private List<String> str;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_tuan_dui);
        initView();
        setListener();
        setAdapter();
        // The tabs are in place before this request is sent, so the pager shows even if the reply
        // fails or never comes.
        requestTuanDuiInfo();
    }

    public void requestTuanDuiInfo(){
        String url="http://203.0.113.10:808/index.php/Api/Api/get_agent_grade";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",(String)SpUtils.getInstance().get("user_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // Parse errors and missing keys are caught below and dropped without logging,
                // leaving the label as the layout set it.
                try {
                    JSONObject object=new JSONObject(string);
                    int retcode=object.getInt("retcode");
                    if (retcode==2000){
                        JSONObject data=object.getJSONObject("data");
                        // When home is "0", grade 3 gives the label 等级:3(非区域代理); any other home
                        // value adds the region instead, so grade 3 with region 华东 gives
                        // 等级:3(华东区域).
                        if ("0".equals(data.getString("home"))){
                            tv_tuanduipaiming.setText("等级:"+data.getString("distributor_grade")+"(非区域代理)");
                        }else {
                            tv_tuanduipaiming.setText("等级:"+data.getString("distributor_grade")+"("+data.getString("region")+"区域)");
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }



    /**
     * Titles and fragments are added in the same order, so title index 1 sits beside the second
     * fragment; the adapter receives both lists together through getData.
     */
    public void setAdapter() {
        str = new ArrayList<>();
        str.add("一级团队");
        str.add("二级团队");
        str.add("三级团队");

        fragments = new ArrayList<>();
        fragments.add(new YiJiTuanDuiFragment());
        fragments.add(new ErJiTuanDuiFragment());
        fragments.add(new SanJiTuanDuiFragment());
        adapter=new GouWuCheAdapter(getSupportFragmentManager());
        adapter.getData(fragments,str);
        vp_tuandui.setAdapter(adapter);
        // Called after the pager has its adapter, so the tabs are built from its pages, one tab
        // per fragment.
        tab_tuandui.setupWithViewPager(vp_tuandui);
        // GRAVITY_FILL spreads the three tabs across the full width of the bar.
        tab_tuandui.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setListener() {
        iv_tuandui_back.setOnClickListener(this);
    }

    public void initView() {
        tv_tuanduipaiming = (TextView) findViewById(R.id.tv_tuanduipaiming);
        tab_tuandui = (TabLayout) findViewById(R.id.tab_tuandui);
        vp_tuandui = (ViewPager) findViewById(R.id.vp_tuandui);
        iv_tuandui_back = (ImageView) findViewById(R.id.iv_wodetuandui_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodetuandui_back:
                finish();
                break;
        }
    }
}
