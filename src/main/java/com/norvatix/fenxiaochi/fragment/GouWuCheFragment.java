/*
 * Shows the user's shopping cart as an expandable list of stores (groups) with their goods lines
 * (children), keeps the store and line check states in step with a select-all box, and totals the
 * price of the checked lines. Every onResume reloads the cart from the server, and setAdapter
 * rebuilds groups and children from the reply and attaches a fresh ShopcartAdapter. That adapter
 * calls back into checkGroup, checkChild, doIncrease, doDecrease and childDelete. These callbacks
 * edit the shared groups and children in place, notify the adapter, recompute the totals and send
 * the change to the server, reloading the cart when the server rejects it. The settle button has
 * the server check the checked goods before opening OrderActivity, and the delete button asks for
 * confirmation and then removes all checked lines in one request.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.OrderActivity;
import com.norvatix.fenxiaochi.adatper.ShopcartAdapter;
import com.norvatix.fenxiaochi.entity.GoodsInfo;
import com.norvatix.fenxiaochi.entity.GouWuCheBean;
import com.norvatix.fenxiaochi.entity.GouWuCheInfo;
import com.norvatix.fenxiaochi.entity.PanDuanBean;
import com.norvatix.fenxiaochi.entity.StoreInfo;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GouWuCheFragment extends Fragment implements ShopcartAdapter.CheckInterface, ShopcartAdapter.ModifyCountInterface, ShopcartAdapter.GroupEdtorListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    LinearLayout cart_empty;
    private ExpandableListView exListView;
    private CheckBox all_checkbox;
    private TextView tv_price;

    private TextView tv_jiesuan;

    /**
     * Sum of price × number over the checked goods lines, rebuilt from zero by every calculate
     * call.
     */
    private double totalPrice = 0.00;
    /**
     * Number of checked goods lines, not units, set by calculate; while it is 0 the settle and
     * delete buttons show a toast and do nothing else.
     */
    private int totalCount = 0;
    private ShopcartAdapter selva;
    /**
     * One StoreInfo per store in the last cart reply, whose id is its index as a string; that id
     * is the key into children.
     */
    private List<StoreInfo> groups = new ArrayList<StoreInfo>();
    private Map<String, List<GoodsInfo>> children = new HashMap<String, List<GoodsInfo>>();
    private Context context;
    private SpUtils sp;
    private LinearLayout ll_cart, ll_cart_empty;
    private int flag = 0;
    private TextView tv_delete;

    public List<GouWuCheInfo> array_info;

    /**
     * goods_id keeps the comma-terminated id string of the last settle request so its callback can
     * pass the same ids on.
     */
    private String cart_id, goods_id;
    /**
     * Copy of the last cart reply's data; doCheckAll returns early while it is empty.
     */
    private List<GouWuCheBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daifukian_fragment, null);
        initView(view);
        setListener();
        // context and sp are set here because onResume, which follows onCreateView, calls
        // requestDatas and reads sp, and the click handlers use context.
        context = getActivity();
        sp = SpUtils.getInstance();
        return view;
    }


    /**
     * Builds a new adapter over groups and children each time the cart is rebuilt and registers
     * this fragment for its check, count and edit callbacks; every group is then expanded because
     * an ExpandableListView starts with all groups collapsed.
     */
    private void initEvents() {
        selva = new ShopcartAdapter(groups, children, getActivity());
        selva.setCheckInterface(this);
        selva.setModifyCountInterface(this);
        selva.setmListener(this);
        exListView.setAdapter(selva);
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }
    }


    public void setListener() {
        tv_delete.setOnClickListener(this);

        all_checkbox.setOnClickListener(this);

        tv_jiesuan.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDatas();
    }

    /**
     * Resets the price text, the select-all box and totalCount before sending, so no old selection
     * total is shown while the reply is pending.
     */
    public void requestDatas() {
        tv_price.setText("￥0.00");
        all_checkbox.setChecked(false);
        totalCount = 0;

        String url = "http://203.0.113.10:808/index.php/Api/Users/getCart";
        String uid = (String) sp.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // 已离开购物车(碎片已脱离活动)时不再处理
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only retcode 2000 shows the list; any other code shows the empty-cart
                    // layout, and an unparsable reply leaves both layouts as they were.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        GouWuCheBean bean = gson.fromJson(string, GouWuCheBean.class);
                        // This local list shadows the field; setAdapter copies it into the field.
                        List<GouWuCheBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        ll_cart.setVisibility(View.VISIBLE);
                        ll_cart_empty.setVisibility(View.GONE);
                    } else {
                        ll_cart.setVisibility(View.GONE);
                        ll_cart_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears and refills the same list and map objects instead of replacing them, then builds the
     * adapter over them in initEvents.
     */
    public void setAdapter(List<GouWuCheBean.DataBean> dataBeen) {
        this.dataBeen.clear();
        groups.clear();
        children.clear();
        this.dataBeen.addAll(dataBeen);
        for (int i = 0; i < this.dataBeen.size(); i++) {
            // The store id is its position as a string, so the third store gets "2"; ids stay
            // unique within one reply, so two stores with the same name still get separate
            // children entries.
            groups.add(new StoreInfo(i + "", this.dataBeen.get(i).getStore_name()));
            List<GoodsInfo> products = new ArrayList<GoodsInfo>();
            for (int j = 0; j < this.dataBeen.get(i).getGoods().size(); j++) {
                products.add(new GoodsInfo(this.dataBeen.get(i).getGoods().get(j).getCart_id(), this.dataBeen.get(i).getGoods().get(j).getGoods_id(),
                        this.dataBeen.get(i).getGoods().get(j).getGoods_name(), this.dataBeen.get(i).getGoods().get(j).getNumber(),
                        this.dataBeen.get(i).getGoods().get(j).getPictures(),
                        this.dataBeen.get(i).getGoods().get(j).getPrice(), this.dataBeen.get(i).getGoods().get(j).getSpec_name()));
            }
            children.put(groups.get(i).getId(), products);

        }
        initEvents();
    }

    void initView(View view) {
        ll_cart_empty = (LinearLayout) view.findViewById(R.id.ll_cart_empty);
        ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
        all_checkbox = (CheckBox) view.findViewById(R.id.all_chekbox);
        exListView = (ExpandableListView) view.findViewById(R.id.lv_daifukuan);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_jiesuan = (TextView) view.findViewById(R.id.tv_jiesuan);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
    }

    /**
     * Called when a store's checkbox changes: gives every goods line of that store the same state,
     * then checks the select-all box only if every store is checked, and recomputes the total.
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        if (isAllCheck()) {
            all_checkbox.setChecked(true);
        } else {
            all_checkbox.setChecked(false);
        }
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * The store takes isChecked only if every one of its lines already has that state; a single
     * line with the other state leaves the store unchecked whichever way isChecked points. The
     * select-all box then follows isAllCheck and the total is recomputed.
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        boolean allChildSameState = true;
        StoreInfo group = groups.get(groupPosition);

        List<GoodsInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }
        if (isAllCheck()) {
            all_checkbox.setChecked(true);
        } else {
            all_checkbox.setChecked(false);
        }
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void groupEdit(int groupPosition) {

    }

    /**
     * Raises the count by one both in the model and in the count view the adapter passed in, then
     * tells the server; the local value stands unless requestXiuGai's reply makes it reload the
     * cart. The number is held as a string, so it is parsed and written back as text.
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = Integer.valueOf(product.getNumber());
        currentCount++;
        product.setNumber(currentCount + "");
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        requestXiuGai(product, currentCount);
        calculate();
    }

    /**
     * True only when every store is checked; with no stores at all it returns true.
     */
    private boolean isAllCheck() {
        for (StoreInfo group : groups) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }


    /**
     * A count of 1 is the floor: at 1 the minus button changes nothing and sends no request.
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = Integer.valueOf(product.getNumber());
        if (currentCount == 1)
            return;
        currentCount--;
        product.setNumber(currentCount + "");
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        requestXiuGai(product, currentCount);
        calculate();
    }

    /**
     * Sends the new count for one cart line. Any reply code other than 2000 reloads the whole
     * cart, which replaces the count already shown locally; code 4004 also shows the server's msg
     * first.
     */
    public void requestXiuGai(GoodsInfo product, int currentCount) {
        String url = "http://203.0.113.10:808/index.php/Api/Users/editNum";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cart_id", product.getCart_id());
        params.addBodyParameter("number", currentCount + "");
        params.addBodyParameter("goods_id", product.getGoods_id());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 4004) {
                        UiUtils.showToast(getActivity(), object.getString("msg"));
                    }
                    if (code != 2000) {
                        // 服务器没有改数量: 按服务器的购物车重新显示
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the line locally first, drops its store from groups when no lines are left, updates
     * the total, and only then asks the server to delete it; deleteData reloads the cart if the
     * server refuses.
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // The cart_id has to be read before remove, because removal shifts the later lines down
        // one place.
        String cart_id = children.get(groups.get(groupPosition).getId()).get(childPosition).getCart_id();
        children.get(groups.get(groupPosition).getId()).remove(childPosition);

        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        if (childs.size() == 0) {
            groups.remove(groupPosition);
        }
        selva.notifyDataSetChanged();
        calculate();
        deleteData(cart_id);
    }

    public void deleteData(String cart_id) {
        String url = "http://203.0.113.10:808/index.php/Api/Users/delCart";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cart_id", cart_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        UiUtils.showToast(getActivity(), "移除成功!");
                    } else {
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        doCheckAll();
    }

    /**
     * Copies the select-all box state onto every store and every goods line, then refreshes and
     * recomputes the total.
     */
    private void doCheckAll() {
        if (dataBeen.size() == 0)
            return;
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(all_checkbox.isChecked());
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(all_checkbox.isChecked());
            }
        }
        selva.notifyDataSetChanged();
        calculate();
    }


    /**
     * Counts the checked lines and sums price × number for them, both parsed from strings.
     * Example: checked lines priced "12.5" with number "2" and "3" with number "1" give totalCount
     * 2 and "￥28.00". The pattern always prints two decimals and at least one integer digit.
     */
    private void calculate() {
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    totalPrice += Double.valueOf(product.getPrice()) * Double.valueOf(product.getNumber());
                }
            }
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        tv_price.setText("￥" + df.format(totalPrice));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CompoundButton toggles itself before its click listener runs, so doCheckAll reads
            // the box's new state.
            case R.id.all_chekbox:
                doCheckAll();
                break;
            // Collects every checked goods line across all stores in display order and hands them
            // to requestJieSuan, which has the server check them before the order screen opens.
            case R.id.tv_jiesuan:
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要结算的商品!", Toast.LENGTH_LONG).show();
                    return;
                }
                List<GoodsInfo> toBeJieSuanProducts = new ArrayList<GoodsInfo>();

                GouWuCheInfo info = new GouWuCheInfo();
                List<String> toBeJieSuan = new ArrayList<String>();
                for (int i = 0; i < groups.size(); i++) {
                    StoreInfo group = groups.get(i);
                    if (group.isChoosed())
                        toBeJieSuan.add(group.getName());
                    List<GoodsInfo> childs = children.get(group.getId());
                    for (int j = 0; j < childs.size(); j++) {
                        if (childs.get(j).isChoosed()) {
                            toBeJieSuanProducts.add(childs.get(j));
                        }
                    }
                }
                info.setGoodsInfos(toBeJieSuanProducts);
                requestJieSuan(toBeJieSuanProducts, info);
                break;

            // Deletion waits for the dialog's positive button; the negative button only closes the
            // dialog.
            case R.id.tv_delete:
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要移除的商品!", Toast.LENGTH_LONG).show();
                    return;
                }
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteGouWuChe();
                    }
                });
                alert.show();
                break;
            default:
                break;
        }
    }

    /**
     * Gathers the checked lines the same way as the settle button and removes them all in one
     * server request.
     */
    public void doDeleteGouWuChe() {
        List<GoodsInfo> toBeJieSuanProducts = new ArrayList<GoodsInfo>();
        GouWuCheInfo info = new GouWuCheInfo();
        List<String> toBeJieSuan = new ArrayList<String>();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isChoosed())
                toBeJieSuan.add(group.getName());
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeJieSuanProducts.add(childs.get(j));
                }
            }
        }
        info.setGoodsInfos(toBeJieSuanProducts);
        requestdelete(toBeJieSuanProducts, info);
    }

    public void requestdelete(final List<GoodsInfo> goodsInfos, final GouWuCheInfo info) {
        String url = "http://203.0.113.10:808/index.php/Api/Users/delCart";
        // comma-separated cart ids, trailing comma cut off below
        String cart_id = "";
        for (int i = 0; i < goodsInfos.size(); i++) {
            cart_id = cart_id + goodsInfos.get(i).getCart_id() + ",";
        }
        RequestParams params = new RequestParams();
        // Example: cart ids 7 and 9 build "7,9," and "7,9" is sent. The delete button only gets
        // here with totalCount above 0.
        params.addBodyParameter("cart_id", cart_id.substring(0, cart_id.length() - 1));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only a 2000 reply reloads the cart; any other code leaves the list as it is
                    // on screen.
                    if (code == 2000) {
                        UiUtils.showToast(getActivity(), "移除成功!");
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether the chosen goods may be settled together, sending their goods ids
     * joined by commas. On 2000 it opens OrderActivity with those ids, the sid from the reply, the
     * GouWuCheInfo and the price text; on 4000 it shows a toast asking for each store to be
     * settled separately.
     */
    public void requestJieSuan(final List<GoodsInfo> goodsInfos, final GouWuCheInfo info) {
        String url = "http://203.0.113.10:808/index.php/Api/Api/panduan";
        String goods_id = "";
        this.goods_id = "";
        RequestParams params = new RequestParams();
        for (int i = 0; i < goodsInfos.size(); i++) {
            goods_id = goods_id + goodsInfos.get(i).getGoods_id() + ",";
        }
        // Stored in the field for the reply callback, which cuts the trailing comma off again
        // there.
        this.goods_id = goods_id;
        params.addBodyParameter("goods_ids", goods_id.substring(0, goods_id.length() - 1));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if (getActivity() == null)
                    return;
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        PanDuanBean bean = gson.fromJson(string, PanDuanBean.class);
                        String sid = bean.getData().getUniacid();
                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        intent.putExtra("goods_id", GouWuCheFragment.this.goods_id.substring(0, GouWuCheFragment.this.goods_id.length() - 1));
                        intent.putExtra("sid", sid);
                        intent.putExtra("type", "type");
                        // putExtra takes info only as a Serializable or Parcelable, so
                        // GouWuCheInfo has to stay one of those.
                        intent.putExtra("info", info);
                        // price text without the leading currency sign
                        intent.putExtra("price", tv_price.getText().toString().trim().substring(1, tv_price.getText().toString().trim().length()));
                        startActivity(intent);
                    } else if (code == 4000) {
                        UiUtils.showToast(getActivity(), "各家店铺请分开结算!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the checked lines and the checked stores from the local lists only, with no server
     * request, then refreshes and recomputes the total.
     */
    protected void doDelete() {
        List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }

            List<GoodsInfo> toBeDeleteProducts = new ArrayList<GoodsInfo>();
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            // Lines are collected first and removed after the inner loop, so the list is not
            // changed while it is being indexed.
            childs.removeAll(toBeDeleteProducts);
        }

        groups.removeAll(toBeDeleteGroups);

        selva.notifyDataSetChanged();
        calculate();
    }
}
