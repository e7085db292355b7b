package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.norvatix.fenxiaochi.adatper.JiFenAadapter;
import com.norvatix.fenxiaochi.adatper.ShouCangAdapter;
import com.norvatix.fenxiaochi.entity.QianDaoBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's points records page by page, shows more on pull-up, and opens the redeem screen
 * from tv_duihuan.
 */
public class WoDeJiFenActivity extends Activity implements View.OnClickListener, ShouCangAdapter.CallBack, PullToRefreshLayout.OnPullListener {

    private ImageView iv_jifenback;
    private TextView tv_duihuan;
    private ListView lv_jifen;
    private JiFenAadapter adapter;
    /**
     * Holds the retcode of the most recent list response, and onLoadMore reads it later. A removal
     * response never touches it because doDelete uses its own local variable.
     */
    private int code;
    private Handler loadMoreHandler;
    /**
     * Page index sent to the server, starting at 0. It goes up by one only after a 2000 response,
     * so a failed call asks for the same page again.
     */
    private int page = 0;
    private List<QianDaoBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ji_fen);
        initView();
        setListener();
    }

    public void setListener() {
        tv_duihuan.setOnClickListener(this);
        iv_jifenback.setOnClickListener(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. Each run asks for the first page again and
        // replaces the list with what comes back.
        page = 0;
        requestData();
    }

    public void requestData(){
        SpUtils spUtils=SpUtils.getInstance();
        String url= "http://203.0.113.10:808/index.php/Api/Users/integral_my_list";
        String uid= (String) spUtils.get("user_id","");
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("page",""+page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object= null;
                try {
                    object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code==2000){
                        // Advanced before parsing, so the next load-more asks for the following
                        // page.
                        page++;
                        Gson gson=new Gson();
                        QianDaoBean bean=gson.fromJson(string,QianDaoBean.class);
                        // This local list shadows the field. setJiFenAdapter appends it to the
                        // field list rather than replacing it.
                        List<QianDaoBean.DataBean> dataBeen=bean.getData();

                        setJiFenAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });

    }

    /**
     * Replaces the rows on the first page and appends later pages. The adapter is built once over
     * the field list itself, so later changes need only a notifyDataSetChanged.
     */
    public void setJiFenAdapter(List<QianDaoBean.DataBean> dataBeen){
        if (page == 1) {
            this.dataBeen.clear();
        }
        this.dataBeen.addAll(dataBeen);
        if (adapter==null){
            adapter=new JiFenAadapter(this,this.dataBeen);
            lv_jifen.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        PullToRefreshLayout ptr = ((PullToRefreshLayout) findViewById(R.id.pull_wodejifen));
        lv_jifen = (ListView) ptr.findViewById(R.id.lv_jifen);
        ptr.setOnPullListener(this);
        iv_jifenback = (ImageView) findViewById(R.id.iv_wodejifen_back);
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodejifen_back:
                finish();
                break;
            case R.id.tv_duihuan:
                startActivity(new Intent(this, JiFenDuiHuanActivity.class));
                break;
        }
    }

    @Override
    public void doDelete(String goods_id) {

        String uid= (String) SpUtils.getInstance().get("user_id","");
        String url="http://203.0.113.10:808/index.php/Api/Goods/del_collect";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("goods_id",goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object= null;
                try {
                    object = new JSONObject(string);
                    int code=object.getInt("retcode");
                    if (code==2000){
                        UiUtils.showToast(WoDeJiFenActivity.this,"移除成功!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the pull-down straight away with SUCCEED; nothing is reloaded.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestData();
        // Fires when the list request's answer is in and reads the retcode it stored.
        // Any value other than 2000 ends load-more with FAIL and shows the no-more-data toast.
        loadMoreHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (code==2000){
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(WoDeJiFenActivity.this, "没有更多数据了!");
                }

            }
        };
    }
}
