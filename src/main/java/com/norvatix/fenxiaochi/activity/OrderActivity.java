/*
 * Builds the order confirmation screen for three flows chosen by intent extras. An empty type
 * means a single-goods purchase, a non-empty type means a cart checkout, and a non-empty jifen
 * turns the single-goods path into the 积分兑换 flow. onCreate reads the extras, then either fetches
 * goods info through requestData or fills the list from the cart through gouWuChe. An address
 * picked in ShouHuoDiZhiActivity comes back through onActivityResult, which stores addressBean
 * and, outside the 积分 flow, fetches freight and adds it into price or prices. The pay button then
 * posts one of three submit requests, all built from addressBean and those totals.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.GouDingDanAdapter;
import com.norvatix.fenxiaochi.entity.AddressBean;
import com.norvatix.fenxiaochi.entity.GoodsInfo;
import com.norvatix.fenxiaochi.entity.GouWuCheInfo;
import com.norvatix.fenxiaochi.entity.OrderBean;
import com.norvatix.fenxiaochi.entity.ShangPinInfoBean;
import com.norvatix.fenxiaochi.entity.YouFeiBean;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页面
 */

public class OrderActivity extends Activity implements View.OnClickListener {

    private TextView jiage, sure_send;//价格//邮费
    /**
     * prices holds the cart total from the price extra as text. setYunFei replaces it with the
     * freight-inclusive total, and gouwuchetijiao sends it as amount.
     */
    private String shuxingname, prices;//属性//总金额
    /**
     * Sent as spec_name with its last character removed, so it is expected to end with one extra
     * trailing character. When it is null or empty, an empty spec_name is sent instead.
     */
    private String shuxingid;//属性
    /**
     * Quantity as text from the intent. When it is null it is shown as 1, and when it is null or
     * empty the submit calls send 1.
     */
    private String number;//数量
    private String goods_id;
    private String sid;
    private Button btn_zhifu;
    private ImageView shop_sureback, sure_iv_dingdan;//订单图片
    private LinearLayout ll_youhfei, sure_order, sure_shouhuo_check;
    private ListView lv_dingdan;
    private GouWuCheInfo info;
    /**
     * A null or empty value selects the single-goods path for display, freight handling and
     * submit; any other value selects the cart path.
     */
    private String type;//区分立即购买或者是购物车
    private RelativeLayout sure_shouhuo_uncheck;
    private TextView sure_tv1_dingdan, sure_tv3_dingdan, tv5_dingdan, tv2_dingdan;//标题//价格//数量//属性
    private TextView dingdan_shop_detail;//订单详情
    private TextView tv_shouhuoren, tv_shouhuomobile, tv_shouhuodizhi;//收货人电话和收货地址
    /**
     * Stays null until an address comes back from ShouHuoDiZhiActivity, and the pay button refuses
     * to submit while it is null.
     */
    private AddressBean.DataBean addressBean;//存储收货地址信息
    private ScrollView sv_title;
    private ShangPinInfoBean.DataBean dataBeen;//商品信息
    /**
     * Freight text from the last applied freight response. tijiaoDingDan sends 0 when it is empty.
     */
    private String freight;
    /**
     * Last freight response, kept so that setShangPinInfo can apply freight that arrived before
     * the goods info.
     */
    private YouFeiBean.DataBean dataBean;
    public GouDingDanAdapter adapter;
    /**
     * Shown followed by 积分 as the total text in the 积分 flow, in place of a money amount.
     */
    private String duihuan;
    /**
     * A non-empty value selects the 积分 flow. It changes the display text, makes the address
     * request use code 2, and routes submit to jifenGouMai.
     */
    private String jifen;
    /**
     * Single-goods total as text. It stays null until setShangPinInfo runs, and setYouFeiInfo uses
     * that null to decide whether to defer adding freight.
     */
    private String price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // initView must run before setListener and before either data path below, because both
        // dereference the view fields it assigns.
        initView();
        setListener();
        //获取上个页面传递来的数据
        Intent intent = getIntent();
        jifen = intent.getStringExtra("jifen");
        //获取类型
        type = intent.getStringExtra("type");
        //兑换积分
        duihuan = intent.getStringExtra("duihuan");
        if (TextUtils.isEmpty(type)) {
            //立即购买
            shuxingname = intent.getStringExtra("shuxingname");
            shuxingid = intent.getStringExtra("shuxingid");
            // May be null when the caller passes no quantity; setShangPinInfo and the submit calls
            // treat that as 1.
            number = intent.getStringExtra("number");
            goods_id = intent.getStringExtra("goods_id");
            sid = intent.getStringExtra("sid");
            //请求商品数据
            requestData();
        } else {
            //从购物车结算
            info = (GouWuCheInfo) intent.getSerializableExtra("info");
            goods_id = intent.getStringExtra("goods_id");
            sid = intent.getStringExtra("sid");
            prices = intent.getStringExtra("price");
            //展示购物车数据
            gouWuChe();
        }
    }

    /**
     * 展示购物车数据
     */
    public void gouWuChe() {
        sv_title.setVisibility(View.VISIBLE);
        //展示出来
        lv_dingdan.setVisibility(View.VISIBLE);
        // info comes from the info extra and must be non-null here. A cart launch without it fails
        // on this call.
        List<GoodsInfo> goodsInfos = info.getGoodsInfos();
        adapter = new GouDingDanAdapter(OrderActivity.this, goodsInfos);
        lv_dingdan.setAdapter(adapter);
        //计算总数量
        int goodNumber = 0;
        for (int i = 0; i < goodsInfos.size(); i++) {
            // Each item's number is parsed with Integer.valueOf, so a non-numeric count throws
            // NumberFormatException. For example, counts 2 and 3 give a total of 5.
            goodNumber += Integer.valueOf(goodsInfos.get(i).getNumber());
        }
        //展示总数量
        dingdan_shop_detail.setText("共" + goodNumber + "件商品￥" + prices + "元");
        // Shows the passed-in total without freight; setYunFei replaces this text once an address
        // has been chosen.
        jiage.setText("￥"+prices+"元");
    }

    /**
     * 添加监听
     */
    public void setListener() {
        //可点击收货地址
        sure_shouhuo_uncheck.setOnClickListener(this);
        //支付按钮
        btn_zhifu.setOnClickListener(this);
        //返回按钮
        shop_sureback.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
        tv2_dingdan = (TextView) findViewById(R.id.tv2_dingdan);
        sure_send = (TextView) findViewById(R.id.sure_send);
        ll_youhfei = (LinearLayout) findViewById(R.id.ll_youhfei);
        shop_sureback = (ImageView) findViewById(R.id.shop_sureback);
        sv_title = (ScrollView) findViewById(R.id.sv_title);
        sure_shouhuo_uncheck = (RelativeLayout) findViewById(R.id.sure_shouhuo_uncheck);
        sure_shouhuo_check = (LinearLayout) findViewById(R.id.sure_shouhuo_check);
        tv_shouhuoren = (TextView) findViewById(R.id.tv_shouhuoren);
        tv_shouhuomobile = (TextView) findViewById(R.id.tv_shouhuomobile);
        tv_shouhuodizhi = (TextView) findViewById(R.id.tv_shouhuodizhi);
        dingdan_shop_detail = (TextView) findViewById(R.id.dingdan_shop_detail);
        jiage = (TextView) findViewById(R.id.jiage);
        //商品订单展示
        sure_order = (LinearLayout) findViewById(R.id.dingding_item);
        sure_iv_dingdan = (ImageView) findViewById(R.id.iv_dingdan);
        sure_tv1_dingdan = (TextView) findViewById(R.id.tv1_dingdan);
        sure_tv3_dingdan = (TextView) findViewById(R.id.tv3_dingdan);
        tv5_dingdan = (TextView) findViewById(R.id.tv5_dingdanshu);
        //listview展示
        lv_dingdan = (ListView) findViewById(R.id.dingdan_lv1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 come from the single-goods and cart paths and are handled alike, because
        // setAddressInfo applies freight according to type. A result is used only when resultCode
        // is 0 and a data Intent is present, and its data extra is cast to AddressBean.DataBean.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            AddressBean.DataBean address = (AddressBean.DataBean) data.getSerializableExtra("data");
            //展示地址信息
            setAddressInfo(address);
        }
        if (requestCode == 1 && resultCode == 0 && data != null) {
            AddressBean.DataBean address = (AddressBean.DataBean) data.getSerializableExtra("data");
            //展示地址信息
            setAddressInfo(address);
        }

        // Code 2 is the 积分 flow: the address is stored and shown, but no freight request is made.
        if (requestCode == 2 && resultCode == 0 && data != null) {
            AddressBean.DataBean datas = (AddressBean.DataBean) data.getSerializableExtra("data");
            //展示地址信息--积分兑换
            setJiFenAddressInfo(datas);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 积分兑换：展示地址信息
     */
    public void setJiFenAddressInfo(AddressBean.DataBean address) {
        // Gives the same display as setAddressInfo without requesting freight, so freight and
        // dataBean stay unset in the 积分 flow.
        addressBean = address;
        tv_shouhuodizhi.setText(address.getAddress());
        tv_shouhuoren.setText(address.getName());
        tv_shouhuomobile.setText(address.getContact());
        // Swaps the tappable placeholder for the filled address block. The click listener is
        // attached only to the placeholder, so it cannot be tapped once hidden.
        sure_shouhuo_check.setVisibility(View.VISIBLE);
        sure_shouhuo_uncheck.setVisibility(View.GONE);
    }

    /**
     * 展示地址信息
     */
    public void setAddressInfo(AddressBean.DataBean address) {
        // The address is stored before freight is requested, so the pay button's null check passes
        // even while the freight response is still pending.
        addressBean = address;
        tv_shouhuodizhi.setText(address.getAddress());
        tv_shouhuoren.setText(address.getName());
        tv_shouhuomobile.setText(address.getContact());
        sure_shouhuo_check.setVisibility(View.VISIBLE);
        sure_shouhuo_uncheck.setVisibility(View.GONE);
        //获取邮费
        requestYunFei(address.getId());
    }

    /**
     * 请求运费数据
     */
    public void requestYunFei(String id) {
        // Freight and goods info come back through separate callbacks, so either can be applied
        // first; setYouFeiInfo and setShangPinInfo together handle both orders.
        String path = "http://203.0.113.10:808/index.php/Api/Api/get_freight";
        RequestParams params = new RequestParams();
        params.addBodyParameter("address", id);
        params.addBodyParameter("sid", sid);
        params.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(params, path, new RequestData.Callback() {

            @Override
            public void requestData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    // Only retcode 2000 is parsed into YouFeiBean, and any other code shows the
                    // server's msg. A malformed body or a missing retcode ends in the
                    // JSONException branch, which shows a fixed message.
                    if (retcode == 2000) {
                        //转为gson
                        Gson gson = new Gson();
                        YouFeiBean youFeiBean = gson.fromJson(data, YouFeiBean.class);
                        YouFeiBean.DataBean dataBeans = youFeiBean.getData();
                        // type decides which total receives freight: price on the single-goods
                        // path, prices on the cart path.
                        if (TextUtils.isEmpty(type)) {
                            setYouFeiInfo(dataBeans);
                        } else {
                            setYunFei(dataBeans);
                        }

                    } else {
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtils.showToast(OrderActivity.this, "获取运费失败,请检查网络连接是否正常!");
                }

            }
        });

    }

    /**
     * 设置购物车中的邮费信息
     */
    public void setYunFei(YouFeiBean.DataBean dataBeans) {
        dataBean = dataBeans;
        // Adds freight to prices and writes the sum back, so prices becomes the freight-inclusive
        // amount sent on cart submit. For example, prices 45.5 plus freight 8 gives 53.50.
        freight = dataBeans.getFreight();
        ll_youhfei.setVisibility(View.VISIBLE);
        sure_send.setText("￥" + dataBeans.getFreight() + "元");
        //计算价格
        DecimalFormat df = new DecimalFormat("######0.00");
        // Both strings go through Double.valueOf, so a null or non-numeric total or freight throws
        // here.
        double price1 = Double.valueOf(prices) + Double.valueOf(dataBeans.getFreight());
        // The pattern ######0.00 keeps at least one integer digit and exactly two decimals, so 0.5
        // is formatted as 0.50.
        prices = df.format(price1);
        jiage.setText("￥" + prices + "元(含运费)");
    }

    /**
     * 设置邮费信息
     */
    public void setYouFeiInfo(YouFeiBean.DataBean dataBeans) {
        // Always stores the response and shows the freight, but adds it to price only after goods
        // info has set price.
        dataBean = dataBeans;
        freight = dataBeans.getFreight();
        ll_youhfei.setVisibility(View.VISIBLE);
        sure_send.setText("￥" + dataBeans.getFreight() + "元");
        //需要计算一下价格；商品信息未到时由 setShangPinInfo 加上运费
        if (price == null) {
            // Leaves the total unchanged for now; setShangPinInfo calls this method again with the
            // stored dataBean once price exists.
            return;
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        // For example, price 37.50 plus freight 8 gives 45.50, which tijiaoDingDan later sends as
        // order_amount.
        double price1 = Double.valueOf(price) + Double.valueOf(dataBeans.getFreight());
        price = df.format(price1);
        jiage.setText("￥" + price + "元(含运费)");
    }

    /**
     * 商品信息数据
     */
    public void requestData() {
        // Fetches goods details by goods_id only. The spec and quantity shown next to them come
        // from intent extras, not from this response.
        String path = "http://203.0.113.10:808/index.php/Api/Api/get_goods_info";
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(params, path, new RequestData.Callback() {

            @Override
            public void requestData(String data) {
                //解析数据
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        //转为gson
                        Gson gson = new Gson();
                        ShangPinInfoBean shangPinInfoBean = gson.fromJson(data, ShangPinInfoBean.class);
                        ShangPinInfoBean.DataBean shangPinInfoBeanData = shangPinInfoBean.getData();
                        //展示
                        if (!isFinishing()) {
                            // The isFinishing check skips view updates and the Glide load when the
                            // response arrives after the activity has started finishing.
                            setShangPinInfo(shangPinInfoBeanData);
                        }
                    } else {
                        // Unlike the freight request, a code other than 2000 shows a fixed message
                        // here rather than the server's msg.
                        UiUtils.showToast(OrderActivity.this, "获取商品信息失败,请检查网络连接是否正常!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtils.showToast(OrderActivity.this, "获取商品信息失败,请检查网络连接是否正常!");
                }
            }
        });
    }

    /**
     *
     * 展示商品信息
     */
    public void setShangPinInfo(ShangPinInfoBean.DataBean shangPinInfoBeanData) {
        //存储
        dataBeen = shangPinInfoBeanData;
        // Reveals the single-goods row, where gouWuChe reveals the cart list instead.
        sv_title.setVisibility(View.VISIBLE);
        //展示出来
        sure_order.setVisibility(View.VISIBLE);
        // Only the first path is loaded, with the host prefix added. An empty list leaves the
        // image view unset, and a null list would throw on isEmpty.
        if (!shangPinInfoBeanData.getPath().isEmpty()) {
            Glide.with(this).load("http://203.0.113.10:808/" + shangPinInfoBeanData.getPath().get(0)).into(sure_iv_dingdan);
        }
        sure_tv1_dingdan.setText(shangPinInfoBeanData.getTitle());
        sure_tv3_dingdan.setText(shangPinInfoBeanData.getMarketprice());
        tv2_dingdan.setText(shuxingname);
        // On the money path the total is number × marketprice and is shown as money. On the 积分
        // path the same total is still stored in price, but only duihuan with 积分 is displayed.
        if (TextUtils.isEmpty(jifen)) {
            if (number != null) {
                tv5_dingdan.setText(number + "");
                //设置总的商品价格
                double price1 = Integer.valueOf(number) * Double.valueOf(shangPinInfoBeanData.getMarketprice());
                DecimalFormat df = new DecimalFormat("######0.00");
                //设置商品数量和价钱展示
                dingdan_shop_detail.setText("共" + number + "件商品￥" + df.format(price1) + "元");
                jiage.setText("￥" + df.format(price1) + "元");
                price = df.format(price1);
            } else {
                tv5_dingdan.setText("1");
                //设置商品数量和价钱展示
                dingdan_shop_detail.setText("共1件商品￥" + shangPinInfoBeanData.getMarketprice() + "元");
                jiage.setText("￥" + shangPinInfoBeanData.getMarketprice() + "元");
                // With no number the quantity is 1, and price takes marketprice unformatted, so it
                // has two decimals only if the server text does, until freight formatting runs.
                price = shangPinInfoBeanData.getMarketprice();
            }
        } else {
            if (number != null) {
                tv5_dingdan.setText(number + "");
                //设置总的商品价格
                double price1 = Integer.valueOf(number) * Double.valueOf(shangPinInfoBeanData.getMarketprice());
                DecimalFormat df = new DecimalFormat("######0.00");
                //设置商品数量和价钱展示
                dingdan_shop_detail.setText("共" + number + "件商品");
                jiage.setText(duihuan + "积分");
                // price is filled on the 積分 path as well, but this flow never requests freight and
                // jifenGouMai does not send price.
                price = df.format(price1);
            } else {
                tv5_dingdan.setText("1");
                //设置商品数量和价钱展示
                dingdan_shop_detail.setText("共1件商品");
                jiage.setText(duihuan + "积分");
                price = shangPinInfoBeanData.getMarketprice();
            }
        }
        // If freight arrived first, setYouFeiInfo returned early while price was null, and calling
        // it now adds that freight. If freight arrives later, its own callback adds it, so the
        // addition happens after price exists in either order.
        if (dataBean != null) {
            setYouFeiInfo(dataBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_sureback:
                finish();
                break;
            // Request codes are 0 for single goods, 1 for cart and 2 for the 积分 flow, and
            // onActivityResult maps each back to the matching setter. The result extra is passed
            // in every case.
            case R.id.sure_shouhuo_uncheck://点击选择
                if (TextUtils.isEmpty(jifen)) {
                    if (TextUtils.isEmpty(type)) {
                        Intent intent = new Intent(this, ShouHuoDiZhiActivity.class);
                        intent.putExtra("result", "result");
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(this, ShouHuoDiZhiActivity.class);
                        intent.putExtra("result", "result");
                        startActivityForResult(intent, 1);
                    }
                } else {
                    //从积分兑换那边跳转来的
                    Intent intent = new Intent(this, ShouHuoDiZhiActivity.class);
                    intent.putExtra("result", "result");
                    //返回值：特殊情况:2
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.btn_zhifu://支付提交
                //判断是否登陆
                boolean islogin = (Boolean) SpUtils.getInstance().get("login", false);
                if (islogin) {
                    //登陆了---判断是否选择收货地址
                    if (addressBean == null) {
                        UiUtils.showToast(this, "请选择收货地址!");
                        return;
                    }
                    //判断是立即购买还是购物车跳转
                    if (TextUtils.isEmpty(jifen)) {
                        if (TextUtils.isEmpty(type)) {
                            //点击提交订单
                            tijiaoDingDan();
                        } else {
                            gouwuchetijiao();
                        }
                    } else {
                        //积分兑换
                        jifenGouMai();
                    }
                } else {
                    //没登陆--展示Toast
                    UiUtils.showToast(this, "请先登录!");
                }
                break;
        }

    }

    /**
     * 积分兑换提交
     */
    public void jifenGouMai() {
        //取出用户ID
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        // user_id defaults to an empty string when nothing is stored, and it is sent as uid
        // without any further check.
        String path = "http://203.0.113.10:808/index.php/Api/Goods/add_jforder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sid", sid);
        params.addBodyParameter("uid", user_id);
        // This request carries sid, uid, quantity, spec, goods_id and the address id, and sends no
        // price or freight.
        if (!TextUtils.isEmpty(number)) {
            params.addBodyParameter("number", number);
        } else {
            params.addBodyParameter("number", "1");
        }
        if (!TextUtils.isEmpty(shuxingid)) {
            // Removes the last character of shuxingid, the same way tijiaoDingDan does.
            params.addBodyParameter("spec_name", shuxingid.substring(0, shuxingid.length() - 1));
        } else {
            params.addBodyParameter("spec_name", "");
        }
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("address", addressBean.getId());
        RequestData.Postrequest(params, path, new RequestData.Callback() {

            @Override
            public void requestData(String data) {
                try {
                    Log.e("12345", data);
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    // On success the page simply closes and no payment page is opened. JSON errors
                    // are only printed, with no toast.
                    if (retcode == 2000) {
                        UiUtils.showToast(OrderActivity.this, "兑换成功!");
                        //关闭当前页面
                        finish();
                    } else {
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交购物车订单
     */
    public void gouwuchetijiao() {
        String path = "http://203.0.113.10:808/index.php/Api/Users/submitOrder";
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        // cart_ids is built with a comma after every id, and the substring below removes the last
        // one; for example, ids 11 and 12 give 11,12. This path needs at least one cart item,
        // because an empty cart_ids makes substring(0, -1) throw.
        String cart_ids = "";
        for (int i = 0; i < info.getGoodsInfos().size(); i++) {
            String cart_id = info.getGoodsInfos().get(i).getCart_id();
            cart_ids += cart_id + ",";
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", user_id);
        params.addBodyParameter("cart_ids", cart_ids.substring(0, cart_ids.length() - 1));
        params.addBodyParameter("addr_id", addressBean.getId());
        // prices includes freight only if setYunFei has already run.
        params.addBodyParameter("amount", prices);
        RequestData.Postrequest(params, path, new RequestData.Callback() {

            @Override
            public void requestData(String data) {
                //解析数据
                try {
                    // Codes other than 2000, 4005, 4011 and 4012 fall through without any
                    // feedback, and JSON errors are only printed.
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    // On success, order_sn is read from OrderBean and passed with sid to
                    // DingDanZhiFuActivity, and this page then finishes.
                    if (retcode == 2000) {
                        //转为gson
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(data, OrderBean.class);
                        OrderBean.DataBean dataBeans = orderBean.getData();
                        String order_sn = dataBeans.getOrder_sn();
                        //跳转到支付页面
                        Intent intent = new Intent(OrderActivity.this, DingDanZhiFuActivity.class);
                        intent.putExtra("order_sn", order_sn);
                        intent.putExtra("sid", sid);
                        startActivity(intent);
                        //关闭当前页面
                        finish();
                    } else if (retcode == 4005) {
                        //展示土司
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4011) {
                        //展示土司
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4012) {
                        //展示土司
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 提交订单
     */
    public void tijiaoDingDan() {
        // user_id defaults to an empty string when no login id is stored.
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        String path = "http://203.0.113.10:808/index.php/Api/Api/add_order";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", user_id);
        params.addBodyParameter("sid", sid);
        params.addBodyParameter("goods_id", goods_id);
        if (!TextUtils.isEmpty(number)) {
            params.addBodyParameter("number", number);
        } else {
            params.addBodyParameter("number", "1");

        }
        if (!TextUtils.isEmpty(shuxingid)) {
            params.addBodyParameter("spec_name", shuxingid.substring(0, shuxingid.length() - 1));
        } else {
            params.addBodyParameter("spec_name", "");
        }
        //总金额
        params.addBodyParameter("order_amount", price);
        params.addBodyParameter("address", addressBean.getId());
        // Freight is also sent as its own field, with 0 when no freight response has been applied;
        // in that case order_amount holds only the goods total.
        if (!TextUtils.isEmpty(freight)) {
            params.addBodyParameter("freight", freight);
        } else {
            params.addBodyParameter("freight", "0");
        }

        RequestData.Postrequest(params, path, new RequestData.Callback() {
            @Override
            public void requestData(String data) {
                //解析订单数据
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int retcode = jsonObject.getInt("retcode");
                    // On success, order_sn goes to DingDanZhiFuActivity together with sid.
                    if (retcode == 2000) {
                        //转为gson
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(data, OrderBean.class);
                        OrderBean.DataBean dataBeans = orderBean.getData();
                        //跳转到支付页面
                        Intent intent = new Intent(OrderActivity.this, DingDanZhiFuActivity.class);
                        intent.putExtra("order_sn", dataBeans.getOrder_sn());
                        intent.putExtra("sid", sid);
                        // new Intent(intent) copies the intent built above, so the started
                        // activity receives the same order_sn and sid extras.
                        startActivity(new Intent(intent));
                        //关闭当前页面
                        finish();
                    } else if (retcode == 4007) {
                        //库存不足
                        UiUtils.showToast(OrderActivity.this, "商品数量不能大于库存!");
                    } else if (retcode == 4009) {
                        // 4009 and 4010 show the server's msg while 4007 uses fixed text; any
                        // other code shows nothing.
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4010) {
                        UiUtils.showToast(OrderActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
