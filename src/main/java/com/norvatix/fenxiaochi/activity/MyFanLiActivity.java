/*
 * Shows the signed-in user's rebate ranking and a paged list of rebate records, using the user_id
 * stored through SpUtils. requestData posts the uid and page; on retcode 2000 it advances the
 * page, sets the rank text and appends records, and on a failed first page it shows a message in
 * place of the list. A pull-up reuses requestData and installs loadMoreHandler, which the response
 * callback signals once to close the footer according to the stored code. Tapping a record opens
 * its detail screen with the record's id.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.FanLisAadapter;
import com.norvatix.fenxiaochi.entity.FanLiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//      我的返利界面
public class MyFanLiActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private ImageView iv_wodefanli_back;
    private ListView lv_fanli;
    PullToRefreshLayout ptr;
    private FanLisAadapter adapter;
    private TextView tv_fanlixinxi;
    private SpUtils spUtils;
    private TextView tv_paiming;
    /**
     * Index of the next page to request; it is raised only after a successful reply, so a failure
     * requests the same page again.
     */
    private int page = 0;
    /**
     * Retcode of the latest reply, read by loadMoreHandler to pick success or failure.
     */
    private int code;
    private Handler loadMoreHandler;
    /**
     * Accumulates the records of every page loaded; it is never cleared.
     */
    private List<FanLiBean.DataBean.TwoBean> twoBeen=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fan_li);
        initView();
        // spUtils must be set before requestData reads the uid; initView runs first because the
        // callback touches the views.
        spUtils=SpUtils.getInstance();
        requestData();
    }

    public void requestData(){
        // With no stored user_id the empty string is sent as uid.
        final String uid = (String) spUtils.get("user_id", "");
        String url="http://203.0.113.1:808/index.php/Api/Users/get_me_backtrack";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("page",""+page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        page++;
                        Gson gson=new Gson();
                        FanLiBean bean = gson.fromJson(response, FanLiBean.class);
                        setFanLiInfo(bean);
                        ptr.setVisibility(View.VISIBLE);
                        tv_fanlixinxi.setVisibility(View.GONE);
                        Log.e("12345","222222");

                    } else {
                        // Only a failed first page swaps the list for the info text; a failed
                        // later page keeps the rows already shown.
                        if (page == 0) {
                            tv_fanlixinxi.setVisibility(View.VISIBLE);
                            ptr.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // Setting 0 makes the load-more handler report a failure when the reply could
                    // not be parsed.
                    code = 0;
                    e.printStackTrace();
                }
                // The handler is signalled once and then dropped, so a later reply cannot close
                // the footer a second time.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });


    }

//    设置排名和适配器
    public void setFanLiInfo(FanLiBean bean){
        String paiming = bean.getData().getOne();
        // "0" means no rank; any other value is shown inline, e.g. "5" becomes "排名第5名".
        if ("0".equals(paiming)) {
            tv_paiming.setText("暂无排名");

        } else {
            tv_paiming.setText("排名第" + paiming + "名");

        }
        twoBeen.addAll( bean.getData().getTwo());

        if (adapter == null) {
            adapter = new FanLisAadapter(MyFanLiActivity.this, twoBeen);
            lv_fanli.setAdapter(adapter);
        } else {
            // The adapter holds this same twoBeen list, so a notify is enough to show the appended
            // rows.
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(){
        ptr = ((PullToRefreshLayout)findViewById(R.id.pull_wodefanli));
        ptr.setOnPullListener(this);
        Log.e("12345","1111111111");
        iv_wodefanli_back=(ImageView)findViewById(R.id.iv_wodefanli_back);
        lv_fanli=(ListView)ptr.findViewById(R.id.lv_wodefanli);
        tv_fanlixinxi=(TextView)findViewById(R.id.tv_fanlixinxi);
        tv_paiming=(TextView)findViewById(R.id.tv_paiming);
        iv_wodefanli_back.setOnClickListener(this);
        lv_fanli.setOnItemClickListener(this);
    }

    //    按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodefanli_back:
                finish();
                break;
        }
    }

    //下拉刷新事件
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down only closes the refresh indicator; no data is reloaded.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    //   上拉加载更多事件
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestData();
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                //根据请求结果结束加载
                if (code == 2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);//footView消失
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);//显示没有更多数据的提示
                    UiUtils.showToast(MyFanLiActivity.this, "没有更多数据了!");
                }

            }
        };
    }

    //点击条目，跳转到返利详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,FanLiXiangQingActivity.class);
        // Position indexes twoBeen, the list the adapter displays.
        intent.putExtra("id",twoBeen.get(position).getId());
        startActivity(intent);
    }
}
