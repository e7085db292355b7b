/*
 * Builds a shopping home screen with a banner carousel, a scrolling notice line, an icon grid,
 * three section images, three product grids and a city label. onCreateView finds the views,
 * fetches the icon grid once, wires the click handlers and registers a receiver for two location
 * broadcasts. onResume calls requestData, which starts six GET requests; each callback accepts
 * only retcode 2000, parses the body with Gson and hands the list to a setter. Each setter stores
 * its list in a field that the matching click handler later indexes, so a tap reads whatever the
 * last successful response left there. The receiver registered in onCreateView is unregistered in
 * onDestroy.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.BaoKuanZhuanQuActivity;
import com.norvatix.fenxiaochi.activity.GuiZeActivity;
import com.norvatix.fenxiaochi.activity.MeiRiTeHuiActivity;
import com.norvatix.fenxiaochi.activity.ShangJiaRuZhuActivity;
import com.norvatix.fenxiaochi.activity.ShangPinXiangQingActivity;
import com.norvatix.fenxiaochi.activity.SouSuoActivity;
import com.norvatix.fenxiaochi.activity.WuLiuActivity;
import com.norvatix.fenxiaochi.activity.XianShangShangChengActivity;
import com.norvatix.fenxiaochi.activity.XianXiaShiTiActivity;
import com.norvatix.fenxiaochi.activity.YouHuiZhuanQuActivity;
import com.norvatix.fenxiaochi.adatper.MeiRiTeHuiAdapter;
import com.norvatix.fenxiaochi.adatper.TuiJianZhuanQuAdapter;
import com.norvatix.fenxiaochi.adatper.YouHuiZhuanQuAdapter;
import com.norvatix.fenxiaochi.entity.BannerBean;
import com.norvatix.fenxiaochi.entity.LunBoTiaoBean;
import com.norvatix.fenxiaochi.entity.MeiRiTeHuiBean;
import com.norvatix.fenxiaochi.entity.ShouYeTuPianBean;
import com.norvatix.fenxiaochi.entity.TuBean;
import com.norvatix.fenxiaochi.entity.TuiJianZhuanQuBean;
import com.norvatix.fenxiaochi.entity.YouHuiZhuanQuBean;
import com.norvatix.fenxiaochi.utils.MyGridView;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gr_shouye;
    private Banner banner;
    private ImageView iv_xiaoxi;
    private TextView tv_citys;
    private LinearLayout ll_sousuo;
    private MarqueeView tv_gonggao;
    /**
     * Entries from the last banner response. The banner click handler maps a tapped position to an
     * entry here, and requestData empties this list in place at the start of each refresh.
     */
    private List<BannerBean.DataBean> dataBeen;
    private List<String> str;
    private ImageView iv_meiritehuia;
    private ImageView iv_youhuizhuanqua;
    private MyGridView gv_shouye_meiritehui;
    /**
     * Daily-deal items from the last days_Special response; the same list backs the daily-deal
     * grid's adapter, so grid positions index it directly.
     */
    private List<MeiRiTeHuiBean.DataBean> data;
    private MeiRiTeHuiAdapter adapter;
    private TextView tv_shouye_xianjia;
    private TextView tv_shouye_yuanjia;
    private ImageView iv_meiritehui;
    private MyGridView gv_youhuizhuanqu;
    private YouHuiZhuanQuAdapter yhzqAdapter;
    private List<YouHuiZhuanQuBean.DataBean> youhuiBean;
    private MyGridView gv_tuijian_zhuanqu;
    private ImageView iv_tuijian_zhuanqu;
    /**
     * Created once and only ever cleared and refilled, never reassigned, so the adapter built in
     * setTuiJianBean and the click handler always share this one instance.
     */
    private List<TuiJianZhuanQuBean.DataBean> tuijianBean = new ArrayList<>();
    private List<MeiRiTeHuiBean.DataBean> databean = new ArrayList<>();
    private MyGridPicAdapter myGridPicAdapter;
    /**
     * Icon-grid entries from get_tubiao; onItemClick reads the title of index 3 from here.
     */
    private List<ShouYeTuPianBean.DataBean> beanList;
    /**
     * The three section-image entries. Index 0, 1 and 2 feed the three images in setTuBean and the
     * matching branches of onClick, so the two methods must keep the same index-to-image mapping.
     */
    private List<TuBean.DataBean> tuBean;
    private TuiJianZhuanQuAdapter tuiJianZhuanQuAdapter;
    /**
     * Created in onCreateView; the null check in onDestroy skips unregistering when it was never
     * created.
     */
    private MyReceive receive;
    private TextView tv_lijigoumai;
    private LinearLayout ll_shouye_tehui;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shouye_fragment, null);
        initView(view);

        // The icon grid is fetched here, once per view creation, while the six sections in
        // requestData are fetched again on every resume.
        setAdapter();
        setListener();

        // 动态注册广播接收者
        receive = new MyReceive();
        // One filter carries both actions; MyReceive tells them apart by the intent's action
        // string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("dingwei");
        filter.addAction("ding");
        getActivity().registerReceiver(receive, filter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches all six sections. Each view keeps its old content until its own
        // response arrives, except the banner's entry list, which requestData empties at once.
        requestData();
    }

    public void setListener() {

        banner.setOnBannerClickListener(new OnBannerClickListener() {

            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as 1-based, so position 1 maps to dataBeen index
                // 0. dataBeen must be the same list whose images setBannerData handed to the
                // banner. requestData empties it until the new answer is in; a tap then does nothing.
                if (position > dataBeen.size()) {
                    return;
                }
                String url = dataBeen.get(position - 1).getUrl();
                Intent intent = new Intent(getActivity(), WuLiuActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        iv_tuijian_zhuanqu.setOnClickListener(this);
        iv_meiritehuia.setOnClickListener(this);
        iv_youhuizhuanqua.setOnClickListener(this);
        gr_shouye.setOnItemClickListener(this);

        // Position lines up with data because setMeiRiTeHuiData gives the adapter that very list;
        // the item's goods_id is the only value passed to the detail screen.
        gv_shouye_meiritehui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeiRiTeHuiBean.DataBean bean = data.get(position);
                Intent intent = new Intent(getActivity(), ShangPinXiangQingActivity.class);
                intent.putExtra("goods_id", bean.getGoods_id());
                startActivity(intent);
            }
        });

        // Indexes youhuiBean, the same list setYouHuiZhuanQuData handed to this grid's adapter.
        gv_youhuizhuanqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YouHuiZhuanQuBean.DataBean dataBean = youhuiBean.get(position);
                Intent intent = new Intent(getActivity(), ShangPinXiangQingActivity.class);
                intent.putExtra("goods_id", dataBean.getGoods_id());
                startActivity(intent);
            }
        });

        // Indexes tuijianBean, the shared list that setTuiJianBean refills before notifying the
        // adapter.
        gv_tuijian_zhuanqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TuiJianZhuanQuBean.DataBean dataBean = tuijianBean.get(position);
                Intent intent = new Intent(getActivity(), ShangPinXiangQingActivity.class);
                intent.putExtra("goods_id", dataBean.getGoods_id());
                startActivity(intent);
            }
        });

        // The search bar and the message icon go to onClick, which dispatches on the view id.
        ll_sousuo.setOnClickListener(this);
        iv_xiaoxi.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    void requestData() {
        //刷新数据的时候，先清空之前存储的数据
        if (dataBeen != null) {
            dataBeen.clear();
        }
        // Each request has its own callback and writes only its own section's fields and views, so
        // the order of these calls does not matter.
        requestBannerData();
        requestPaoMaoDengData();
        requestMeiRiTeHui();
        requestYouHuiZhuanQu();
        requestTuPian();
        requestTuiJianZhuanQu();
    }

    /**
     * 请求推荐专区数据
     */
    public void requestTuiJianZhuanQu() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/now_goods_list";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getInt throws JSONException when retcode is missing or not numeric; the
                    // catch below only logs it, and the section keeps its previous content. Any
                    // code other than 2000 is ignored the same way.
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        // The whole body is parsed a second time by Gson into the typed bean; the
                        // JSONObject above serves only to read retcode.
                        TuiJianZhuanQuBean alldata = gson.fromJson(string, TuiJianZhuanQuBean.class);
                        List<TuiJianZhuanQuBean.DataBean> dataBeen = alldata.getData();
                        setTuiJianBean(dataBeen);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 给推荐专区beanlist赋值
     */
    public void setTuiJianBean(List<TuiJianZhuanQuBean.DataBean> dataBeen) {
        // The list is cleared and refilled rather than replaced, so the click handler keeps
        // reading the same tuijianBean instance. The adapter is built over it on the first response;
        // later responses just notify it.
        tuijianBean.clear();
        tuijianBean.addAll(dataBeen);
        if (tuiJianZhuanQuAdapter == null) {
            tuiJianZhuanQuAdapter = new TuiJianZhuanQuAdapter(getActivity(), tuijianBean);
            gv_tuijian_zhuanqu.setAdapter(tuiJianZhuanQuAdapter);
        } else {
            tuiJianZhuanQuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 请求中间三张图片
     */
    public void requestTuPian() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_syfltp";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        TuBean allData = gson.fromJson(string, TuBean.class);
                        List<TuBean.DataBean> dataBeen = allData.getData();
                        setTuBean(dataBeen);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setTuBean(List<TuBean.DataBean> dataBeen) {
        // Stored before the images load so onClick can read titles. Entries 0, 1 and 2 are read by
        // position, so the response is expected to hold at least three.
        tuBean = dataBeen;
        // The server returns relative paths; each is appended to the same base address used by the
        // other sections, so a path p loads base + p.
        Glide.with(this).load("http://203.0.113.10:808/" + dataBeen.get(0).getPath())
                .into(iv_meiritehuia);

        Glide.with(this).load("http://203.0.113.10:808/" + dataBeen.get(1).getPath())
                .into(iv_youhuizhuanqua);

        Glide.with(this).load("http://203.0.113.10:808/" + dataBeen.get(2).getPath())
                .into(iv_tuijian_zhuanqu);
    }

    /**
     * 请求优惠专区数据
     */
    public void requestYouHuiZhuanQu() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/Special_prefecture";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        YouHuiZhuanQuBean alldata = gson.fromJson(string, YouHuiZhuanQuBean.class);
                        List<YouHuiZhuanQuBean.DataBean> databean = alldata.getData();
                        setYouHuiZhuanQuData(databean);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置优惠专区数据
     */
    public void setYouHuiZhuanQuData(List<YouHuiZhuanQuBean.DataBean> databea) {
        // The field is swapped for the new list, and the click handler looks up positions in this
        // field. Each response gets a new adapter over that same list.
        youhuiBean = databea;
        // A fresh adapter is built over the new list on every response instead of notifying the
        // old one, so the grid and youhuiBean always point at the same list.
        yhzqAdapter = new YouHuiZhuanQuAdapter(getActivity(), databea);
        gv_youhuizhuanqu.setAdapter(yhzqAdapter);
    }

    /**
     * 每日特惠网络请求
     */
    public void requestMeiRiTeHui() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/days_Special";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        MeiRiTeHuiBean bean = gson.fromJson(string, MeiRiTeHuiBean.class);
                        List<MeiRiTeHuiBean.DataBean> databean = bean.getData();
                        setMeiRiTeHuiData(databean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setMeiRiTeHuiData(List<MeiRiTeHuiBean.DataBean> databean) {
        // Same pattern as setYouHuiZhuanQuData: data is what the click handler indexes, and each
        // response gets a new adapter over it.
        data = databean;
        // The adapter is built over data itself, which keeps click positions and displayed cells
        // in step.
        adapter = new MeiRiTeHuiAdapter(getActivity(), data);
        gv_shouye_meiritehui.setAdapter(adapter);
    }

    /**
     * 设置每日特惠上的数据
     */
    public void setTeHuiData(MeiRiTeHuiBean.DataBean data) {

        // Both prices are shown as the raw value followed by the currency sign, so a price of 12.5
        // shows as 12.5元.
        tv_shouye_xianjia.setText(data.getPrice() + "元");
        tv_shouye_yuanjia.setText(data.getOld_price() + "元");
        Glide.with(getActivity()).load("http://203.0.113.10:808/" + data.getPictures()).into(iv_meiritehui);

        // Paint.setFlags sets the whole flag set, so the original-price text is drawn with the
        // strike-through flag as its only flag.
        tv_shouye_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    void requestBannerData() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/getbanner";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Same success rule as the other requests: only retcode 2000 updates the
                    // banner.
                    if (jsonObject.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        BannerBean bannerBean = gson.fromJson(string, BannerBean.class);
                        List<BannerBean.DataBean> dataBeen = bannerBean.getData();
                        setBannerData(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void setBannerData(List<BannerBean.DataBean> databean) {
        // The entry list replaces the field before the images are set. The URL list below is built
        // in the same order, so banner image i always belongs to entry i, the entry the click
        // handler opens.
        this.dataBeen = databean;
        List<String> imageurl = new ArrayList<String>();
        for (int i = 0; i < databean.size(); i++) {
            // Relative path prefixed with the server base, as in setTuBean.
            imageurl.add("http://203.0.113.10:808/" + databean.get(i).getPath());
        }
        banner.setImages(imageurl);
    }

    /*
    跑马灯的网络请求
     */
    void requestPaoMaoDengData() {

        String url = "http://203.0.113.10:808/index.php/Api/Api/getHomeScroll";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        LunBoTiaoBean lunBoTiaoBean = gson.fromJson(string, LunBoTiaoBean.class);
                        List<LunBoTiaoBean.DataBean> data = lunBoTiaoBean.getData();
                        setPaoMaoDengData(data);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
    得到解析完成的数据，然后设置数据
     */
    void setPaoMaoDengData(List<LunBoTiaoBean.DataBean> data) {
        //有多少个item就是循环多少次
        str = new ArrayList<>();
        // One notice string per entry, taken from each entry's content in response order.
        for (int i = 0; i < data.size(); i++) {
            str.add(data.get(i).getContent());
        }
        // The marquee is restarted with a newly built list on each response, so it shows only the
        // latest notices.
        tv_gonggao.startWithList(str);
    }

    /*
    设置adapter
     */
    void setAdapter() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_tubiao";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retCode = jsonObject.getInt("retcode");
                    if (retCode == 2000) {
                        Gson gson = new Gson();
                        ShouYeTuPianBean allData = gson.fromJson(string, ShouYeTuPianBean.class);
                        List<ShouYeTuPianBean.DataBean> dataBeen = allData.getData();
                        // beanList and the adapter share the same list, so the fixed index 3 in
                        // onItemClick refers to the fourth visible cell.
                        beanList = dataBeen;
                        myGridPicAdapter = new MyGridPicAdapter(dataBeen);
                        gr_shouye.setAdapter(myGridPicAdapter);
                        // setAdapter already triggers a layout; the notify call just redraws the
                        // same list.
                        myGridPicAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adapter for the icon grid: one cell per entry, showing the entry's picture and title. It
     * holds the list it was given and is replaced, not updated, when new data arrives.
     */
    private class MyGridPicAdapter extends BaseAdapter {
        private List<ShouYeTuPianBean.DataBean> dataBeen;
        BitmapUtils bitmapUtils;

        public MyGridPicAdapter(List<ShouYeTuPianBean.DataBean> dataBeen) {
            this.dataBeen = dataBeen;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells instead of failing.
            return dataBeen == null ? 0 : dataBeen.size();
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
            ViewHolder1 holder;
            // Cells are recycled: a new layout is inflated and its views cached in a holder only
            // when convertView is null; otherwise the cached holder is reused and just rebound.
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = View.inflate(getActivity(), R.layout.item_grid_text, null);
                holder.ivGridPic = (ImageView) convertView.findViewById(R.id.iv_grid_pic);
                holder.tvGridText = (TextView) convertView.findViewById(R.id.tv_grid_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            // The icon path goes to Glide as-is, without the server base prefix the other sections
            // add, so this response must carry complete image addresses.
            Glide.with(getActivity()).load(dataBeen.get(position).getPath()).into(holder.ivGridPic);
            holder.tvGridText.setText(dataBeen.get(position).getTitle());
            return convertView;
        }
    }

    /**
     * Caches the two child views of one icon cell, stored as the cell's tag so getView skips
     * repeated findViewById calls.
     */
    class ViewHolder1 {
        TextView tvGridText;
        ImageView ivGridPic;
    }

    /**
     * Every view used by the setters and listeners is looked up here; setListener and the request
     * callbacks rely on this running first.
     */
    void initView(View view) {
        iv_xiaoxi = (ImageView) view.findViewById(R.id.iv_xiaoxi);
        tv_citys = (TextView) view.findViewById(R.id.tv_citys);
        ll_sousuo = (LinearLayout) view.findViewById(R.id.ll_sousuo);
        banner = (Banner) view.findViewById(R.id.ba_shouye);
        //设置banner的样式和指示器位置
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        gr_shouye = (MyGridView) view.findViewById(R.id.gv_shouye);
        tv_gonggao = (MarqueeView) view.findViewById(R.id.tv_gonggao);
        iv_meiritehuia = (ImageView) view.findViewById(R.id.iv_meiritehui);
        iv_youhuizhuanqua = (ImageView) view.findViewById(R.id.iv_youhuizhuanqua);
        gv_shouye_meiritehui = (MyGridView) view.findViewById(R.id.gv_shouye_meiritehui);
        gv_youhuizhuanqu = (MyGridView) view.findViewById(R.id.gv_shouye_data);
        gv_tuijian_zhuanqu = (MyGridView) view.findViewById(R.id.gv_tuijian_zhuanqu);
        iv_tuijian_zhuanqu = (ImageView) view.findViewById(R.id.iv_tuijian_zhuanqu);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 open fixed screens without reading beanList; position 3 depends on
        // data, and any higher position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), XianShangShangChengActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), XianXiaShiTiActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), ShangJiaRuZhuActivity.class));
                break;
            case 3:
                // Position 3 opens BaoKuanZhuanQuActivity with the title of the fourth icon entry
                // from beanList. It does so only when that entry has a title.
                if (!TextUtils.isEmpty(beanList.get(3).getTitle())) {
                    Intent intent = new Intent(getActivity(), BaoKuanZhuanQuActivity.class);
                    intent.putExtra("text",beanList.get(3).getTitle());
                    startActivity(new Intent(intent));
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The id iv_meiritehui belongs to the view stored in
        // iv_meiritehuia, the image filled from tuBean entry 0.
        switch (v.getId()) {
            case R.id.ll_sousuo:
                startActivity(new Intent(getActivity(), SouSuoActivity.class));
                break;
            case R.id.iv_xiaoxi:
                Intent intents = new Intent(getActivity(), GuiZeActivity.class);
                startActivity(intents);
                break;
            case R.id.iv_meiritehui:
                // These branches read tuBean, which stays null until a get_syfltp response with
                // retcode 2000 reaches setTuBean; until then, or for an entry with an empty title,
                // the image does nothing when tapped.
                if (tuBean != null && !TextUtils.isEmpty(tuBean.get(0).getTitle())) {
                    Intent intent = new Intent(getActivity(), MeiRiTeHuiActivity.class);
                    intent.putExtra("text", tuBean.get(0).getTitle());
                    intent.putExtra("type", "0");
                    // The Intent copy constructor duplicates the action, component and extras, so
                    // the copy carries text and type as set above.
                    startActivity(new Intent(intent));
                }
                break;
            // Entry 1 opens the discount-zone screen with type "1".
            case R.id.iv_youhuizhuanqua:
                if (tuBean != null && !TextUtils.isEmpty(tuBean.get(1).getTitle())) {
                    Intent intent = new Intent(getActivity(), YouHuiZhuanQuActivity.class);
                    intent.putExtra("text", tuBean.get(1).getTitle());
                    intent.putExtra("type", "1");
                    startActivity(new Intent(intent));
                }

                break;
            // Entry 2 opens the same screen as entry 0; only the type extra, "2" instead of "0",
            // tells the two apart.
            case R.id.iv_tuijian_zhuanqu:
                if (tuBean != null && !TextUtils.isEmpty(tuBean.get(2).getTitle())) {
                    Intent intent = new Intent(getActivity(), MeiRiTeHuiActivity.class);
                    intent.putExtra("text", tuBean.get(2).getTitle());
                    intent.putExtra("type", "2");
                    startActivity(new Intent(intent));
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView and uses the same activity.
        if (receive != null) {
            getActivity().unregisterReceiver(receive);
        }
    }

    // 广播接受者
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取到广播中的消息

            String action = intent.getAction();
            // For "dingwei" the city label shows the info extra; a missing or empty info leaves
            // the previous text in place.
            if (action.equals("dingwei")) {
                String info = intent.getStringExtra("info");
                if (!TextUtils.isEmpty(info)) {

                    tv_citys.setText(info);

                }
            } else if (action.equals("ding")) {
                // For "ding" the label is reset to a placeholder and a toast reports that location
                // permission is off.
                tv_citys.setText("定位中..");
                UiUtils.showToast(getActivity(), "定位权限未开启");
            }
        }
    }
}
