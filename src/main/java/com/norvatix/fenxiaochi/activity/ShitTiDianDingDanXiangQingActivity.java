/*
 * Shows the current user's shop order list one page at a time inside a pull-to-refresh list.
 * onCreate loads the first page. Each pull-up waits one second and then calls request again.
 * request posts the user id and the page counter; on retcode 2000 it parses the answer with Gson
 * and hands the rows to setAdapter. request and setAdapter share the page field: the callback
 * raises it before setAdapter reads it, so page 1 means a fresh list and higher values mean
 * appended rows, and failures lower it again.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.DingDanXinXiAdapter;
import com.norvatix.fenxiaochi.entity.ShiTiDianDingDanBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShitTiDianDingDanXiangQingActivity extends Activity implements View.OnClickListener , PullToRefreshLayout.OnPullListener {

    private ImageView iv_dingdanxinxi_back;
    private PullToRefreshLayout pull_shitidian_dingdanxinxi;
    private ListView lv_shitidian_dingdanxinxi;
    private TextView tv_shitidian_dingdanxinxi;
    /**
     * Number of the next page to ask for. It starts at 0, so the first request sends page 0 and
     * its answer leaves this at 1.
     */
    private int page = 0;
    private DingDanXinXiAdapter adapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<ShiTiDianDingDanBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shit_ti_dian_ding_dan_xiang_qing);
        initView();
        setListener();
        request();
    }

    public void request() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_shop_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Raised before parsing so that setAdapter and the checks below see the page
                    // just received: the first answer gives 1, the next gives 2.
                    page++;
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShiTiDianDingDanBean bean = gson.fromJson(string, ShiTiDianDingDanBean.class);
                        // This local list shadows the field of the same name; setAdapter copies
                        // its rows into the field.
                        List<ShiTiDianDingDanBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        // Only a pull-up starts a load-more, so the first page has no load-more to
                        // finish.
                        if (page != 1) {

                            pull_shitidian_dingdanxinxi.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        pull_shitidian_dingdanxinxi.setVisibility(View.VISIBLE);
                        lv_shitidian_dingdanxinxi.setVisibility(View.VISIBLE);
                        tv_shitidian_dingdanxinxi.setVisibility(View.GONE);
                    } else {
                        // A failed first page hides the list and shows the text view instead. A
                        // failed later page keeps the rows already shown.
                        if (page == 1){
                            pull_shitidian_dingdanxinxi.setVisibility(View.GONE);
                            lv_shitidian_dingdanxinxi.setVisibility(View.GONE);
                            tv_shitidian_dingdanxinxi.setVisibility(View.VISIBLE);
                        }
                        if (page != 1){
                            pull_shitidian_dingdanxinxi.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // the page is asked for again next time
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the raise made before parsing, so the next pull-up sends the same
                    // page again.
                    page--;
                    // After the decrement, page 0 means the first page failed, and that page had
                    // no load-more to finish. For example, an unreadable answer to the second
                    // request drops page from 2 to 1 and reports FAIL.
                    if (page != 0) {
                        pull_shitidian_dingdanxinxi.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    public void setAdapter(List<ShiTiDianDingDanBean.DataBean> dataBeen) {
        // Reads the page counter the callback has already raised: page 1 replaces any old rows,
        // and any higher page appends after them.
        if (page == 1){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is made once over the field list. Later calls only notify it, because the
        // list it holds is changed in place.
        if (adapter == null){
            adapter = new DingDanXinXiAdapter(this,this.dataBeen);
            lv_shitidian_dingdanxinxi.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_dingdanxinxi_back.setOnClickListener(this);
    }

    public void initView() {
        tv_shitidian_dingdanxinxi = (TextView) findViewById(R.id.tv_shitidian_dingdanxinxi);
        pull_shitidian_dingdanxinxi = (PullToRefreshLayout) findViewById(R.id.pull_shitidian_dingdanxinxi);
        // The list is looked up inside the pull layout that wraps it.
        lv_shitidian_dingdanxinxi = (ListView) pull_shitidian_dingdanxinxi.findViewById(R.id.lv_shitidian_dingdanxinxi);
        pull_shitidian_dingdanxinxi.setOnPullListener(this);
        iv_dingdanxinxi_back = (ImageView) findViewById(R.id.iv_dingdanxinxi_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dingdanxinxi_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits one second, then asks for the next page. The callback of that request finishes the
        // load-more through loadmoreFinish.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                request();
            }
        };
        handler.sendEmptyMessageDelayed(0,1000);
    }
}
