/*
 * Shows a three-level category browser. On view creation it binds the views, then asks the server
 * for the first- and second-level category tree and for a banner image. The tree fills an
 * expandable list: groups are first-level titles and children are second-level titles. Tapping a
 * child posts that child's id, and the returned third-level items fill a second list. Rows in that
 * list call back through start(String) to open GengDuoActivity, and the search bar opens
 * SouSuoActivity. Each network callback parses retcode first and uses the body only when it is
 * 2000 and the fragment still has an activity.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.GengDuoActivity;
import com.norvatix.fenxiaochi.activity.SouSuoActivity;
import com.norvatix.fenxiaochi.adatper.MyAdapter;
import com.norvatix.fenxiaochi.adatper.SanJiAdapter;
import com.norvatix.fenxiaochi.entity.AllFenLeiBean;
import com.norvatix.fenxiaochi.entity.ImagesBean;
import com.norvatix.fenxiaochi.entity.SanJiShangPinBean;
import com.norvatix.fenxiaochi.utils.CustomExpandListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SanJiAdapter.setAdapter only for start(String), which the third-level adapter calls
 * back after setFenLieAdapter registers this fragment.
 */
public class FenLeiFragment extends Fragment implements SanJiAdapter.setAdapter, View.OnClickListener {
    private LinearLayout ll_fenleisousuo;
    private CustomExpandListview lv_allfenlei;
    private ImageView iv_fenleia;
    private ListView lv_sanji;
    private SanJiAdapter sjAdapter;
    /**
     * The last category list given to setAdapter. Its group and child order must match the
     * expandable list's positions, because child clicks index into it.
     */
    private List<AllFenLeiBean.DataBean> dataBeen;
    private MyAdapter adapter;
    /**
     * Second-level titles keyed by first-level title. Two groups with the same title share one
     * key, so the later group's children replace the earlier ones.
     */
    private Map<String, ArrayList<String>> datas = new HashMap<>();
    private Map<Integer, List<AllFenLeiBean.DataBean>> map = new HashMap<>();
    private ArrayList<String> parent = new ArrayList<>();
    private ArrayList<String> child = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenlei_fragment, null);
        // Views must be bound before either request starts, because both callbacks write into
        // fields that initView fills.
        initView(view);
        request();
        requestImage();
        return view;
    }

    /**
     * 去请求广告位图片数据
     */
    public void requestImage() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/getbanner1";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    // an answer after the fragment has left its activity is dropped
                    if (object.getInt("retcode") == 2000 && getActivity() != null) {
                        Gson gson = new Gson();
                        ImagesBean imagesBean = gson.fromJson(string, ImagesBean.class);

                        // Only the first banner entry is shown; its path is appended to the server
                        // base after a slash.
                        Glide.with(getActivity()).load("http://203.0.113.10:808/" + imagesBean.getData().get(0).getPath()).into(iv_fenleia);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 去请求一级和二级分类数据
     */
    public void request() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_goods_type";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    if (object.getInt("retcode") == 2000 && getActivity() != null) {
                        Gson gson = new Gson();
                        AllFenLeiBean allFenLeiBean = gson.fromJson(string, AllFenLeiBean.class);
                        List<AllFenLeiBean.DataBean> dataBeen = allFenLeiBean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置一级和二级自定义可扩展ListView的数据
     */
    public void setAdapter(final List<AllFenLeiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        // Group titles are cleared so a repeated response does not stack titles. Entries in datas
        // are overwritten by key rather than cleared.
        parent.clear();
        for (int i = 0; i < dataBeen.size(); i++) {
            parent.add(dataBeen.get(i).getTitle());

        }
        for (int i = 0; i < parent.size(); i++) {
            String s = parent.get(i);
            ArrayList<String> temp = new ArrayList<>();
            // Group i's children come from dataBeen.get(i), which relies on parent holding titles
            // in the same order as dataBeen.
            for (int j = 0; j < dataBeen.get(i).getTwo().size(); j++) {
                temp.add(dataBeen.get(i).getTwo().get(j).getTitle());
            }
            datas.put(s, temp);
        }
        adapter = new MyAdapter(getActivity(), parent, datas, lv_allfenlei);
        lv_allfenlei.setAdapter(adapter);
        lv_allfenlei.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group position and i1 the child position, both read against the same
                // dataBeen. For example, tapping the third child of the first group reads
                // dataBeen.get(0).getTwo().get(2).getId(). Returning true marks the click as
                // handled.
                String id = dataBeen.get(i).getTwo().get(i1).getId();
                setSanjiAdapter(id);
                return true;
            }
        });
        // Only group 0 is expanded; with an empty response the loop does nothing.
        for (int i = 0; i < parent.size(); i++) {
            if (i == 0) {
                lv_allfenlei.expandGroup(i);
            }
        }

    }

    /**
     * 去请求二级列表点击之后三级列表的数据
     */
    public void setSanjiAdapter(String id) {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_type_list";
        RequestParams params = new RequestParams();
        // The second-level id is sent as the type_id form field.
        params.addBodyParameter("type_id", id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    if (object.getInt("retcode") == 2000 && getActivity() != null) {
                        Gson gson = new Gson();
                        SanJiShangPinBean sanJiShangPinBean = gson.fromJson(string, SanJiShangPinBean.class);
                        List<SanJiShangPinBean.DataBean> dataBeen = sanJiShangPinBean.getData();
                        setFenLieAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置三级列表的数据
     */
    public void setFenLieAdapter(List<SanJiShangPinBean.DataBean> dataBeen) {
        // A fresh adapter replaces the previous third-level list on every response, so only the
        // most recent tap's items are shown.
        sjAdapter = new SanJiAdapter(getActivity(), dataBeen);
        sjAdapter.set(this);
        lv_sanji.setAdapter(sjAdapter);
        sjAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化布局
     */
    public void initView(View view) {
        ll_fenleisousuo = (LinearLayout) view.findViewById(R.id.ll_fenleisousuo);
        iv_fenleia = (ImageView) view.findViewById(R.id.iv_fenleia);
        lv_allfenlei = (CustomExpandListview) view.findViewById(R.id.lv_allfenlei);
        lv_sanji = (ListView) view.findViewById(R.id.lv_sanji);
        ll_fenleisousuo.setOnClickListener(this);
    }
    @Override
    public void start(String id) {
        Intent intent = new Intent(new Intent(getActivity(), GengDuoActivity.class));
        // GengDuoActivity receives the third-level id under the extra key "id".
        intent.putExtra("id", id);
        startActivity(intent);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fenleisousuo:
                startActivity(new Intent(getActivity(), SouSuoActivity.class));
                break;

        }
    }
}
