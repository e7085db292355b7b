/*
 * Lists goods of a third-level category in a paged grid, with the sibling categories as tabs.
 * onCreate takes the category id from the intent and fires two independent requests: requestSanJi
 * builds the tabs and requestData loads page 0. The fields id and page act as a shared cursor:
 * selecting a tab and pull-to-refresh reset page to 0, load-more reuses the current page, and only
 * a successful reply moves page forward. Each reply remembers the id and page it was sent with, so
 * late replies for a category no longer shown are dropped.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.GengDuoAdapter;
import com.norvatix.fenxiaochi.entity.GengDuoDataBean;
import com.norvatix.fenxiaochi.entity.SanJiShangPinBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级分类下的商品（更多商品）
 */
public class GengDuoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener, TabLayout.OnTabSelectedListener {

    private ImageView iv_gengduo_back;
    private TabLayout tab_gengduo;
    private PullToRefreshLayout ptr;
    private GridView gv_gengduo;
    private TextView tv_gengduo_kong;
    private GengDuoAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is notified
     * afterwards.
     */
    private List<GengDuoDataBean.DataBean> dataBeen = new ArrayList<>();
    // 当前显示的三级分类id
    private String id;
    /**
     * The next page to request; it starts at 0 and is set to the loaded page + 1 only after a
     * successful reply.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geng_duo);
        id = getIntent().getStringExtra("id");
        initView();
        requestSanJi();
        requestData();
    }

    public void initView() {
        iv_gengduo_back = (ImageView) findViewById(R.id.iv_gengduo_back);
        tab_gengduo = (TabLayout) findViewById(R.id.tab_gengduo);
        tv_gengduo_kong = (TextView) findViewById(R.id.tv_gengduo_kong);
        ptr = (PullToRefreshLayout) findViewById(R.id.pull_gengduo);
        // The grid is looked up inside the pull-to-refresh layout that contains it.
        gv_gengduo = (GridView) ptr.findViewById(R.id.gv_gengduo);
        adapter = new GengDuoAdapter(this, dataBeen);
        gv_gengduo.setAdapter(adapter);
        gv_gengduo.setOnItemClickListener(this);
        ptr.setOnPullListener(this);
        iv_gengduo_back.setOnClickListener(this);
    }

    /**
     * 请求同级的三级分类
     */
    public void requestSanJi() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type_id", id);
        // Non-2000 replies are ignored without a toast, so the tab bar simply stays hidden.
        RequestData.Postrequest(params, GlobalConstants.SANJI, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        SanJiShangPinBean bean = gson.fromJson(string, SanJiShangPinBean.class);
                        setTabs(bean.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty list returns early, leaving the tabs untouched and hidden.
     */
    public void setTabs(List<SanJiShangPinBean.DataBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The listener is removed first so that addTab selecting the current category does not
        // fire onTabSelected and start a second page-0 request.
        tab_gengduo.removeOnTabSelectedListener(this);
        tab_gengduo.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            SanJiShangPinBean.DataBean bean = list.get(i);
            // The tag holds the category id, which onTabSelected reads back as the new id.
            TabLayout.Tab tab = tab_gengduo.newTab().setText(bean.getTitle()).setTag(bean.getId());
            // The second argument selects the tab whose id equals the current id; a null id never
            // matches.
            tab_gengduo.addTab(tab, bean.getId() != null && bean.getId().equals(id));
        }
        tab_gengduo.setVisibility(View.VISIBLE);
        // Re-added only after all tabs exist, so later user taps do reach onTabSelected.
        tab_gengduo.addOnTabSelectedListener(this);
    }

    /**
     * 请求分类下的商品，page从0开始
     */
    public void requestData() {
        // Snapshots the id and page at send time, because tab taps and pulls can change the fields
        // before the reply arrives.
        final String typeId = id;
        final int reqPage = page;
        RequestParams params = new RequestParams();
        params.addBodyParameter("type_id", typeId);
        params.addBodyParameter("page", reqPage + "");
        RequestData.Postrequest(params, GlobalConstants.SANJIDATA, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // 已切换到别的分类，丢弃旧的结果
                if (!TextUtils.equals(typeId, id)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        GengDuoDataBean bean = gson.fromJson(string, GengDuoDataBean.class);
                        setAdapter(reqPage, bean.getData());
                        // Advances from the page actually loaded, e.g. a successful page 0 sets
                        // page to 1, so the next load-more asks for page 1.
                        page = reqPage + 1;
                        if (reqPage == 0) {
                            ptr.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else if (reqPage == 0) {
                        setAdapter(0, null);
                        ptr.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        // On later pages page is not advanced, so the next load-more asks for the
                        // same page again.
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                        UiUtils.showToast(GengDuoActivity.this, "没有更多数据了!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Page 0 replaces the list, later pages append; a null list adds nothing. The empty view and
     * the refresh layout swap according to the combined list size, not this page alone.
     */
    public void setAdapter(int reqPage, List<GengDuoDataBean.DataBean> list) {
        if (reqPage == 0) {
            dataBeen.clear();
        }
        if (list != null) {
            dataBeen.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (dataBeen.isEmpty()) {
            tv_gengduo_kong.setVisibility(View.VISIBLE);
            ptr.setVisibility(View.GONE);
        } else {
            tv_gengduo_kong.setVisibility(View.GONE);
            ptr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // The position indexes dataBeen directly, which matches the adapter's data.
        String goods_id = dataBeen.get(position).getGoods_id();
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag set in setTabs carries the category id; page is reset so the new category starts
        // from page 0.
        id = (String) tab.getTag();
        page = 0;
        requestData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always reloads page 0 of the current category, which setAdapter treats as a
        // replacement.
        page = 0;
        requestData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more sends the current page value, already advanced by the last success.
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gengduo_back:
                finish();
                break;
        }
    }
}
