/*
 * Shows a grid of goods loaded page by page from one of two server lists, chosen by the "type"
 * extra ("0" or "2"), with the heading taken from the "text" extra. Both request methods post the
 * current page, check for retcode 2000, parse the reply into TeHuiBean and pass the items to
 * setAdapter. setAdapter replaces the list on page 0 and appends on later pages. A pull-up raises
 * the page after a one-second delay and repeats the same request, and a failed later page rolls
 * the page back and shows the no-more-data footer. Tapping an item opens the goods detail screen
 * with its goods_id.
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
import com.norvatix.fenxiaochi.adatper.MeiRiAdapter;
import com.norvatix.fenxiaochi.entity.TeHuiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//每日特惠界面  ，推荐更多。。。
public class MeiRiTeHuiActivity extends Activity implements View.OnClickListener ,PullToRefreshLayout.OnPullListener{

    private TextView tv_meirititle;
    private GridView gridView;
    PullToRefreshLayout ptr;
    private ImageView iv_meiritehui_back;
    /**
     * Zero-based index of the page last requested; raised by onLoadMore and lowered again when a
     * later page brings no data.
     */
    private int page;
    /**
     * The same list instance is given to the adapter, so clearing and appending here is what the
     * grid shows and what item clicks index into.
     */
    private List<TeHuiBean.DataBean> dataBeen=new ArrayList<>();
    private MeiRiAdapter adapter;
    private int code;
    private String title;
    /**
     * "0" selects the daily list and "2" the recommended list; any other value sends no request
     * and leaves the title unset.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_ri_te_hui);
        title= getIntent().getStringExtra("text");
        type=getIntent().getStringExtra("type");
        initView();
        setListener();
        if("0".equals(type)){
            request();
            tv_meirititle.setText(title);
        }else if("2".equals(type)){
            requestTuiJian();
            tv_meirititle.setText(title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

//每日特惠
    private void request() {
        String url = "http://203.0.113.1:808/index.php/Api/Api/days_Special_gengduo";
        RequestParams params = new RequestParams();
        // The page goes as a decimal string, e.g. page 2 is sent as "2".
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException if the reply is not JSON or lacks retcode; the
                    // catch below only prints the trace.
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        TeHuiBean bean = gson.fromJson(response, TeHuiBean.class);
                        // This local list shadows the field; it holds only this page's items,
                        // which setAdapter merges into the field.
                        List<TeHuiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        // Page 0 is loaded from onCreate, not by a pull-up, so there is no
                        // load-more footer to close.
                        if (page != 0) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);//footView消失
                        }
                        ptr.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);

                    } else {
                        // An empty or failed first page hides the whole grid.
                        if (page == 0) {
                            ptr.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);

                        }
                        if (page != 0) {
                            // Stepping back means the next pull asks for the same index again,
                            // e.g. page 3 fails, page returns to 2, and the next pull requests 3.
                            page--;
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);//显示没有更多数据的提示
                            UiUtils.showToast(MeiRiTeHuiActivity.this, "没有更多数据了!");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

//产品推荐
    private void requestTuiJian() {
        // Same flow as request() with only the endpoint different, so a change to one usually
        // needs the same change here.
        String url = "http://203.0.113.1:808/index.php/Api/Api/now_goods_list_gengduo";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        TeHuiBean bean = gson.fromJson(response, TeHuiBean.class);
                        List<TeHuiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        if (page != 0) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);//footView消失
                        }
                        ptr.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);

                    } else {
                        if (page == 0) {
                            ptr.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);

                        }
                        if (page != 0) {
                            page--;
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);//显示没有更多数据的提示
                            UiUtils.showToast(MeiRiTeHuiActivity.this, "没有更多数据了!");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

   //    设置适配器
    public void setAdapter(List<TeHuiBean.DataBean> dataBeen){
        // Page 0 replaces the contents and later pages append, e.g. 10 items on page 0 plus 10 on
        // page 1 gives 20 rows.
        if (page == 0) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            adapter = new MeiRiAdapter(MeiRiTeHuiActivity.this,this.dataBeen);
            gridView.setAdapter(adapter);
        } else {
            // This assigns the same list the adapter already holds; notifyDataSetChanged makes the
            // grid redraw with the appended rows.
            adapter.databean = this.dataBeen;
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(){
        iv_meiritehui_back.setOnClickListener(this);
    }

    public void initView(){
        tv_meirititle=(TextView)findViewById(R.id.tv_meirititle);
        ptr = ((PullToRefreshLayout) findViewById(R.id.pull_meiritehui));
        // The grid is looked up inside the pull layout, which wraps it.
        gridView=(GridView)ptr.findViewById(R.id.pull_gv_meiri);
        ptr.setOnPullListener(this);
        iv_meiritehui_back=(ImageView)findViewById(R.id.iv_meititehui_back);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the field list, which matches the adapter rows because both
                // share one list.
                TeHuiBean.DataBean bean = dataBeen.get(position);
                String goods_id = bean.getGoods_id();
                Intent intent=new Intent(MeiRiTeHuiActivity.this,ShangPinXiangQingActivity.class);
                intent.putExtra("goods_id",goods_id);
                startActivity(new Intent(intent));
            }
        });
    }

    //    按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_meititehui_back:
                finish();
                break;
        }
    }

    // 下拉刷新的监听
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down only closes the refresh indicator; no request is sent and the list stays as
        // it is.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    //    上垃加载更多的监听
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The page is raised inside the delayed message, so it changes only when the
                // request is actually sent.
                page++;
                //执行加载更多的网络请求
                if("0".equals(type)){
                    request();
                }else if("2".equals(type)){
                    requestTuiJian();
                }

            }
        }.sendEmptyMessageDelayed(0, 1000);
    }




}
