/*
 * Lists the user's collected goods and reloads the list on every resume. request posts the stored
 * user id. On a 2000 reply, Gson parses the data and setAdapter copies it into the dataBeen field
 * that ShouCangAdapter is built on; any other code hides the list. Tapping a row opens
 * ShangPinXiangQingActivity for that row's goods_id. The adapter's delete callback posts a removal
 * and reloads the list once it succeeds.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.ShouCangAdapter;
import com.norvatix.fenxiaochi.entity.ShouCangBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeFenXiangActivity extends Activity implements PullToRefreshLayout.OnPullListener, View.OnClickListener, AdapterView.OnItemClickListener, ShouCangAdapter.CallBack {


    private ImageView iv_wodefenxiang_back;
    private SpUtils spUtils;
    private ListView lv_shoucang;
    private ShouCangAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter once. It is only cleared and refilled,
     * never replaced, so the adapter and onItemClick read the same list and row positions line up.
     */
    private List<ShouCangBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_fen_xiang);

        spUtils = SpUtils.getInstance();
        initView();
        setListener();

    }


    public void setListener() {
        iv_wodefenxiang_back.setOnClickListener(this);
        lv_shoucang.setOnItemClickListener(this);
    }

    public void initView() {
        PullToRefreshLayout pre= (PullToRefreshLayout) findViewById(R.id.pull_refresh);
        // The ListView is looked up inside the refresh layout that contains it.
        lv_shoucang = (ListView) pre.findViewById(R.id.lv_shoucang);
        iv_wodefenxiang_back = (ImageView) findViewById(R.id.iv_wodefenxiang_back);
        pre.setOnPullListener(this);
        // Both pull directions are switched off here, which is why onRefresh and onLoadMore have
        // empty bodies.
        pre.setPullDownEnable(false);
        pre.setPullUpEnable(false);

    }


    @Override
    protected void onResume() {
        super.onResume();
        request();

    }

    public void request() {
        // An empty uid is sent when no user_id is stored.
        String uid = (String) spUtils.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        String url = "http://203.0.113.1:808/index.php/Api/Goods/get_collect_list";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShouCangBean bean = gson.fromJson(string, ShouCangBean.class);
                        // This local list shadows the field. setAdapter copies its contents rather
                        // than keeping the reference.
                        List<ShouCangBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_shoucang.setVisibility(View.VISIBLE);
                    } else {

                        // Hiding the list leaves its old rows in the adapter until the next
                        // successful load makes it visible again.
                        lv_shoucang.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ShouCangBean.DataBean> dataBeen) {
        // Clearing and then adding keeps the same list instance that the adapter holds. Assigning
        // a new list instead would leave the adapter showing the old rows.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        // The adapter is created only on the first successful load. Later loads just notify it
        // that the shared list was refilled.
        if (adapter == null) {
            adapter = new ShouCangAdapter(this, this.dataBeen);
            adapter.setCallBack(this);
            lv_shoucang.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodefenxiang_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataBeen directly, which holds only because the adapter is backed
        // by this same list.
        ShouCangBean.DataBean bean = dataBeen.get(position);
        String goods_id = bean.getGoods_id();
        Intent intent = new Intent(new Intent(this, ShangPinXiangQingActivity.class));
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);


    }

    /**
     * Called by the adapter with a row's goods_id. It reads the same user_id key through
     * SpUtils.getInstance() instead of the spUtils field.
     */
    @Override
    public void doDelete(String goods_id) {
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        String url = "http://203.0.113.1:808/index.php/Api/Goods/del_collect";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        UiUtils.showToast(WoDeFenXiangActivity.this, "删除成功!");
                        // After a delete the list is reloaded from the server instead of removing
                        // the row locally. A non-2000 reply shows nothing and leaves the list as
                        // it was.
                        request();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
