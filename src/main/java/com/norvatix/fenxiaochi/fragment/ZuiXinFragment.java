/*
 * Shows a paged grid of goods for the shop id given through setSid, asking the Goods/index
 * endpoint for the type 1 listing and appending each page to one shared list. onCreateView wires
 * the views and sends the first request. Each answer with retcode 2000 advances page and hands the
 * items to setAdapter, which builds the DianPuAdapter on first data and only notifies it after
 * that. A pull-up goes through onLoadMore, which parks a one-shot Handler that the response
 * callback fires to end the gesture with SUCCEED or FAIL based on the code field. Tapping a cell
 * opens ShangPinXiangQingActivity with that item's goods_id.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.adatper.DianPuAdapter;
import com.norvatix.fenxiaochi.entity.JinRuDianPuBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuiXinFragment extends Fragment implements PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {

    private GridView gv_jinrudianpu;
    private DianPuAdapter adapter;
    private String sid;
    /**
     * Next page index to send; it starts at 0 and moves on only after a retcode 2000 answer, so a
     * failed load-more retries the same page.
     */
    private int page = 0;
    /**
     * retcode of the latest response, read by the load-more check once the answer is in.
     */
    private int code;
    /**
     * Assigned only in onLoadMore and nulled after one message, so the opening request from
     * onCreateView ends no gesture.
     */
    private Handler loadMoreHandler;
    /**
     * Grows with every page and is shared with the adapter; onItemClick reads it by grid position.
     */
    private List<JinRuDianPuBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zuixin_fragment, null);
        initView(view);
        // Fires immediately with the current sid, so setSid must run before the view is created.
        requestData();
        return view;
    }

    /**
     * No adapter is attached here; the grid has none until setAdapter receives the first page.
     */
    public void initView(View view) {
        PullToRefreshLayout ptr = (PullToRefreshLayout) view.findViewById(R.id.pull_jinrudianpu);
        gv_jinrudianpu = (GridView) ptr.findViewById(R.id.gv_jinrudianpu);
        ptr.setOnPullListener(this);
        gv_jinrudianpu.setOnItemClickListener(this);
    }

    public void requestData() {
        String url = "http://203.0.113.10:808/index.php/Api/Goods/index";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sid", sid);
        //page
        params.addBodyParameter("page", page + "");
        //type =1 最新  2销量
        params.addBodyParameter("type", "1");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // Kept in the field so the Handler in onLoadMore can see the outcome of this
                    // answer.
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        // Example: the opening request sent page 0; a 2000 answer makes page 1,
                        // and the next pull-up sends page 1.
                        page++;
                        Gson gson = new Gson();
                        JinRuDianPuBean bean = gson.fromJson(string, JinRuDianPuBean.class);
                        List<JinRuDianPuBean.DataBean> dataBeen = bean.getData();

                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    // Covers a non-JSON body or a missing retcode; code 0 makes the pending
                    // load-more end as FAIL.
                    code = 0;
                    e.printStackTrace();
                }
                // Notifies a waiting pull-up only after code is final, then clears the handler so
                // no later answer ends that gesture again.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    public void setAdapter(List<JinRuDianPuBean.DataBean> dataBeen) {
        // Items are appended, never replaced; since the adapter wraps this same list, notifying it
        // is enough once it exists.
        this.dataBeen.addAll(dataBeen);
        if (adapter == null) {
            adapter = new DianPuAdapter(getActivity(), this.dataBeen);
            gv_jinrudianpu.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reports success straight away; no request is sent and the list is left as it is.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestData();
        // The result is shown when the answer comes back: SUCCEED when code is 2000, otherwise FAIL plus a
        // toast.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (code == 2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    // Reached for every code other than 2000, including 0 from a parse failure.
                    UiUtils.showToast(getActivity(), "没有更多数据了!");
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid position indexes dataBeen directly because the adapter was built on this same list.
        String goods_id = dataBeen.get(position).getGoods_id();
        Intent intent = new Intent(getActivity(), ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }
}
