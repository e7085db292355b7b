/*
 * Shows a goods item's reviews. The host passes the goods id through getId, and every onResume
 * posts it to the review endpoint. On a retcode of 2000 the response is parsed with Gson into
 * ShangPinXiangQingPingJiaBean, its data list is bound to the list view and the empty-review text
 * is hidden. Any other retcode shows that text and hides the list.
 */
package com.norvatix.fenxiaochi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.ShangPinXiangQingPingJiaAdapter;
import com.norvatix.fenxiaochi.entity.ShangPinXiangQingPingJiaBean;
import com.norvatix.fenxiaochi.utils.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaFragment extends Fragment {
    private MyListView lv_shangpinxiangqing_pingjia;
    private ShangPinXiangQingPingJiaAdapter shangPinXiangQingPingJiaAdapter;
    private TextView tv_shangpinxiangqing_zanwupingjia;
    private String goods_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangpinxiangqing_pingjia, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        lv_shangpinxiangqing_pingjia = (MyListView) view.findViewById(R.id.lv_shangpinxiangqing_pingjia);
        tv_shangpinxiangqing_zanwupingjia = (TextView) view.findViewById(R.id.tv_shangpinxiangqing_zanwupingjia);
    }

    /**
     * Only stores the id; it must be called before the fragment resumes, because onResume is what
     * sends goods_id to the server, and goods_id is still null until then.
     */
    public void getId(String id) {
        this.goods_id = id;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPingJiaData();
    }

    //请求数据
    public void requestPingJiaData() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_goods_review";
        RequestParams p = new RequestParams();
        p.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(p, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject j = null;
                try {
                    j = new JSONObject(string);
                    int retcode = j.getInt("retcode");
                    // Only 2000 takes the data branch. A response that is not JSON or lacks
                    // retcode throws JSONException, which is only logged, so both views keep their
                    // previous visibility.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShangPinXiangQingPingJiaBean s = gson.fromJson(string, ShangPinXiangQingPingJiaBean.class);
                        List<ShangPinXiangQingPingJiaBean.DataBean> dataBean = s.getData();
                        setAdapter(dataBean);
                        lv_shangpinxiangqing_pingjia.setVisibility(View.VISIBLE);
                        tv_shangpinxiangqing_zanwupingjia.setVisibility(View.GONE);
                    } else {//获取数据失败
                        tv_shangpinxiangqing_zanwupingjia.setVisibility(View.VISIBLE);
                        lv_shangpinxiangqing_pingjia.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new adapter over the given list on each call instead of updating an existing one,
     * so each reload replaces the adapter set by the previous load.
     */
    public void setAdapter(List<ShangPinXiangQingPingJiaBean.DataBean> dataBeen) {
        shangPinXiangQingPingJiaAdapter = new ShangPinXiangQingPingJiaAdapter(getActivity(), dataBeen);
        lv_shangpinxiangqing_pingjia.setAdapter(shangPinXiangQingPingJiaAdapter);
    }
}
