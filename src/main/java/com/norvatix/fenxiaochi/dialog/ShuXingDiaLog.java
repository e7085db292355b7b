/*
 * Shows a bottom-anchored attribute picker for one product, built from the attribute groups and
 * product passed to the list constructor. show() inflates the layout, then binds views, wires
 * clicks and fills the list. When a choice is made in the list, the adapter calls updateText,
 * which shows the chosen values. Once every group has a value, updateText posts them to fetch
 * price and stock into kucun. The confirm button checks the quantity against kucun and hands the
 * selection to the selectShuXing listener chosen by type, so setShuXing must be called first.
 */
package com.norvatix.fenxiaochi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.ShuXingAdapter;
import com.norvatix.fenxiaochi.entity.KuCunBean;
import com.norvatix.fenxiaochi.entity.ShangPinInfoBean;
import com.norvatix.fenxiaochi.entity.ShuXingBean;
import com.norvatix.fenxiaochi.utils.MyListView;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuXingDiaLog extends Dialog implements View.OnClickListener, ShuXingAdapter.callback {


    public Context context;
    private List<ShuXingBean.DataBean> dataBeanList;
    public MyListView popu_lv;
    public ImageView popu_iv1;
    public ImageView popu_iv2;
    public TextView popu_jia;
    public TextView popu_jian;
    public TextView popu_conut;
    public TextView popu_name;
    public TextView popu_price;
    public TextView popu_sure;
    /**
     * Quantity mirrored in popu_conut; it starts from the layout's text and the minus button keeps
     * it at 1 or more.
     */
    private int count;
    private ShuXingAdapter adapter;
    /**
     * Chooses the confirm callback: 1 calls gouwuche, 2 calls goumai, 5 calls lijiduihuan; any
     * other value does nothing after the stock check.
     */
    private int type;//产品的类型
    private ShangPinInfoBean.DataBean dataBean;
    //接口回调
    public selectShuXing shuxing;
    /**
     * Stock string from the latest price reply; it is null before any reply and emptied on a
     * non-2000 code, and either state makes confirm refuse.
     */
    String kucun;

    public ShuXingDiaLog(Context context, List<ShuXingBean.DataBean> dataBeanList, int type, ShangPinInfoBean.DataBean dataBean) {
        super(context);
        this.type = type;
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.dataBean = dataBean;
    }

    public ShuXingDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShuXingDiaLog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void show() {
        super.show();
        //设置布局
        Window window = this.getWindow();
        // The empty ColorDrawable replaces the default dialog frame, and full width with wrap
        // height at bottom gravity makes the window sit as a bottom sheet.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(context, R.layout.popupwindow, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(inflate);
        this.setCanceledOnTouchOutside(true);
        // The order is required because setViews fills the view fields that setListener and
        // setAdapter read. Each show() inflates a fresh layout and adapter, so earlier choices and
        // count start over.
        setViews(inflate);
        setListener();
        setAdapter();

    }

    /*
      设置适配器
     */
    public void setAdapter() {
        adapter = new ShuXingAdapter(context, dataBeanList);
        // Registers this dialog so selection changes in the adapter come back through updateText.
        adapter.setCallback(this);
        popu_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    public void setListener() {
        popu_jia.setOnClickListener(this);
        popu_jian.setOnClickListener(this);
        popu_sure.setOnClickListener(this);
        popu_iv2.setOnClickListener(this);
    }

    /*
     关联布局
     */
    public void setViews(View view) {
        popu_lv = (MyListView) view.findViewById(R.id.popu_lv);
        popu_iv1 = (ImageView) view.findViewById(R.id.popu_iv1);
        popu_iv2 = (ImageView) view.findViewById(R.id.popu_iv2);
        popu_jia = (TextView) view.findViewById(R.id.popu_jia);
        popu_jian = (TextView) view.findViewById(R.id.popu_jian);
        popu_conut = (TextView) view.findViewById(R.id.popu_conut);
        popu_name = (TextView) view.findViewById(R.id.popu_name);
        popu_price = (TextView) view.findViewById(R.id.popu_price);
        popu_sure = (TextView) view.findViewById(R.id.popu_sure);

        //设置初始值数量
        count = Integer.valueOf(popu_conut.getText().toString());
        // Until a full selection is priced, the product's own market price shows with no stock
        // figure.
        popu_price.setText("￥" + dataBean.getMarketprice());
        // Only the first image path is loaded; with an empty path list popu_iv1 keeps the layout's
        // image.
        if (!dataBean.getPath().isEmpty()) {
            Glide.with(context).load("http://203.0.113.10:808/" + dataBean.getPath().get(0)).into(popu_iv1);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popu_iv2:
                dismiss();
                break;
            case R.id.popu_jian:
                // The minus button stops at 1: from 2 it goes to 1, and at 1 nothing changes. Plus
                // has no cap, because stock is only checked on confirm.
                if (count > 1) {
                    popu_conut.setText((--count) + "");
                }
                break;
            case R.id.popu_jia:
                count++;
                popu_conut.setText(count + "");
                break;
            case R.id.popu_sure:
                String counts = popu_conut.getText().toString().trim();
                int number = Integer.valueOf(counts);
                // Confirm needs one chosen value per attribute group. For example, with 2 groups
                // and only 1 chosen, it skips to the "select attributes" toast.
                if (adapter.hashMap.size() == dataBeanList.size()) {
                    // For example, with kucun "3", a quantity of 4 shows the stock toast and 3
                    // passes.
                    if (TextUtils.isEmpty(kucun) || number > Integer.valueOf(kucun)) {
                        UiUtils.showToast(context, "商品数量不能大于库存!");
                    } else {
                        if (type == 1) {
                            shuxing.gouwuche(adapter.hashMap, number);
                        } else if (type == 2) {
                            shuxing.goumai(adapter.map, adapter.hashMap, number, dataBean.getUniacid());
                        } else if (type == 5) {
                            shuxing.lijiduihuan(adapter.map, adapter.hashMap, number, dataBean.getUniacid());
                        }
                    }
                    // Returning here skips the select-attributes toast whether or not the quantity
                    // passed, and the dialog stays open after the callback.
                    return;
                }
                UiUtils.showToast(context, "请选择商品属性");
                break;
        }
    }


    /*
     adapter 的回调方法
     */
    @Override
    public void updateText(int position) {
        StringBuffer buffer = new StringBuffer();
        // Joins the adapter.map values read under keys 0 to size-1, each followed by a space, into
        // the "selected" label.
        for (int i = 0; i < adapter.map.size(); i++) {
            buffer.append(adapter.map.get(i) + " ");
        }
        popu_name.setText("您已选择" + buffer.toString());
        // The price request runs on every selection change once all groups are filled, so each
        // change re-prices.
        if (adapter.hashMap.size() == dataBeanList.size()) {
            getShuXing();
        }
    }

    /*
      请求网络获得价格与库存
     */
    public void getShuXing() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_goods_price";
        String shuxing = "";
        // Joins the hashMap values under keys 0 to size-1 with "_", and the substring drops the
        // trailing one. For example, "12" and "34" give "12_34_", then "12_34".
        for (int i = 0; i < adapter.hashMap.size(); i++) {
            shuxing += adapter.hashMap.get(i) + "_";
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", dataBean.getGoods_id());
        params.addBodyParameter("specs", shuxing.substring(0, shuxing.length() - 1));

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    // On retcode 2000 the same reply is parsed again with Gson to read price and
                    // stock. Any other code shows the base price with stock 0 and empties kucun,
                    // so confirm refuses.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        KuCunBean kuCunBean = gson.fromJson(string, KuCunBean.class);
                        // This local dataBean shadows the field, which is why the else branch
                        // reaches the product through ShuXingDiaLog.this.
                        KuCunBean.DataBean dataBean = kuCunBean.getData();
                        popu_price.setText("￥" + dataBean.getMarketprice() + "    (库存" + dataBean.getStock() + ")");
                        kucun = dataBean.getStock();
                    } else {
                        popu_price.setText("￥" + ShuXingDiaLog.this.dataBean.getMarketprice() + "    (库存0)");
                        kucun = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be set before confirming with type 1, 2 or 5, because onClick calls the listener
     * without a check.
     */
    public void setShuXing(selectShuXing shuxing) {
        this.shuxing = shuxing;
    }

    /**
     * goumai and lijiduihuan receive both adapter maps, the quantity and the product's uniacid.
     * gouwuche gets only hashMap and the quantity.
     */
    public interface selectShuXing {
        void goumai(Map<Integer, String> map, Map<Integer, String> hashMap, int count, String uniacid);

        void gouwuche(Map<Integer, String> hashMap, int count);

        void lijiduihuan(Map<Integer, String> map, Map<Integer, String> hashMap, int count, String uniacid);
    }

}
