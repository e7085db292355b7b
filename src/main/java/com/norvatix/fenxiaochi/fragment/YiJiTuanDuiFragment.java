/*
 * Lists the agents of the logged-in user, fetched once from get_agent_list1 with the stored
 * user_id sent as uid. onCreateView builds the views, with both pull gestures switched off, and
 * sends the request. An answer with retcode 2000 replaces the list contents through setAdapter and
 * shows the list. Any other retcode hides the pull layout and list and shows the tv_tuandui view
 * instead. A body that fails to parse as JSON leaves every view as it was.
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

public class YiJiTuanDuiFragment extends Fragment {

    private ListView lv_daili;
    private TextView tv_tuandui;
    private DaiLiAdapter adapter;
    /**
     * Backing list shared with DaiLiAdapter; setAdapter clears and refills it, so a repeat request
     * replaces entries rather than appending.
     */
    private List<DaiLiBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Kept as a field so the callback can show or hide the whole pull layout together with the
     * list.
     */
    PullToRefreshLayout ptr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.daili_fragment, null);
        initView(view);
        requestData();

        return view;
    }

    public void requestData() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_agent_list1";
        RequestParams params = new RequestParams();
        // The id is read from SpUtils on each request, so it reflects whatever is stored at that
        // moment.
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        params.addBodyParameter("uid", user_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // A local here, unlike the goods fragments, because no other code reads the
                    // outcome.
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        DaiLiBean bean = gson.fromJson(string, DaiLiBean.class);
                        List<DaiLiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_daili.setVisibility(View.VISIBLE);
                        tv_tuandui.setVisibility(View.GONE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_tuandui.setVisibility(View.GONE);
                    } else {
                        ptr.setVisibility(View.GONE);
                        tv_tuandui.setVisibility(View.VISIBLE);
                        lv_daili.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure changes no visibility and leaves the list contents
                    // untouched.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<DaiLiBean.DataBean> dataBeen) {
        // Clearing and refilling keeps the same list instance the adapter holds, so
        // notifyDataSetChanged suffices after the first call.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        if (adapter == null) {
            adapter = new DaiLiAdapter(getActivity(), this.dataBeen);
            lv_daili.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        tv_tuandui = (TextView) view.findViewById(R.id.tv_tuandui);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_daili);
        lv_daili = (ListView) ptr.findViewById(R.id.lv_daili);
        // adapter is null at this point; setAdapter attaches the real one when data arrives.
        lv_daili.setAdapter(adapter);
        // Both gestures are disabled and no OnPullListener is set, so the list loads only through
        // requestData, called once from onCreateView.
        ptr.setPullDownEnable(false);
        ptr.setPullUpEnable(false);


    }
}
