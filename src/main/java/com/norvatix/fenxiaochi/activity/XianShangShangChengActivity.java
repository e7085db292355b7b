/*
 * Shows a paged list of stores fetched by POST and lets the user open one. onCreate finds the
 * views, attaches listeners and requests the first page. Each response is parsed for retcode; when
 * it is 2000, the body is decoded with Gson and appended to a single list that the adapter wraps.
 * Pulling up calls the same request and installs a one-shot Handler that the response callback
 * signals, so the pull layout is finished as succeeded or failed based on the shared code field.
 * Tapping a row opens JinRuDianPuActivity with that store's sid.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.ShangChengAdapter;
import com.norvatix.fenxiaochi.entity.XianShangShangChengBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XianShangShangChengActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private ListView lv_xianshangshangcheng;
    private ImageView iv_xianxiashangcheng_back;
    /**
     * Next page number sent to the server; starts at 0 and advances only after a response with
     * retcode 2000, so a page that failed is requested again on the next pull.
     */
    private int page = 0;
    private ShangChengAdapter adapter;
    /**
     * Backing list shared with the adapter; it only grows, and row positions from the list view
     * index straight into it.
     */
    private List<XianShangShangChengBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Retcode of the latest response, or 0 after a JSON parse error; read by the load-more handler
     * to choose success or failure.
     */
    private int code;
    /**
     * Set by onLoadMore; the response callback sends it one message and clears it, so the initial
     * request from onCreate finishes no pull.
     */
    private Handler loadMoreHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_shang_shang_cheng);
        initView();
        setListener();
        setShangcheng();
    }

    public void setShangcheng() {
        final String url = "http://203.0.113.10:808/index.php/Api/Store/get_store_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        // Advanced before appending so the next load-more asks for the following
                        // page.
                        page++;
                        Gson gson = new Gson();
                        XianShangShangChengBean bean = gson.fromJson(json, XianShangShangChengBean.class);
                        List<XianShangShangChengBean.DataBean> dataBeen = bean.getData();
                        setAdtaper(dataBeen);
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                // Reached after both the success path and the parse-error path, so a pending pull
                // is closed whatever the response held.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    public void setAdtaper(List<XianShangShangChengBean.DataBean> dataBeen) {
        // Appends rather than replaces; once the adapter exists it holds this same list, so
        // notifyDataSetChanged is enough to show the new rows.
        this.dataBeen.addAll(dataBeen);
        if (adapter == null) {
            adapter = new ShangChengAdapter(XianShangShangChengActivity.this, this.dataBeen);
            lv_xianshangshangcheng.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        lv_xianshangshangcheng.setOnItemClickListener(this);
        iv_xianxiashangcheng_back.setOnClickListener(this);
    }

    public void initView() {
        PullToRefreshLayout ptr = (PullToRefreshLayout) findViewById(R.id.pull_xianshangshangcheng);
        lv_xianshangshangcheng = (ListView) ptr.findViewById(R.id.lv_shangcheng);
        ptr.setOnPullListener(this);
        iv_xianxiashangcheng_back = (ImageView) findViewById(R.id.iv_xianxiashangcheng_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xianxiashangcheng_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into dataBeen because the adapter was built on that list.
        String sid = dataBeen.get(position).getSid();
        Intent intent = new Intent(this, JinRuDianPuActivity.class);
        intent.putExtra("sid",sid);
        startActivity(intent);
    }

    /**
     * 刷新加载
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Closes the pull at once without reloading; only load-more fetches data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        setShangcheng();
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (code==2000){
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(XianShangShangChengActivity.this,"没有更多店铺了!");
                }
            }
        };
    }
}
