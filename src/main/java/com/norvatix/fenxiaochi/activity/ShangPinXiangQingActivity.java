/*
 * Shows one product's detail screen, keyed by the goods_id extra, and lets the user collect it,
 * add it to the cart, buy it or exchange it. onCreate fetches product info, attributes and
 * recommendations over the network, and onResume refetches the review count and resets the tab
 * fragments. The callbacks store their results in fields such as dataBean, dataBeanList and code,
 * and the click handlers read those fields. Until the info response sets dataBean, most buttons do
 * nothing. When attributes exist, buying goes through ShuXingDiaLog, which calls back goumai,
 * gouwuche or lijiduihuan. Those callbacks then start OrderActivity or post the cart request.
 */
package com.norvatix.fenxiaochi.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.TuiJianShangPinAdapter;
import com.norvatix.fenxiaochi.dialog.LianXiKeFuDiaLog;
import com.norvatix.fenxiaochi.dialog.ShuXingDiaLog;
import com.norvatix.fenxiaochi.dialog.YouHuiQuanDiaLog;
import com.norvatix.fenxiaochi.entity.ShangPinInfoBean;
import com.norvatix.fenxiaochi.entity.ShangPinXiangQingPingJiaBean;
import com.norvatix.fenxiaochi.entity.ShuXingBean;
import com.norvatix.fenxiaochi.entity.TuiJianShangPinBean;
import com.norvatix.fenxiaochi.entity.YouHuiQuanBean;
import com.norvatix.fenxiaochi.entity.ZaiXianZiXunBean;
import com.norvatix.fenxiaochi.fragment.PingJiaFragment;
import com.norvatix.fenxiaochi.fragment.ShangPinGuiGeFragment;
import com.norvatix.fenxiaochi.fragment.ShangPinXiangQingFragment;
import com.norvatix.fenxiaochi.utils.BitmapDownLoad;
import com.norvatix.fenxiaochi.utils.CircleImageView;
import com.norvatix.fenxiaochi.utils.HomeViewpagerAdapter;
import com.norvatix.fenxiaochi.utils.MyGridView;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;
import com.norvatix.fenxiaochi.view.MyScrollviews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class ShangPinXiangQingActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, ShuXingDiaLog.selectShuXing {

    /**
     * Tab buttons inside rg_xiangqing; their ids are the cases showPagerDependButton switches on
     * to pick the fragment shown in fl_shangpin.
     */
    private RadioButton tv_shangpinguige;

    private RadioButton tv_pingjia;
    private RadioButton tv_shangpinxiangqing;
    private RadioGroup rg_xiangqing;
    private RadioButton rb_shoucang;
    private TextView tv_name;
    private TextView tv_shoucang;
    private TextView tv_xiaoliang;
    private TextView tv_xianjia;
    private TextView tv_yuanjia;
    private TextView tv_baoyou;
    private MyGridView gv_tuijian;
    private TextView tv_huanyihuan;
    private Button btn_jiarugouwuche;
    private Button btn_lijigoumai;
    private ShangPinXiangQingFragment xqFragment;
    private ShangPinGuiGeFragment spFragment;
    private PingJiaFragment pjFragment;
    private FragmentManager fragmentManager;
    private String goods_id;
    /**
     * Recommendation page index sent in the request path; tv_huanyihuan advances it and wraps it
     * to 0 after 4, and a failed non-zero page also resets it to 0.
     */
    private int page = 0;
    private TuiJianShangPinAdapter tjAdapter;
    /**
     * Backing list for the recommendation grid; onItemClick looks up the tapped goods_id here by
     * position, so it must stay in step with the adapter.
     */
    private List<TuiJianShangPinBean.DataBean> dataBeen = new ArrayList<>();
    private ShuXingDiaLog dialog;
    private TextView tv_gengduoshop;
    /**
     * Category value from the product info, passed as the "id" extra to GengDuoActivity; it stays
     * empty if the info request has not succeeded.
     */
    private String tcate = "";
    private Banner banner;
    private ViewPager vp_home_banner;
    /**
     * Drives the banner auto-scroll: each message with what == 2 advances the pager one page and
     * queues the next one 3000 ms later, so the loop keeps itself going once initViewPager starts
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    vp_home_banner.setCurrentItem(vp_home_banner.getCurrentItem() + 1);
                    // Re-posting from inside the handler is what makes the scroll repeat;
                    // onDestroy removes these pending messages to end the loop.
                    handler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }

            super.handleMessage(msg);
        }
    };
    private List<ImageView> images;
    private LinearLayout layout_viewpager;
    /**
     * One indicator dot per real image path, so its length is the original image count even when
     * the pager holds duplicated views.
     */
    private ImageView[] icons;
    /**
     * Null until the goods-info request succeeds; the coupon, shop, consult and purchase handlers
     * test it before reading the shop id (getUniacid) or the goods id.
     */
    private ShangPinInfoBean.DataBean dataBean;
    /**
     * Mode value handed to ShuXingDiaLog: set to 1 by the cart button, 2 by the buy button and 5
     * by the exchange button just before the dialog is built.
     */
    private int type=3;
    private LianXiKeFuDiaLog diaLogs;
    /**
     * Attribute list from requestShangPinShuXing; it is non-null only after a 2000 response, and
     * that is the condition for opening the attribute dialog.
     */
    private List<ShuXingBean.DataBean> dataBeanList;
    /**
     * Raw retcode of the attribute request. The purchase handlers check it for 4002 to skip the
     * dialog and act directly when no attribute list was stored.
     */
    private int code;
    private LinearLayout ll_goumai;
    private Button btn_lijiduihuan;
    /**
     * Value of the "duihuan" extra, forwarded unchanged to OrderActivity on the exchange paths.
     */
    private String duihuan;
    private LinearLayout ll_shangpinxiangqing;
    private Button btn_jinrudianpu;
    private Button btn_huoquyouhuiquan;
    private List<YouHuiQuanBean.DataBean> yhdataBeen;
    private YouHuiQuanDiaLog youHuiQuanDiaLog;
    private CircleImageView civ_zhiding;
    private MyScrollviews my_zhiding;
    private ImageView iv_xiangqing_back;
    private TextView tv_zaixianzixun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpinxiangqing);
        initView();
        Intent intent = getIntent();
        // This local shadows the int field type; any non-empty value switches the screen to
        // exchange mode, hiding the buy/cart bar and showing the exchange button.
        String type = intent.getStringExtra("type");
        duihuan=intent.getStringExtra("duihuan");
        if (TextUtils.isEmpty(type)) {
            ll_goumai.setVisibility(View.VISIBLE);
            btn_lijiduihuan.setVisibility(View.GONE);
        } else {
            ll_goumai.setVisibility(View.GONE);
            btn_lijiduihuan.setVisibility(View.VISIBLE);
        }
        // goods_id must be read before the three requests below, because each of them puts it in
        // the request body or URL.
        goods_id = intent.getStringExtra("goods_id");
        requestData();
        requestShangPinShuXing();
        requestTuiJianShangPin();
    }

    /**
     * Sets the review tab label to the size of the returned review list, for example three entries
     * give "评价(3)条"; any retcode other than 2000 shows a count of 0, and a parse error leaves the
     * label unchanged.
     */
    public void requestPingJiaData(){
        String url="http://203.0.113.1:808/index.php/Api/Api/get_goods_review";
        RequestParams params=new RequestParams();
        params.addBodyParameter("goods_id",goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    int retcode=object.getInt("retcode");
                    if(retcode==2000){
                        Gson gson=new Gson();
                        ShangPinXiangQingPingJiaBean sp = gson.fromJson(response, ShangPinXiangQingPingJiaBean.class);
                        List<ShangPinXiangQingPingJiaBean.DataBean> dataBean = sp.getData();
                        tv_pingjia.setText("评价("+dataBean.size()+")条");
                    }else{
                        tv_pingjia.setText("评价(0)条");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    //再次回到商品详情界面初始化页面
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the review count is refreshed and the detail tab
        // is reselected each time, not only on first show.
        super.onResume();
        requestPingJiaData();
        setListener();
        // fragmentManager has to be assigned before initData, because showPagerDependButton begins
        // its transaction on it.
        fragmentManager = getSupportFragmentManager();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Clears every pending banner message so the self-rescheduling scroll loop stops with the
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        initDefaultView();
        rg_xiangqing.setOnCheckedChangeListener(this);
    }

    private void initDefaultView() {
        // RadioGroup.check fires no callback when the id is already checked or before a listener
        // is attached, as on the first resume, so the next line switches the fragment explicitly.
        rg_xiangqing.check(R.id.tv_shangpinxiangqing);

        showPagerDependButton(R.id.tv_shangpinxiangqing);
    }

    /**
     * Hides every fragment that exists, then adds the chosen one the first time or shows it again
     * later, so each tab fragment is created at most once per activity instance and keeps its
     * state while hidden.
     */
    public void showPagerDependButton(int checkedId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.tv_shangpinxiangqing:
                if (xqFragment == null) {
                    xqFragment = new ShangPinXiangQingFragment();
                    // The detail and spec fragments receive goods_id both when they are created
                    // and when they are shown again; the review fragment receives it only when it
                    // is created.
                    xqFragment.getId(goods_id);
                    fragmentTransaction.add(R.id.fl_shangpin,
                            xqFragment);
                } else {
                    fragmentTransaction.show(xqFragment);
                    xqFragment.getId(goods_id);
                }
                break;
            case R.id.tv_shangpinguige:
                if (spFragment == null) {
                    spFragment = new ShangPinGuiGeFragment();
                    spFragment.getId(goods_id);
                    fragmentTransaction
                            .add(R.id.fl_shangpin, spFragment);
                } else {
                    fragmentTransaction.show(spFragment);
                    spFragment.getId(goods_id);
                }
                break;
            case R.id.tv_pingjia:
                if (pjFragment == null) {
                    pjFragment = new PingJiaFragment();
                    pjFragment.getId(goods_id);
                    fragmentTransaction
                            .add(R.id.fl_shangpin, pjFragment);
                } else {
                    fragmentTransaction.show(pjFragment);

                }
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets this run from onResume and from tab clicks without throwing
        // if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    void hideFragment(FragmentTransaction fragmentTransaction) {
        if (spFragment != null) {
            fragmentTransaction.hide(spFragment);
        }
        if (pjFragment != null) {
            fragmentTransaction.hide(pjFragment);
        }
        if (xqFragment != null) {
            fragmentTransaction.hide(xqFragment);
        }
    }

    /**
     * 请求推荐商品数据
     */
    public void requestTuiJianShangPin() {
        // The goods id and page go in the URL path, so this is a GET request with no body.
        String url = "http://203.0.113.1:808/index.php/Api/Api/get_recommend_goods/goods_id/" + goods_id + "/page/" + page;
        new RequestParams();


        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    // On success the grid is fully replaced, not appended, so each tap of the
                    // refresh button shows just one page of recommendations.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        TuiJianShangPinBean tjspBean = gson.fromJson(response, TuiJianShangPinBean.class);
                        List<TuiJianShangPinBean.DataBean> dataBeen = tjspBean.getData();
                        setTuiJianAdatper(dataBeen);

                    } else {
                        UiUtils.showToast(ShangPinXiangQingActivity.this, "没有更多数据了");
                        // 第一页也没有数据时不再重复请求
                        if (page != 0) {
                            page = 0;
                            requestTuiJianShangPin();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 添加推荐商品数据到适配器中
     *
     * @param dataBeen
     */
    public void setTuiJianAdatper(List<TuiJianShangPinBean.DataBean> dataBeen) {
        // Copies into the field list instead of keeping the response list, because onItemClick
        // resolves taps against this.dataBeen.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        // A new adapter is created and attached on every load, so the grid always reflects the
        // list that was just copied.
        tjAdapter = new TuiJianShangPinAdapter(this, this.dataBeen);
        gv_tuijian.setAdapter(tjAdapter);
        tjAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the selectable attributes for this goods id; the retcode is always saved in code,
     * but dataBeanList is only set on 2000, so a failure leaves any earlier list in place.
     */
    public void requestShangPinShuXing() {
        String url = "http://203.0.113.1:808/index.php/Api/Api/get_goods_attr";
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShuXingBean shuXingBean = gson.fromJson(response, ShuXingBean.class);
                        List<ShuXingBean.DataBean> dataBeen = shuXingBean.getData();
                        dataBeanList = dataBeen;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adds one unit with an empty spec_name, which is the direct add for products without
     * attributes; callers have already checked that dataBean is non-null.
     */
    public void addGouWuChes() {
        //获取到用户id
        SpUtils sp = SpUtils.getInstance();
        // The login flag and user_id both come from SpUtils, and the default false sends the user
        // to the login toast.
        Boolean isLogin = (Boolean) sp.get("login", false);
        if (isLogin) {
            String uid = (String) sp.get("user_id", "");
            String url = "http://203.0.113.1:808/index.php/Api/Users/addCart";
            RequestParams params = new RequestParams();
            params.addBodyParameter("sid", dataBean.getUniacid());
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("goods_id", dataBean.getGoods_id());
            params.addBodyParameter("number", "1");
            params.addBodyParameter("spec_name", "");
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int retcode = object.getInt("retcode");
                        if (retcode == 2000) {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "成功添加进购物车");

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UiUtils.showToast(this, "请先登录!");
        }

    }

    /**
     * Called from onResume, so listeners are attached again on every resume; my_zhiding gets
     * civ_zhiding so the scroll view can react to scrolling through that image.
     */
    public void setListener() {
        rb_shoucang.setOnClickListener(this);
        btn_jiarugouwuche.setOnClickListener(this);
        btn_lijigoumai.setOnClickListener(this);
        tv_gengduoshop.setOnClickListener(this);
        tv_huanyihuan.setOnClickListener(this);
        gv_tuijian.setOnItemClickListener(this);
        tv_zaixianzixun.setOnClickListener(this);
        btn_jinrudianpu.setOnClickListener(this);
        btn_huoquyouhuiquan.setOnClickListener(this);
        iv_xiangqing_back.setOnClickListener(this);
        btn_lijiduihuan.setOnClickListener(this);
        my_zhiding.setScrollListener(civ_zhiding);

    }

    /**
     * Binds every view field; it must run before anything else in onCreate, because the visibility
     * switch and the network callbacks touch these views.
     */
    public void initView() {
        civ_zhiding = (CircleImageView) findViewById(R.id.iv_zhiding);
        vp_home_banner = (ViewPager) findViewById(R.id.vp_home_banner);
        layout_viewpager = (LinearLayout) findViewById(R.id.layout_viewpager);
        ll_goumai = (LinearLayout) findViewById(R.id.ll_goumai);
        btn_lijiduihuan = (Button) findViewById(R.id.btn_lijiduihuan);
        iv_xiangqing_back = (ImageView) findViewById(R.id.iv_xiangqing_back);
        btn_huoquyouhuiquan = (Button) findViewById(R.id.btn_huoquyouhuiquan);
        btn_jinrudianpu = (Button) findViewById(R.id.btn_jinrudianpu);
        tv_zaixianzixun = (TextView) findViewById(R.id.tv_zaixianzixun);
        tv_huanyihuan = (TextView) findViewById(R.id.tv_huanyihuan);

        tv_gengduoshop = (TextView) findViewById(R.id.tv_gengduoshop);
        my_zhiding = (MyScrollviews) findViewById(R.id.my_zhiding);
        rg_xiangqing = (RadioGroup) findViewById(R.id.rg_xiangqing);
        tv_shangpinguige = (RadioButton) findViewById(R.id.tv_shangpinguige);
        tv_shangpinxiangqing = (RadioButton) findViewById(R.id.tv_shangpinxiangqing);
        tv_pingjia = (RadioButton) findViewById(R.id.tv_pingjia);
        rb_shoucang = (RadioButton) findViewById(R.id.rb_shoucang);
        btn_jiarugouwuche = (Button) findViewById(R.id.btn_jiarugouwuche);
        btn_lijigoumai = (Button) findViewById(R.id.btn_lijiagoumai);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
        tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        tv_baoyou = (TextView) findViewById(R.id.tv_baoyou);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        gv_tuijian = (MyGridView) findViewById(R.id.gv_tuijian);
        ll_shangpinxiangqing=(LinearLayout)findViewById(R.id.ll_shangpinxinxi);
    }


    /**
     * 请求网络数据
     */
    public void requestData() {
        // Loads the main product record. Its success path makes the info section visible, and both
        // a non-2000 retcode and a JSON parse error show the same failure toast.
        String url = "http://203.0.113.1:808/index.php/Api/Api/get_goods_info";
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        ll_shangpinxiangqing.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        ShangPinInfoBean sp = gson.fromJson(response, ShangPinInfoBean.class);
                        ShangPinInfoBean.DataBean dataBeen = sp.getData();
                        // Skips filling the views when the activity is already finishing, because
                        // the response can arrive after the user has left the screen.
                        if (!isFinishing()) {
                            setShangPinInfo(dataBeen);
                        }

                    } else {
                        UiUtils.showToast(ShangPinXiangQingActivity.this, "获取商品信息失败,请检查网络连接是否正常!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtils.showToast(ShangPinXiangQingActivity.this, "获取商品信息失败,请检查网络连接是否正常!");
                }

            }
        });
    }

    /**
     * 设置商品详情
     *
     * @param dataBean
     */
    public void setShangPinInfo(ShangPinInfoBean.DataBean dataBean) {
        //获取更多商品需要的分类字段
        tcate = dataBean.getTcate();
        // Storing the record here is what enables the buttons that check for a non-null dataBean.
        this.dataBean=dataBean;
        tv_name.setText(dataBean.getTitle());
        tv_shoucang.setText(dataBean.getCollect());
        tv_xiaoliang.setText(dataBean.getSales());
        tv_xianjia.setText(dataBean.getMarketprice());
        // Strikes through the original price so it reads as crossed out next to the current price
        // in tv_xianjia.
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_yuanjia.setText(dataBean.getProductprice());
        tv_baoyou.setText(dataBean.getIssendfree());
        initViewPager(dataBean);

    }

    /**
     * 初始化ViewPager
     *
     * @param entities
     */
    public void initViewPager(ShangPinInfoBean.DataBean entities) {
        // Builds the banner from the image paths: one indicator dot per path plus a list of pager
        // views. With one, two or three paths the views are duplicated so the pager has at least
        // four pages.
        images = new ArrayList();
        // A path list of size n gives n dots; the pages map back to dots by position modulo n.
        icons = new ImageView[entities.getPath().size()];
        //新建图标
        for (int i = 0; i < entities.getPath().size(); i++) {
            icons[i] = new ImageView(this);
            icons[i].setImageResource(R.mipmap.indicator_n);
            icons[i].setMaxHeight(20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            icons[i].setLayoutParams(params);
            icons[i].setAdjustViewBounds(true);
            layout_viewpager.addView(icons[i]);

        }
        // With two or three paths the views are doubled and taken from paths j % n; for example,
        // with n = 2 the loop makes four views from paths 0, 1, 0, 1.
        if (entities.getPath().size() > 1 && entities.getPath().size() < 4) {
            //商品轮播图数量一般，将图片扩大两倍
            for (int j = 0; j < entities.getPath().size() * 2; j++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each path is relative, so the server base is put in front of it, and
                // BitmapDownLoad loads the image into the new view.
                BitmapDownLoad.getBitmap(iv,"http://203.0.113.1:808/"+ entities.getPath().get(j % icons.length), this);
                images.add(iv);
                int index = j % icons.length;
            }
        } else if (entities.getPath().size() == 1) {
            //商品轮播图只有一张，将图片扩大四倍
            for (int j = 0; j < entities.getPath().size() * 4; j++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // With exactly one path, all four views load that single image, because j % 1 is
                // always 0.
                BitmapDownLoad.getBitmap(iv, "http://203.0.113.1:808/"+entities.getPath().get(j % icons.length), this);
                images.add(iv);
                int index = j % entities.getPath().size();
            }
        } else if (entities.getPath().size() > 3) {//数量正常
            // Four or more paths get one view each in order; here i % icons.length is always just
            // i.
            for (int i = 0; i < entities.getPath().size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                BitmapDownLoad.getBitmap(iv,"http://203.0.113.1:808/"+entities.getPath().get(i % icons.length), this);
                images.add(iv);
            }
        }

        //默认选项
        if (icons.length > 0) {
            // The first dot starts selected to match page 0; the guard skips this when the product
            // has no image paths.
            icons[0].setImageResource(R.mipmap.indicator_s);
        }
        // The pager gets the whole duplicated list through HomeViewpagerAdapter.setList, so the
        // page count is the size of images, not the number of dots.
        HomeViewpagerAdapter adapter = new HomeViewpagerAdapter();
        adapter.setList(images);
        vp_home_banner.setAdapter(adapter);

        vp_home_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then marks one, so exactly one dot is selected after each
                // page change.
                for (int i = 0; i < icons.length; i++) {
                    icons[i].setImageResource(R.mipmap.indicator_n);

                }
                // Maps the pager page back to its dot; for example, with two paths shown as four
                // pages, page 3 selects dot 3 % 2 = 1.
                icons[position % icons.length].setImageResource(R.mipmap.indicator_s);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the auto-scroll loop three seconds after the banner is built; the handler keeps
        // it going from then on.
        handler.sendEmptyMessageDelayed(2, 3000);


    }

    @Override
    public void onClick(View v) {
        // The login flag is read once per click; back, coupon, shop, consult, refresh and
        // more-shop work without login, while collect and the three purchase buttons need it.
        SpUtils sps=SpUtils.getInstance();
        Boolean islogin = (Boolean) sps.get("login", false);
        switch (v.getId()) {
            case R.id.iv_xiangqing_back:
                finish();
                break;
            case R.id.rb_shoucang:
                if(islogin){
                    shouCang();
                }else{
                    UiUtils.showToast(this,"请先登录!");
                }
                break;
            case R.id.btn_huoquyouhuiquan:
                // The coupon, shop and consult actions all need the shop id from dataBean, so they
                // do nothing until the product info has loaded.
                if (dataBean != null) {
                    getYouHuiQuan();
                }
                break;
            case R.id.btn_jinrudianpu:
                if (dataBean != null) {
                    Intent intents = new Intent(this, JinRuDianPuActivity.class);
                    intents.putExtra("sid",dataBean.getUniacid());
                    startActivity(intents);
                }
                break;
            case R.id.tv_zaixianzixun:
                if (dataBean != null) {
                    requestPhone();
                }
                break;
            case R.id.tv_huanyihuan:
                // Advances the recommendation page, and wraps to 0 once it reaches 5; for example,
                // 4 becomes 5 and is reset to 0, so pages 0 through 4 are cycled.
                page++;
                if (page >= 5) {
                    page = 0;
                    requestTuiJianShangPin();
                } else {
                    requestTuiJianShangPin();
                }
                break;
            case R.id.tv_gengduoshop:
                Intent intentshop = new Intent(this, GengDuoActivity.class);
                // Passes the category saved by setShangPinInfo; before info loads it is the empty
                // string set at the field.
                intentshop.putExtra("id", tcate);
                startActivity(intentshop);
                break;
            case R.id.btn_jiarugouwuche:
                if(islogin){
                    // Sets the mode before building the dialog, because ShuXingDiaLog receives
                    // type in its constructor.
                    type = 1;
                    // When attributes are loaded and the product is known, the user picks a spec
                    // in the dialog, and its gouwuche callback finishes the add.
                    if (dataBeanList != null && dataBean != null) {
                        dialog = new ShuXingDiaLog(ShangPinXiangQingActivity.this, dataBeanList, type, dataBean);
                        dialog.setShuXing(ShangPinXiangQingActivity.this);
                        dialog.show();
                    } else {
                        // Without an attribute list, retcode 4002 from the attribute request leads
                        // to the direct one-unit add; any other retcode makes the tap do nothing.
                        if (code == 4002 && dataBean != null) {
                            addGouWuChes();
                        }
                    }
                }else{
                    UiUtils.showToast(this,"请先登录!");
                }


                break;
            case R.id.btn_lijiagoumai:
                if(islogin){
                    // Buy mode: with attributes the dialog calls back goumai; otherwise retcode
                    // 4002 opens OrderActivity directly with only the goods and shop ids.
                    type = 2;
                    if (dataBeanList != null && dataBean != null) {
                        dialog = new ShuXingDiaLog(ShangPinXiangQingActivity.this, dataBeanList, type, dataBean);
                        dialog.setShuXing(ShangPinXiangQingActivity.this);
                        dialog.show();
                    } else {
                        if (code == 4002 && dataBean != null) {
                            Intent intent = new Intent(this, OrderActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("sid", dataBean.getUniacid());
                            startActivity(intent);
                        }
                    }
                }else{
                    UiUtils.showToast(this,"请先登录!");
                }

                break;
            case R.id.btn_lijiduihuan:
                if(islogin){
                    // Exchange mode, which follows the same dialog-or-direct rule as buying and
                    // ends in lijiduihuan or the direct OrderActivity launch below.
                    type=5;
                    if (dataBeanList != null && dataBean != null) {
                        dialog = new ShuXingDiaLog(ShangPinXiangQingActivity.this, dataBeanList, type, dataBean);
                        dialog.setShuXing(ShangPinXiangQingActivity.this);
                        dialog.show();
                    } else {
                        if (code == 4002 && dataBean != null) {
                            Intent intent = new Intent(this, OrderActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("sid", dataBean.getUniacid());
                            // The direct exchange order carries the duihuan value and the fixed
                            // "jifen" marker, just like the dialog path in lijiduihuan.
                            intent.putExtra("duihuan", duihuan);
                            intent.putExtra("jifen", "jifen");
                            startActivity(intent);
                        }
                    }
                }else{
                    UiUtils.showToast(this,"请先登录!");
                }
                break;
        }
    }

    /**
     * Loads the coupon list for the shop in dataBean and opens YouHuiQuanDiaLog only on retcode
     * 2000; other codes show nothing.
     */
    public void getYouHuiQuan(){
        String url="http://203.0.113.1:808/index.php/Api/Goods/get_store_coupon_list";
        RequestParams params=new RequestParams();
        params.addBodyParameter("sid",dataBean.getUniacid());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    int retcode=object.getInt("retcode");
                    if(retcode==2000){
                        Gson gson=new Gson();
                        YouHuiQuanBean bean=gson.fromJson(response,YouHuiQuanBean.class);
                      yhdataBeen = bean.getData();
                      youHuiQuanDiaLog=new YouHuiQuanDiaLog(ShangPinXiangQingActivity.this,yhdataBeen);
                        youHuiQuanDiaLog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 请求店铺客服联系方式
     */
    public void requestPhone() {
        // Asks for the shop's contact details by shop id and passes the result to lianXiKeFu only
        // on retcode 2000.
        String url = "http://203.0.113.1:808/index.php/Api/Api/get_store_wx";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sid", dataBean.getUniacid());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ZaiXianZiXunBean bean = gson.fromJson(response, ZaiXianZiXunBean.class);
                        ZaiXianZiXunBean.DataBean dataBean = bean.getData();
                        lianXiKeFu(dataBean);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each call builds and shows a new LianXiKeFuDiaLog and keeps only the latest one in diaLogs.
     */
    public void lianXiKeFu(ZaiXianZiXunBean.DataBean dataBean) {
        diaLogs = new LianXiKeFuDiaLog(this, dataBean);
        diaLogs.show();
    }
    public void shouCang(){
        // The user_id comes from SpUtils; onClick only calls this after the login check.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        String url="http://203.0.113.1:808/index.php/Api/Goods/add_collect";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("goods_id",goods_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("retcode");
                    // Each of the three known retcodes gives its own toast (2000, 4003 and 4000);
                    // any other code is silent.
                    if(code==2000){
                        UiUtils.showToast(ShangPinXiangQingActivity.this,"收藏成功!");
                    }else if(code==4003){
                        UiUtils.showToast(ShangPinXiangQingActivity.this,"您已收藏过该商品");
                    }else if(code==4000){
                        UiUtils.showToast(ShangPinXiangQingActivity.this,"收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts a cart add with the quantity and spec chosen in the attribute dialog; the spec string
     * is built by gouwuche as ids each followed by "_".
     */
    public void addGouWuChe(String shuxing,int number){
        //获取到用户id
        SpUtils sp = SpUtils.getInstance();
        Boolean isLogin = (Boolean) sp.get("login", false);
        if (isLogin) {
            String uid = (String) sp.get("user_id", "");
            String url = "http://203.0.113.1:808/index.php/Api/Users/addCart";
            RequestParams params = new RequestParams();
            params.addBodyParameter("sid", dataBean.getUniacid());
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("goods_id",dataBean.getGoods_id());
            params.addBodyParameter("number", number+"");
            // Drops the trailing separator; for example, "12_34_" is sent as "12_34", so shuxing
            // must hold at least one character.
            params.addBodyParameter("spec_name", shuxing.substring(0,shuxing.length()-1));

            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("retcode");
                        if(code==2000){
                            // The attribute dialog is closed only on success, so after the stock
                            // error (4004) it stays open for the user to change the quantity.
                            dialog.dismiss();
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "成功添加进购物车");
                        }else if(code==4004){
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "商品数量不能大于库存");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UiUtils.showToast(this, "请先登录!");
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires on tab clicks once initData has attached the listener; the fragment switch is the
        // same one used for the default tab.
        showPagerDependButton(checkedId);
    }

    /**
     * 进入商品详情页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Opens a new instance of this same activity for the tapped recommendation, with its own
        // goods_id, on top of the current one.
        String goods_id = dataBeen.get(position).getGoods_id();
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }
    @Override
    public void goumai(Map<Integer,String> shuxingmap,Map<Integer,String> map, int number,String sid) {
        // Joins the chosen attribute names with two spaces and their ids with "_", each with a
        // trailing separator; for example, ids {0:"5",1:"9"} become "5_9_". Both maps are read by
        // keys 0 to size-1.
        String shuxingname="";
        String shuxingid="";
        for(int i=0;i<shuxingmap.size();i++){
            shuxingname+=shuxingmap.get(i)+"  ";
        }
        for (int j=0;j<map.size();j++){
            shuxingid+=map.get(j)+"_";
        }
       // The dialog field was set when the dialog was shown, and this callback comes from that
       // dialog, so it is closed before OrderActivity opens.
       dialog.dismiss();
        Intent intent=new Intent(this,OrderActivity.class);
        intent.putExtra("shuxingname",shuxingname);
        intent.putExtra("shuxingid",shuxingid);
        // The quantity is sent as a String extra, not an int.
        intent.putExtra("number",number+"");
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("sid",sid);
        startActivity(intent);

    }

    @Override
    public void gouwuche(Map<Integer,String> map, int number) {
        String shuxing="";
        for (int i=0;i<map.size();i++){
            shuxing+=map.get(i)+"_";
        }
        addGouWuChe(shuxing,number);
    }
    @Override
    public void lijiduihuan(Map<Integer, String> shuxingmap, Map<Integer, String> map, int number, String sid) {
        String shuxingname="";
        String shuxingid="";
        for(int i=0;i<shuxingmap.size();i++){
            shuxingname+=shuxingmap.get(i)+"  ";
        }
        for (int j=0;j<map.size();j++){
            shuxingid+=map.get(j)+"_";
        }
        dialog.dismiss();
        Intent intent=new Intent(this,OrderActivity.class);
        intent.putExtra("shuxingname",shuxingname);
        intent.putExtra("duihuan",duihuan);
        intent.putExtra("shuxingid",shuxingid);
        intent.putExtra("number",number+"");
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("sid",sid);
        intent.putExtra("jifen","jifen");
        startActivity(intent);
    }
    public void liJiGouMai(String shuxing,int number){

    }
}
