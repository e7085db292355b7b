/*
 * Shows a paged grid of items from get_baokuan_list, with the title taken from the "text" intent
 * extra. onResume resets page to 0 and requests the first page. Each successful reply either
 * replaces (page 0) or extends (later pages) the shared dataBeen list that the adapter wraps. A
 * pull-up load increments page after a one-second delay and requests again. Tapping a cell opens
 * ShangPinXiangQingActivity with that item's goods_id, and pull-down refresh ends at once without
 * reloading.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.BaoKuanAdapter;
import com.norvatix.fenxiaochi.entity.BaoKuanBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoKuanZhuanQuActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {


    private TextView tv_youhui_title;
    private ImageView iv_youhuizhuanqu_back;
    private String title;
    PullToRefreshLayout ptr;
    private GridView gridView;
    /**
     * Page index sent to the server. 0 means replace the list; anything higher means append to it.
     */
    private int page;
    /**
     * The last retcode received; it is only read inside the request callback.
     */
    private int code;
    private BaoKuanAdapter adapter;
    /**
     * The adapter holds this same list object, so it is mutated in place and never reassigned.
     */
    private List<BaoKuanBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_zhuan_qu);
        title = getIntent().getStringExtra("text");
        initView();
        setListener();
        tv_youhui_title.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        request();
    }

    private void request() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_baokuan_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    Log.e("12345爆款专区",response);
                    JSONObject object = new JSONObject(response);
                    code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        List<BaoKuanBean.DataBean> dataBean = gson.fromJson(response, BaoKuanBean.class).getData();
                        setAdapter(dataBean);
                        // loadmoreFinish is only called for pages above 0, because page 0 comes
                        // from onResume rather than from a pull gesture.
                        if(page!=0){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                    }else{
                        if(page!=0){
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(BaoKuanZhuanQuActivity.this,"没有更多数据了!");
                        }
                        if(page==0){
                            ptr.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still has to stop a running load-more spinner, or the pull
                    // state would stay open.
                    if (page != 0) {
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    /**
     * Page 0 clears the list before filling it, so coming back to the screen through onResume does
     * not duplicate items. For example, 10 items with page 0 again still gives 10 items, while
     * page 1 with 10 more gives 20.
     */
    public void setAdapter(List<BaoKuanBean.DataBean> dataBeen){
        if(page==0){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }


        // The adapter is created once around this.dataBeen; later pages only notify it, because it
        // already sees the appended items.
        if(adapter==null){
            adapter = new BaoKuanAdapter(BaoKuanZhuanQuActivity.this, this.dataBeen);
            gridView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(){
        iv_youhuizhuanqu_back.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }
    public void initView(){
        tv_youhui_title = (TextView) findViewById(R.id.tv_youhui_title);
        ptr = ((PullToRefreshLayout) findViewById(R.id.pull_youhuizhuanqu));
        gridView = (GridView) ptr.findViewById(R.id.pull_gv_youhui);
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
        // Pull-down does no reload and just reports success straight away.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is created on the main thread and fires after 1000 ms. It then increments
        // page and requests, so from page 0 the next request asks for page 1.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                page++;
                request();
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataBeen directly, which is valid because the adapter displays that
        // same list.
        BaoKuanBean.DataBean bean = dataBeen.get(position);
        Intent intent = new Intent(this,ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id",bean.getGoods_id());
        startActivity(intent);
    }
}
