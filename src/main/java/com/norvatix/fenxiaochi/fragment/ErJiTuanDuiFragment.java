/*
 * Loads a list of agents for the signed-in user once, when the view is created, and shows it. When
 * the server reports anything but retcode 2000, a text view is shown instead. There is no paging:
 * each response replaces the whole list, and pulling in either direction is turned off in
 * initView.
 */
package com.norvatix.fenxiaochi.fragment;

import android.os.Bundle;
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
import com.norvatix.fenxiaochi.adatper.DaiLiAdapter;
import com.norvatix.fenxiaochi.entity.DaiLiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级团队
 */
public class ErJiTuanDuiFragment extends Fragment {
    PullToRefreshLayout ptr;
    private ListView lv_daili;
    private List<DaiLiBean.DataBean> dataBeen = new ArrayList<>();
    private DaiLiAdapter adapter;
    private TextView tv_tuandui;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daili_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    /**
     * 网络请求
     */
    public void requestData() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_agent_list2";
        RequestParams params = new RequestParams();
        // Sends the stored user_id, or an empty string when none is stored.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    // Any retcode other than 2000 hides the list and its pull layout and shows
                    // tv_tuandui; a JSON parse error only logs and leaves the views as they were.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        DaiLiBean bean = gson.fromJson(response, DaiLiBean.class);
                        List<DaiLiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_daili.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_tuandui.setVisibility(View.GONE);

                    }
                    else{
                        ptr.setVisibility(View.GONE);
                        lv_daili.setVisibility(View.GONE);
                        tv_tuandui.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 网络请求成功后,配置Adapter
     *
     * @param databean
     */
    public void setAdapter(List<DaiLiBean.DataBean> databean) {
        // Replaces all rows with the new response; nothing from earlier requests is kept.
        dataBeen.clear();
        dataBeen.addAll(databean);
        // Only the first successful response creates and attaches the adapter; later ones just
        // notify it.
        if (adapter == null) {
            adapter = new DaiLiAdapter(getActivity(), dataBeen);
            lv_daili.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化View
     */
    public void initView(View view) {
        tv_tuandui = ((TextView) view.findViewById(R.id.tv_tuandui));
        ptr = ((PullToRefreshLayout) view.findViewById(R.id.ptr_daili));
        lv_daili = (ListView) ptr.findViewById(R.id.lv_daili);
        // On the first inflate, adapter is still null. If the view is rebuilt later, the kept
        // adapter is attached to the new ListView here, so setAdapter's notify branch updates the
        // list on screen.
        lv_daili.setAdapter(adapter);
        // Both pull directions are off and no pull listener is set, so the list loads only from
        // onCreateView.
        ptr.setPullDownEnable(false);
        ptr.setPullUpEnable(false);
    }
}
