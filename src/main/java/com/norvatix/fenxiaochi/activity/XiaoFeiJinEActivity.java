/*
 * Shows the logged-in user's expense records page by page, posting the user_id from SpUtils as
 * uid. Loading starts in onResume rather than onCreate, and page is reset to 0 each time, so
 * returning to the screen reloads from the first page. A 2000 response advances page and hands the
 * decoded list to setAdapter, which clears the shared list when the first page arrives and appends
 * otherwise. Pull-up repeats the request and finishes the pull through a one-shot Handler keyed on
 * the shared code field.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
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
import com.norvatix.fenxiaochi.adatper.XiaoFeiAdapter;
import com.norvatix.fenxiaochi.entity.XiaoFeiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoFeiJinEActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private ListView lv_xiaofei;
    /**
     * Sent as the page parameter and advanced only on retcode 2000; reset in onResume.
     */
    private int page = 0;
    public XiaoFeiAdapter adapter;
    public List<XiaoFeiBean.DataBean> dataBeen = new ArrayList<>();
    private ImageView iv_xiaofeimingxi_back;
    private int code;
    private Handler loadMoreHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_fei_jin_e);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before requesting so that setAdapter sees page 1 and replaces the old rows instead
        // of appending duplicates. Example: resume sends page 0, a 2000 reply makes page 1, and
        // the list is cleared and refilled; a pull then sends 1 and appends at page 2.
        page = 0;
        requestMingXi();
    }

    /**
     * 获取数据
     */
    public void requestMingXi() {
        final String url = "http://203.0.113.10:808/index.php/Api/Api/get_expense_detail";
        // Falls back to an empty uid when no user_id is stored; the request is still sent.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        // Must advance before setAdapter, which relies on page being 1 to detect
                        // the first batch.
                        page++;
                        Gson gson = new Gson();
                        XiaoFeiBean bean = gson.fromJson(json, XiaoFeiBean.class);
                        List<XiaoFeiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                // Fires the pending load-more handler once, on both success and parse failure,
                // then clears it.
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
    public void setAdapter(List<XiaoFeiBean.DataBean> dataBeen) {
        if (page == 1) {
            this.dataBeen.clear();
        }
        this.dataBeen.addAll(dataBeen);
        // The adapter is built once over this.dataBeen; later calls only notify it that the list
        // changed.
        if (adapter == null) {
            adapter = new XiaoFeiAdapter(XiaoFeiJinEActivity.this, this.dataBeen);
            lv_xiaofei.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        PullToRefreshLayout ptr = (PullToRefreshLayout) findViewById(R.id.prt_xiaofeimingxi);
        lv_xiaofei = (ListView) ptr.findViewById(R.id.pull_lvxiaofeimingxi);
        ptr.setOnPullListener(this);
        iv_xiaofeimingxi_back = (ImageView) findViewById(R.id.iv_xiaofeimingxi_back);
        iv_xiaofeimingxi_back.setOnClickListener(this);
        lv_xiaofei.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiaofeimingxi_back:
                //返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Finishes at once; only onResume and load-more fetch data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * 加载更多
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestMingXi();
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (code == 2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(XiaoFeiJinEActivity.this, "没有更多数据了!");
                }
            }
        };
    }
}
