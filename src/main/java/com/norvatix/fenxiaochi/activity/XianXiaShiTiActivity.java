/*
 * Lists nearby physical stores in a grid, sending MainActivity.lon and MainActivity.lat as x and y
 * along with a page number. onCreate wires the views and issues the first request. Each response
 * bumps page and parses retcode; on 2000 it merges the decoded entries into the list shared with
 * the grid adapter. When the very first response is not 2000, the grid and the pull layout are
 * hidden and the text view is shown instead. Load-more reuses request and a one-shot Handler to
 * finish the pull. The scan icon opens XianXiaZhiFuActivity, and tapping a cell passes the whole
 * entry to ShiTiXiangQingActivity.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.MainActivity;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.XianXiaShiTiAdapter;
import com.norvatix.fenxiaochi.entity.ShiTiDianBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XianXiaShiTiActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private GridView gv_xianxiashiti;
    private ImageView iv_xianxishiti_back;
    private TextView tv_xianxishiti;
    /**
     * Starts at 0 and is incremented on every response the callback receives, whatever its
     * retcode, so it counts responses rather than pages loaded.
     */
    private int page;
    private XianXiaShiTiAdapter adapter;
    private List<ShiTiDianBean.DataBean> dataBeen = new ArrayList<>();
    private ImageView iv_xianxizhifu_saoyisao;
    /**
     * Retcode of the latest response, reset to 0 when the body is not valid JSON; the load-more
     * handler reads it.
     */
    private int code;
    private Handler loadMoreHandler;
    PullToRefreshLayout ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_xia_shi_ti);
        initView();
        setListener();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setListener() {
        gv_xianxiashiti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShiTiDianBean.DataBean bean = dataBeen.get(position);
                Intent intent = new Intent(XianXiaShiTiActivity.this, ShiTiXiangQingActivity.class);
                // The entry itself goes into the Intent, so DataBean must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    /**
     * 网络请求
     */
    public void request() {
        final String url = "http://203.0.113.10:808/index.php/Api/Store/shop_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("x", MainActivity.lon);
        params.addBodyParameter("y", MainActivity.lat);
        params.addBodyParameter("page", page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String json) {
                try {
                    // Incremented before parsing, so even a malformed body moves the next request
                    // on to the following page.
                    page++;
                    JSONObject object = new JSONObject(json);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShiTiDianBean bean = gson.fromJson(json, ShiTiDianBean.class);
                        List<ShiTiDianBean.DataBean> dataBeen = bean.getData();
                        setAdatpter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        gv_xianxiashiti.setVisibility(View.VISIBLE);
                        tv_xianxishiti.setVisibility(View.GONE);
                    }else if (page==1){
                        ptr.setVisibility(View.GONE);
                        gv_xianxiashiti.setVisibility(View.GONE);
                        tv_xianxishiti.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                // Signals the pending load-more pull, if any, after both the success path and the
                // parse-error path, then drops it so it fires only once.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    /**
     * 设置适配器
     *
     * @param dataBeen
     */
    public void setAdatpter(List<ShiTiDianBean.DataBean> dataBeen) {
        // After the first response page is 1, so the list is reset before the first batch; later
        // batches are appended.
        if (page == 1) {
            this.dataBeen.clear();
        }
        this.dataBeen.addAll(dataBeen);
        if (adapter == null) {
            // The adapter is created once over this.dataBeen and afterwards is only told that the
            // shared list changed.
            adapter = new XianXiaShiTiAdapter(XianXiaShiTiActivity.this, this.dataBeen);
            gv_xianxiashiti.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        iv_xianxizhifu_saoyisao = (ImageView) findViewById(R.id.iv_xianxizhifu_saoyisao);
        tv_xianxishiti = (TextView) findViewById(R.id.tv_xianxishiti);
        ptr = (PullToRefreshLayout)findViewById( R.id.pull_shiti );
        gv_xianxiashiti = (GridView)ptr.findViewById(R.id.gv_xianxiashiti);
        iv_xianxishiti_back = (ImageView) findViewById(R.id.iv_xianxishiti_back);
        iv_xianxishiti_back.setOnClickListener(this);
        ptr.setOnPullListener(this);
        iv_xianxizhifu_saoyisao.setOnClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Closes the pull at once without requesting data; only load-more fetches further pages.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        request();
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (code==2000){
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(XianXiaShiTiActivity.this,"没有更多数据了!");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xianxishiti_back:
                finish();
                break;
            case R.id.iv_xianxizhifu_saoyisao:
                startActivity(new Intent(XianXiaShiTiActivity.this, XianXiaZhiFuActivity.class));
                break;
        }
    }
}
