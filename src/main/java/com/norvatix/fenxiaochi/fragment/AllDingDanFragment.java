/*
 * Shows the user's order list for order_status 0, fetched page by page from the server and merged
 * into one list shown through DaiFuKuanAdapter. Each response is stored under its page number in
 * hashMap, then dataBeen is rebuilt from page 0 upward, and the adapter keeps a reference to that
 * same list. page is shared state: onLoadMore raises it, failures lower it again, and cancel,
 * confirm-receipt and the quxiao or querenshouhuo broadcasts reset it to 0 before calling request.
 * The fragment is also the adapter's action listener, so row buttons either post to the server or
 * open another activity with the order_sn.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.DingDanZhiFuActivity;
import com.norvatix.fenxiaochi.activity.QuPingJiaActivity;
import com.norvatix.fenxiaochi.activity.ShenQingTuiKuanActivity;
import com.norvatix.fenxiaochi.activity.WuLiuActivity;
import com.norvatix.fenxiaochi.adatper.DaiFuKuanAdapter;
import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllDingDanFragment extends Fragment implements  DaiFuKuanAdapter.deleteDingDan, PullToRefreshLayout.OnPullListener {

    private int code;
    private ListView lv_alldingdan;
    /**
     * Zero-based page currently requested; page 0 means a fresh load that discards the earlier
     * pages.
     */
    private int page = 0;
    PullToRefreshLayout ptr ;
    /**
     * Flattened list of all loaded pages. The adapter is built on this same instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<DaiFuKuanBean.DataBean> dataBeen = new ArrayList<>();
    // 本页签的分页: 页码 -> 该页的订单
    private HashMap<Integer, List<DaiFuKuanBean.DataBean>> hashMap = new HashMap<>();
    private TextView tv_alldingdan;
    public DaiFuKuanAdapter adapter;
    private MyReceive receive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alldingdan_fragment,null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created only in onResume, so it is still null if the fragment is
        // destroyed before it ever resumed.
        if(receive != null){
            getActivity().unregisterReceiver(receive);
        }
    }

    public void initView(View view) {
        ptr = (PullToRefreshLayout) view.findViewById(R.id.pull_alldingdan);
        lv_alldingdan = (ListView) ptr.findViewById(R.id.lv_alldingdan);
        ptr.setOnPullListener(this);
        tv_alldingdan = (TextView) view.findViewById(R.id.tv_alldingdan);
    }

    public void setAdapter(List<DaiFuKuanBean.DataBean> dataBeen) {
        // A page-0 result clears every cached page first, so a reset after a cancel or a confirm
        // drops pages 1 and up. Example: with pages 0 and 1 cached, a new page-0 result leaves
        // only key 0, and the list shows just those orders.
        if(page == 0){
            hashMap.clear();
            hashMap.put(page,dataBeen);
            this.dataBeen.clear();
            // Rebuilds the list by index 0..size-1, which relies on the keys being contiguous from
            // 0. request stores a page only after success and rolls page back on failure, so the
            // keys stay 0, 1, 2 in order. Example: keys {0,1,2} give size 3, and pages 0, 1 and 2
            // are appended in that order.
            for(int i = 0;i < hashMap.size(); i++){
                this.dataBeen.addAll(hashMap.get(i));
            }
        }else{
            // A later page is stored or overwritten under its own number, so reloading the same
            // page (as onResume does) replaces its orders instead of adding them twice.
            hashMap.put(page,dataBeen);
            this.dataBeen.clear();
            for(int i = 0;i < hashMap.size(); i++){
                this.dataBeen.addAll(hashMap.get(i));
            }
        }
        // A new adapter is made when none exists yet or when the ListView has lost it, for example
        // after the view was recreated. Otherwise the shared list has already been refilled, so
        // notifying is enough.
        if(adapter == null || lv_alldingdan.getAdapter() == null){
            adapter = new DaiFuKuanAdapter(getActivity(),this.dataBeen);
            adapter.setDingdan(this);
            lv_alldingdan.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page on every resume, so changes made in the activities opened from
        // this list show up when the user returns.
        request();
        // register only once; onDestroy unregisters this single receiver
        if(receive == null){
            receive = new MyReceive();
            IntentFilter filter = new IntentFilter();
            filter.addAction("quxiao");
            filter.addAction("querenshouhuo");
            getActivity().registerReceiver(receive,filter);
        }
    }

    public void request() {
        // Falls back to an empty uid when no user_id is stored.
        String uid = (String) SpUtils.getInstance().get("user_id","");
        String url = "http://203.0.113.10:808/index.php/Api/Order/getUserAllOrders";
        RequestParams params =  new RequestParams();
        params.addBodyParameter("uid",uid);
        // Status 0 selects this tab's set of orders; DaiFaHuoFragment calls the same endpoint with
        // 2.
        params.addBodyParameter("order_status","0");
        params.addBodyParameter("page",page + "");
        RequestData.Postrequest(params,url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // 已离开本页(碎片已脱离活动)时不再更新
                if(getActivity() == null){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    // Only retcode 2000 counts as success. Any other value is treated as no data
                    // for the requested page.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        DaiFuKuanBean bean = gson.fromJson(string, DaiFuKuanBean.class);
                        List<DaiFuKuanBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_alldingdan.setVisibility(View.VISIBLE);
                        tv_alldingdan.setVisibility(View.GONE);
                        // A page-0 request comes from a resume or a reset, not from the pull-up
                        // footer, so only later pages finish a load-more.
                        if(page != 0){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else if(code != 2000){
                        // An empty first page hides the list and shows the placeholder text
                        // instead.
                        if(page == 0){
                            ptr.setVisibility(View.GONE);
                            lv_alldingdan.setVisibility(View.GONE);
                            tv_alldingdan.setVisibility(View.VISIBLE);
                        }
                        if(page != 0){
                            // Rolls page back so the next pull-up asks for the same page again and
                            // hashMap keeps no gap. Example: page 2 fails, page returns to 1, and
                            // the next onLoadMore requests 2 again.
                            page --;
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure rolls back a load-more the same way; a failed page-0 load
                    // leaves the current views unchanged.
                    if(page != 0){
                        page --;
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }


    @Override
    public void quxiaoDingDan(String order_sn) {
        String url = "http://203.0.113.10:808/index.php/Api/Order/cancelOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_sn",order_sn);
        RequestData.Postrequest(params,url,
                new RequestData.Callback() {
                    @Override
                    public void requestData(String string) {
                        if(getActivity() == null){
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(string);
                            int code = object.getInt("retcode");
                            if(code == 2000){
                                UiUtils.showToast(getActivity(),"取消订单成功!");
                                // Resets to page 0 before reloading, so the cached pages are
                                // dropped and the list is fetched again from the start.
                                page = 0;
                                request();
                                Intent intent = new Intent();
                                intent.setAction("quxiao");
                                // The broadcast reaches every receiver registered for quxiao,
                                // including DaiFaHuoFragment and this fragment's own MyReceive, so
                                // this fragment requests page 0 a second time.
                                getActivity().sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void tuiKuan(String order_sn) {
        Intent intent = new Intent(getActivity(), ShenQingTuiKuanActivity.class);
        intent.putExtra("order_sn",order_sn);
        startActivity(intent);
    }

    @Override
    public void quFuKuan(String order_sn,String sid) {
        // Passes sid along with order_sn, so the payment screen receives both values.
        Intent intent = new Intent(getActivity(), DingDanZhiFuActivity.class);
        intent.putExtra("order_sn",order_sn);
        intent.putExtra("sid",sid);
        startActivity(intent);
    }

    @Override
    public void querenShouhuo(String order_sn) {
        String url = "http://203.0.113.10:808/index.php/Api/Order/querenOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_sn", order_sn);
        RequestData.Postrequest(params,url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if(getActivity() == null){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if(code == 2000){
                        UiUtils.showToast(getActivity(),"操作成功!");
                        page = 0;
                        request();
                        Intent intent = new Intent();
                        intent.setAction("querenshouhuo");
                        // As with cancel, this fragment's own receiver also gets the broadcast and
                        // triggers another page-0 reload.
                        getActivity().sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void qupingJia(String order_sn) {
        Intent intent = new Intent(getActivity(), QuPingJiaActivity.class);
        intent.putExtra("order_sn",order_sn);
        startActivity(intent);
    }

    @Override
    public void wuliu(String logis, String order_sn) {
        Intent intent = new Intent(getActivity(), WuLiuActivity.class);
        intent.putExtra("order_sn",order_sn);
        intent.putExtra("logis",logis);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the pull-down at once without fetching anything; fresh data comes from onResume and
        // the reset paths instead.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits one second, then advances the page and requests it. The footer stays in its
        // loading state until request calls loadmoreFinish.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                page ++;
                request();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

    public class MyReceive extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions reset paging and reload from the first page.
            if("quxiao".equals(action)){
                page = 0;
                request();
            }else if("querenshouhuo".equals(action)){
                page = 0;
                request();
            }
        }
    }
}
