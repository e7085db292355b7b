/*
 * Searches goods by title and shows the hits in a list that grows page by page on pull-up; tapping
 * a hit opens its detail screen. The search button stores the trimmed query in content, resets
 * page and the rows, and calls sousuo. A pull-up calls sousuo again with the same stored query and
 * the next page. The sousuo callback records the retcode in code, raises page only on success, and
 * passes rows to setAdapter, which replaces or appends depending on page. A pull-up also leaves a
 * Handler in loadMoreHandler, which the callback fires once to end the pull-up as success or
 * failure.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.SouSuoAdapter;
import com.norvatix.fenxiaochi.entity.SouSuoBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SouSuoActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {

    private EditText et_sousuo;
    private ImageView iv_sousuo;
    private ImageView iv_sousuoback;
    private ListView lv_sousuo;
    private SouSuoAdapter adapter;
    /**
     * Next page to request. It is 0 before the first answer and is raised only by a 2000 answer,
     * so a failed page is asked for again.
     */
    private int page = 0;
    /**
     * Last retcode seen by the search callback. The load-more handler reads it to choose success
     * or failure; it is set to 0 after an unreadable answer.
     */
    private int code;
    /**
     * Set by onLoadMore and cleared by the callback after one use, so only the answer to a pull-up
     * finishes that pull-up.
     */
    private Handler loadMoreHandler;
    public List<SouSuoBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Query of the last button search. Later pages reuse it even if the text box has changed
     * since.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou_suo);
        initView();
        setListener();
    }

    public void setListener() {
        iv_sousuo.setOnClickListener(this);
        iv_sousuoback.setOnClickListener(this);
    }

    public void initView() {
        PullToRefreshLayout ptr = (PullToRefreshLayout) findViewById(R.id.ptr_sousuo);
        lv_sousuo = (ListView) ptr.findViewById(R.id.lv_sousuo);
        ptr.setOnPullListener(this);
        // Only pull-up loading is wanted on this screen, so pull-down is switched off.
        ptr.setPullDownEnable(false);
        et_sousuo = (EditText) findViewById(R.id.et_sousuo);
        iv_sousuo = (ImageView) findViewById(R.id.iv_sousuo);
        iv_sousuoback = (ImageView) findViewById(R.id.iv_sousuoback);
        lv_sousuo.setOnItemClickListener(this);
        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sousuoback:
                finish();
                break;
            case R.id.iv_sousuo:
                content = et_sousuo.getText().toString().trim();
                // An empty or blank query sends nothing and keeps the current results.
                if (!TextUtils.isEmpty(content)){
                    // Resetting to 0 makes the next success raise page to 1, which setAdapter
                    // treats as a fresh result set.
                    page = 0;
                    // a new search starts from an empty list
                    dataBeen.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    sousuo();
                }
                break;
        }
    }

    public void sousuo() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/grabble";
        RequestParams params = new RequestParams();
        params.addBodyParameter("title", content);
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        // Raised before setAdapter so that it sees 1 for the first page. For
                        // example, a search sends page 0 and its answer makes page 1 and replaces
                        // the rows; the next pull-up sends 1, makes it 2 and appends.
                        page++;
                        Gson gson = new Gson();
                        SouSuoBean bean = gson.fromJson(string, SouSuoBean.class);
                        List<SouSuoBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    } else if (code == 4001){
                        // Retcode 4001 tells the user the query was empty, and 4000 that no goods
                        // matched. Neither changes page or the rows.
                        UiUtils.showToast(SouSuoActivity.this,"搜索内容不能为空");
                    }else if (code == 4000){
                        UiUtils.showToast(SouSuoActivity.this,"没有搜索到相关的商品");
                    }
                } catch (JSONException e) {
                    code = 0;
                    e.printStackTrace();
                }
                // Runs after every answer, readable or not. Clearing the field keeps a later
                // button search from firing the same handler a second time.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    public void setAdapter(List<SouSuoBean.DataBean> dataBeen) {
        if (page == 1){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            adapter = new SouSuoAdapter(this, this.dataBeen);
            lv_sousuo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The handler is assigned after the request is sent, so only a callback that runs after
        // this method returns will find it.
        sousuo();
        loadMoreHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
               // Any code other than 2000, including 4000 for no hits and 0 for an unreadable
               // answer, ends the pull-up as failed with a no-more-data message.
               if (code == 2000){
                   pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
               }else {
                   pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                   UiUtils.showToast(SouSuoActivity.this,"没有更多数据了!");
               }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match dataBeen because the adapter was built on this same list.
        String good_id = dataBeen.get(position).getGoods_id();
        Intent intent = new Intent(this,ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id",good_id);
        startActivity(intent);
    }
}
