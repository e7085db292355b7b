/*
 * Shows a paged grid of items fetched from a server, with pull-up to load more, and opens a detail
 * screen for a tapped item. onResume resets the page counter to 0 and calls request. request posts
 * the page number, parses the reply with Gson when retcode is 2000, advances the page and hands
 * the list to setAdapter. setAdapter clears the shared list on the first page and appends to it
 * otherwise, so the grid and onItemClick index the same list. onLoadMore stores a one-shot Handler
 * that the request callback signals and then clears, so the pull layout learns whether loading
 * succeeded.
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
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.YouHuiAdapter;
import com.norvatix.fenxiaochi.entity.YouHuiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiZhuanQuActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {

    private ImageView iv_youhuizhuanqu_back;
    private GridView gridView;
    /**
     * Next page number to ask for: reset to 0 on resume and raised by one after each reply with
     * retcode 2000, so it is 1 after the first successful reply.
     */
    private int page = 0;
    private String title;
    private YouHuiAdapter adapter;
    private TextView tv_youhui_title;
    /**
     * retcode of the latest reply, or 0 when the reply could not be parsed as JSON; the load-more
     * handler reads it.
     */
    private int code;
    /**
     * One-shot handler set by onLoadMore; the request callback sends it an empty message and then
     * sets it back to null, so it fires at most once.
     */
    private Handler loadMoreHandler;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<YouHuiBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_zhuan_qu);

        // Title passed by the launching screen under the "text" extra; it is null if that extra is
        // absent.
        title = getIntent().getStringExtra("text");
        initView();
        setListener();
        tv_youhui_title.setText(title);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sends a request for the first page on every resume.
        page = 0;
        request();

    }

    private void request() {

        String url = "http://203.0.113.10:808/index.php/Api/Api/Special_prefecture_gengduo";
        RequestParams params = new RequestParams();
        // The page goes as a string body parameter, e.g. "0" for the first request after a resume.
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    // Only retcode 2000 counts as success; any other code leaves page and the list
                    // unchanged.
                    if (code == 2000) {
                        // Incremented before setAdapter runs, so setAdapter sees 1 when the reply
                        // was for page 0.
                        page++;
                        Gson gson = new Gson();
                        YouHuiBean bean = gson.fromJson(string, YouHuiBean.class);
                        List<YouHuiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is treated as a failure by the load-more handler.
                    code = 0;
                    e.printStackTrace();
                }
                // Runs whether or not the reply succeeded, so a load-more handler that was set
                // before the reply arrives gets its answer.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }


            }
        });
    }

    /**
     * Merges one page into the shared list. page == 1 means the reply was for page 0, so old rows
     * are dropped first; e.g. after replies for pages 0 and 1 the list holds both pages in order.
     */
    public void setAdapter(List<YouHuiBean.DataBean> dataBeen) {
        if (page == 1) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is created on the first data and afterwards only notified, because it
        // already holds the same list.
        if (adapter == null) {
            adapter = new YouHuiAdapter(this, this.dataBeen);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void setListener() {
        iv_youhuizhuanqu_back.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    public void initView() {
        tv_youhui_title = (TextView) findViewById(R.id.tv_youhui_title);
        PullToRefreshLayout ptr = (PullToRefreshLayout) findViewById(R.id.pull_youhuizhuanqu);
        gridView = ((GridView) ptr.findViewById(R.id.pull_gv_youhui));
        ptr.setOnPullListener(this);
        iv_youhuizhuanqu_back = (ImageView) findViewById(R.id.iv_youhuizhuanqu_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_youhuizhuanqu_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Pull-down refresh fetches nothing and reports success at once; fresh data comes only
        // from onResume.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        request();
        // Reports when the answer is in, using its retcode. The branch passing 1 also shows the
        // no-more-data toast.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                if (code == 2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(YouHuiZhuanQuActivity.this, "没有更多数据了!");
                }
            }
        };

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the shared list that also backs the adapter, so the tapped cell and the
        // bean match.
        YouHuiBean.DataBean bean = dataBeen.get(position);
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", bean.getGoods_id());
        startActivity(intent);
    }

}
