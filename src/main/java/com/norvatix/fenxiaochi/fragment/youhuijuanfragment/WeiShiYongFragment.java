/*
 * Lists the logged-in user's coupon records fetched with status "1" and loads further pages when
 * the user pulls up. onCreateView builds the view, hooks the pull layout to this fragment and
 * sends the first request. Each reply with retcode 2000 advances page and appends its items to one
 * shared list through setAdapter. onLoadMore repeats the request and installs a one-shot Handler;
 * the reply callback signals that Handler, which reads code to finish the pull as SUCCEED or FAIL.
 */
package com.norvatix.fenxiaochi.fragment.youhuijuanfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.YouHuiJuanAdapter;
import com.norvatix.fenxiaochi.entity.YouHuiJuanBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiShiYongFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    /**
     * Page index sent next. It starts at 0 and rises only after a reply with retcode 2000, so a
     * failed load asks for the same page again.
     */
    private int page = 0;
    private ListView lv_youhuijuan;
    private SpUtils sp;
    /**
     * Written by the reply callback and read by the load-more handler. It is 0 when the body could
     * not be parsed as JSON.
     */
    private int code;
    /**
     * Only onLoadMore sets this, so the first load from onCreateView never signals the pull
     * layout.
     */
    private Handler loadMoreHandler;
    private YouHuiJuanAdapter adapter;
    private List<YouHuiJuanBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youhuijuanfragment, null);
        initView(view);
        // sp must be assigned before requestData runs, because requestData reads the login flag
        // and user id from it.
        sp = SpUtils.getInstance();
        requestData();
        return view;
    }

    public void initView(View view) {
        PullToRefreshLayout ptr = (PullToRefreshLayout) view.findViewById(R.id.pull_youhuiquan);
        lv_youhuijuan = (ListView) ptr.findViewById(R.id.lv_youhuijuan);
        ptr.setOnPullListener(this);

    }

    /**
     * Example: the first success sends page 0 and leaves page at 1, so the next load-more sends
     * page 1. Without a login flag it shows a toast and sends nothing.
     */
    public void requestData() {
        Boolean isLogin = (Boolean) sp.get("login", false);
        if (isLogin) {
            String url = "http://203.0.113.10:808/index.php/Api/Users/get_coupon_list";
            String uid = (String) sp.get("user_id", "");
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("status", "1");
            params.addBodyParameter("page", page + "");
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String string) {
                    Log.e("未使用优惠券数据", string);
                    try {
                        JSONObject object = new JSONObject(string);
                        code = object.getInt("retcode");
                        if (code == 2000) {
                            page++;
                            Gson gson = new Gson();
                            YouHuiJuanBean youHuiJuanBean = gson.fromJson(string, YouHuiJuanBean.class);
                            List<YouHuiJuanBean.DataBean> data = youHuiJuanBean.getData();
                            setAdapter(data);
                        }

                    } catch (JSONException e) {
                        // A body that fails to parse counts as a failed load, so the handler
                        // reports FAIL.
                        code = 0;
                        e.printStackTrace();
                    }
                    // Runs after either outcome. Clearing the field afterwards stops a later reply
                    // from finishing the same pull twice.
                    if (loadMoreHandler != null) {
                        loadMoreHandler.sendEmptyMessage(0);
                        loadMoreHandler = null;
                    }

                }
            });
        } else {
            UiUtils.showToast(getActivity(), "请先登录!");
        }
    }

    public void setAdapter(List<YouHuiJuanBean.DataBean> data) {
        dataBeen.addAll(data);//俩页数据放一个集合
        // The adapter is built once over dataBeen itself, so later pages only need a change
        // notice.
        if (adapter == null) {
            adapter = new YouHuiJuanAdapter(getActivity(), dataBeen);
            lv_youhuijuan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the refresh as succeeded at once. No request is sent, and page and the loaded items
     * stay as they are.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestData();
        // The no-argument Handler posts to the looper of the thread that calls onLoadMore. Any
        // code other than 2000 ends the pull as FAIL and shows a toast.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (code == 2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(getActivity(), "没有更多数据了!");
                }
            }
        };
    }
}
