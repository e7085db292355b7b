/*
 * Lists goods that can be bought with points, page by page, in a ListView inside a pull-to-refresh
 * layout. request posts the page number; on retcode 2000 it records that page, passes the list to
 * setAdapter and shows the list, while other codes either report that no more data exists or show
 * the empty view. A row tap opens the goods detail screen flagged as points goods, and the row's
 * button goes straight to OrderActivity with the points price. The inner JiFenAdapter reads
 * dataBeen directly, so the list and adapter must change together.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.JiFenDuiHuanBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换：可用积分购买的商品
 */
public class JiFenDuiHuanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {

    private ImageView iv_jifenduihuan_back;
    private PullToRefreshLayout ptr;
    private ListView lv_jifenduihuan;
    private TextView tv_jifenduihuan_kong;
    /**
     * The last page that returned retcode 2000; load-more asks for page + 1.
     */
    private int page = 0;
    /**
     * Created on the first successful reply, not in initView.
     */
    private JiFenAdapter adapter;
    private List<JiFenDuiHuanBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_dui_huan);
        initView();
        request(0);
    }

    void initView() {
        iv_jifenduihuan_back = (ImageView) findViewById(R.id.iv_jifenduihuan_back);
        ptr = (PullToRefreshLayout) findViewById(R.id.pull_jifenduihuan);
        lv_jifenduihuan = (ListView) ptr.findViewById(R.id.lv_jifenduihuan);
        tv_jifenduihuan_kong = (TextView) findViewById(R.id.tv_jifenduihuan_kong);
        ptr.setOnPullListener(this);
        iv_jifenduihuan_back.setOnClickListener(this);
        lv_jifenduihuan.setOnItemClickListener(this);
    }

    /**
     * 请求积分商品，page从0开始
     */
    void request(final int reqPage) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", reqPage + "");
        RequestData.Postrequest(params, GlobalConstants.JIFENDUIHUAN, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        // page must be set before setAdapter, which clears the list only when page
                        // is 0.
                        page = reqPage;
                        Gson gson = new Gson();
                        JiFenDuiHuanBean bean = gson.fromJson(string, JiFenDuiHuanBean.class);
                        setAdapter(bean.getData());
                        // Page 0 does not finish the refresh here, because onRefresh has already
                        // finished it.
                        if (reqPage != 0) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr.setVisibility(View.VISIBLE);
                        tv_jifenduihuan_kong.setVisibility(View.GONE);
                    } else {
                        // A failed later page leaves page unchanged, so the next load-more retries
                        // the same page.
                        if (reqPage != 0) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(JiFenDuiHuanActivity.this, "没有更多数据了!");
                        } else {
                            // A failed page 0 only swaps the views and does not clear dataBeen.
                            ptr.setVisibility(View.GONE);
                            tv_jifenduihuan_kong.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Page 0 replaces the list and other pages append; a null list adds nothing. The first call
     * attaches the adapter, and later calls only notify it.
     */
    public void setAdapter(List<JiFenDuiHuanBean.DataBean> list) {
        if (page == 0) {
            dataBeen.clear();
        }
        if (list != null) {
            dataBeen.addAll(list);
        }
        if (adapter == null) {
            adapter = new JiFenAdapter();
            lv_jifenduihuan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 兑换：跳转到订单页面（积分购买）
     */
    void duiHuan(JiFenDuiHuanBean.DataBean bean) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("goods_id", bean.getGoods_id());
        // The uniacid is passed as sid; "duihuan" carries the points price and "jifen" marks a
        // points purchase.
        intent.putExtra("sid", bean.getUniacid());
        intent.putExtra("duihuan", bean.getIntegral());
        intent.putExtra("jifen", "jifen");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jifenduihuan_back:
                finish();
                break;
        }
    }

    //点击条目，跳转到商品详情（积分兑换）
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataBeen, the same list the adapter shows.
        JiFenDuiHuanBean.DataBean bean = dataBeen.get(position);
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", bean.getGoods_id());
        // The "type" extra flags the detail screen as points goods and passes the points price
        // along.
        intent.putExtra("type", "jifen");
        intent.putExtra("duihuan", bean.getIntegral());
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The refresh indicator is finished at once, before the page-0 reply arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        request(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After page 2 has loaded, for example, this requests page 3.
        request(page + 1);
    }

    class JiFenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return dataBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is given; the holder is then
                // kept as the view's tag for reuse.
                convertView = LayoutInflater.from(JiFenDuiHuanActivity.this).inflate(R.layout.jifenduihuan_adapter, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_jifenduihuan);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_jifenduihuan_title);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifenduihuan_jifen);
                holder.btn_duihuan = (Button) convertView.findViewById(R.id.btn_jifenduihuan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listener below can capture the bean for this position.
            final JiFenDuiHuanBean.DataBean bean = dataBeen.get(position);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_jifen.setText(bean.getIntegral() + "积分");
            // The image URL is the fixed host prefix followed by getPictures().
            Glide.with(JiFenDuiHuanActivity.this)
                    .load("http://203.0.113.10:808/" + bean.getPictures())
                    .into(holder.iv);
            // A new listener is set on every bind, so a recycled row's button always acts on its
            // current bean.
            holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    duiHuan(bean);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView iv;
            TextView tv_title, tv_jifen;
            Button btn_duihuan;
        }
    }
}
