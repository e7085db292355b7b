/*
 * Collects a contact name, phone number and detailed address plus a three-level region choice
 * (province, city, area), then posts them to the server to add an address. Each level is fetched
 * from the same get_city endpoint by parent id and shown as a drop-down PopupWindow list under its
 * row. Picking an item stores that level's region id and name in fields. Levels must be chosen
 * top-down: the city row needs region_id, the area row also needs region_id_chengshi, and choosing
 * a higher level clears the ids below it and resets their labels. Saving reads the three text
 * fields and sends the stored ids as they stand.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.CityAdapter;
import com.norvatix.fenxiaochi.entity.CityBean;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends Activity implements View.OnClickListener{

    private TextView tv_quxiao;
    private TextView tv_baocun;
    private LinearLayout ll_shengfenxuanze;
    private LinearLayout ll_chengshixuanze;
    private LinearLayout ll_diquxuanze;
    private TextView tv_shengfen;
    private TextView tv_chengshi;
    private TextView tv_diqu;
    private ListView lv_popupWindow;
    /**
     * Replaced each time a popup opens, so it only ever holds the most recent list's adapter.
     */
    private CityAdapter cityAdapter;
    private ImageView iv_address_back;
    private String region_name;
    /**
     * Chosen province id. It stays null until a province is picked, gates the city and area rows,
     * and is the parent_id for the city request.
     */
    private String region_id;
    /**
     * Chosen city id. It is reset to null whenever a new province is picked, so an area list is
     * never requested under a city from an earlier province.
     */
    private String region_id_chengshi;
    /**
     * Chosen area id. It is cleared whenever the province or city changes, and is sent as it
     * stands when saving.
     */
    private String region_id_diqu;
    private EditText et_xiangxidizhi;
    private EditText et_mobile;
    private String region_name_chengshi;
    private String region_name_diqu;
    private EditText et_shouhuorenname;
    /**
     * Assigned inside addAddress, where it is used to read the stored user id.
     */
    private SpUtils sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // initView must run before setListener, because the listeners are attached to the views it
        // looks up.
        initView();
        setListener();
    }
    public void setListener(){
        iv_address_back.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        ll_diquxuanze.setOnClickListener(this);
        ll_shengfenxuanze.setOnClickListener(this);
        ll_chengshixuanze.setOnClickListener(this);
    }
    public void initView(){
        et_xiangxidizhi = (EditText) findViewById(R.id.et_xiangxidizhi);
        et_mobile = (EditText) findViewById(R.id.et_dianhuahaoma);
        et_shouhuorenname = (EditText) findViewById(R.id.et_shouhuorenname);

        iv_address_back = (ImageView) findViewById(R.id.iv_address_back);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        ll_chengshixuanze = (LinearLayout) findViewById(R.id.ll_chengshixuanze);
        ll_diquxuanze = (LinearLayout) findViewById(R.id.ll_diquxuanze);
        ll_shengfenxuanze = (LinearLayout) findViewById(R.id.ll_shengfenxuanze);
        tv_chengshi = (TextView) findViewById(R.id.tv_chengshi);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address_back:
                finish();
                break;
            case R.id.ll_shengfenxuanze:
                requestShengFenData();
                break;
            case R.id.ll_chengshixuanze:
                // The city list is requested under the chosen province, so with no province only a
                // prompt toast appears.
                if(region_id!=null){
                    requestChengShiData();
                }else{
                    UiUtils.showToast(AddAddressActivity.this,"请先选择省份");
                }

                break;
            case R.id.ll_diquxuanze:
                // Province is checked before city, so the toast names the earliest level still
                // missing.
                if(region_id==null){
                    UiUtils.showToast(AddAddressActivity.this,"请先选择省份");
                }else if(region_id_chengshi==null){
                    UiUtils.showToast(AddAddressActivity.this,"请先选择城市");
                }else{
                    requestDiQuData();
                }

                break;
            case R.id.tv_quxiao:
                finish();
                break;
            // 保存
            case R.id.tv_baocun:
                // Values are trimmed and passed on without local checks; the server's retcode
                // decides whether the save succeeds.
                String phone = et_mobile.getText().toString().trim();
                String name = et_shouhuorenname.getText().toString().trim();
                String address = et_xiangxidizhi.getText().toString().trim();
                addAddress(phone,name,address);

                break;
        }
    }

    /**
     * Builds the POST body from the user id stored under "user_id" (empty string when none is
     * stored) and the three region ids held in fields. The JSON reply is then handled in the
     * callback.
     */
    public void addAddress(String phone,String name,String address){
        sp = SpUtils.getInstance();
        final String uid = (String) sp.get("user_id", "");
        String url = "http://203.0.113.10:808/index.php/Api/Api/add_address";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("name",name);
        params.addBodyParameter("contact",phone);
        params.addBodyParameter("province",region_id);
        params.addBodyParameter("city",region_id_chengshi);
        params.addBodyParameter("area",region_id_diqu);
        params.addBodyParameter("address",address);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    // Only retcode 2000 closes the screen. The listed 400x codes show the server's
                    // msg and leave the form open. Any other code gives no feedback.
                    if(code==2000){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                        finish();
                    }else if(code==4002){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }else if(code==4003){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }else if(code==4004){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }else if(code==4005){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }else if(code==4006){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }else if(code==4007){
                        UiUtils.showToast(AddAddressActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests the areas whose parent is the chosen city. On retcode 2000 the whole reply is
     * parsed by Gson into CityBean and its data list opens the area popup; any other code shows
     * nothing.
     */
    public void requestDiQuData(){
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_city";
        RequestParams params = new RequestParams();
        params.addBodyParameter("parent_id",region_id_chengshi);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        CityBean bean = gson.fromJson(response, CityBean.class);
                        List<CityBean.DataBean> dataBeen = bean.getData();
                        OptionsAddressdiqu(dataBeen);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as the area list, but the parent is the chosen province and the result
     * opens the city popup.
     */
    public void requestChengShiData(){

        String url = "http://203.0.113.10:808/index.php/Api/Api/get_city";
        RequestParams params = new RequestParams();
        params.addBodyParameter("parent_id",region_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        CityBean bean = gson.fromJson(response, CityBean.class);
                        List<CityBean.DataBean> dataBeen = bean.getData();
                        OptionsAddresschengshi(dataBeen);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestShengFenData(){
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_city";
        RequestParams params = new RequestParams();
        // The top-level list uses a fixed parent_id rather than a chosen one, which is why the
        // province row can be opened at any time.
        params.addBodyParameter("parent_id","1");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        CityBean bean = gson.fromJson(response, CityBean.class);
                        final List<CityBean.DataBean> dataBeanList = bean.getData();
                        OptionsAddress(dataBeanList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Inflates the shared popup layout and fills its list with the given regions. The popup is
     * sized to the province row's measured width and dropped directly below it.
     */
    private void OptionsAddress(final List<CityBean.DataBean> dataBeanList) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupwindow, null);
        // The row has already been laid out by the time this runs, because it only runs after a
        // click and a network reply. Its measured width is therefore non-zero here.
        final PopupWindow window = new PopupWindow(view, ll_shengfenxuanze.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_popupWindow = (ListView) view.findViewById(R.id.lv_chengshi);
        cityAdapter = new CityAdapter(this, dataBeanList);
        lv_popupWindow.setAdapter(cityAdapter);
        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataBeanList, which is the same list the adapter shows.
                region_id = dataBeanList.get(position).getRegion_id();
                region_name = dataBeanList.get(position).getRegion_name();
                window.dismiss();
                tv_shengfen.setText(region_name);
                // Resetting the lower labels and nulling their ids forces the city and area to be
                // chosen again under the new province.
                tv_chengshi .setText("--城市--");
                tv_diqu.setText("--地区--");
                region_id_diqu = null;
                region_id_chengshi = null;
            }
        });
        // A focusable, outside-touchable popup with a background drawable can be dismissed by
        // tapping outside it or pressing back.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_shengfenxuanze.getLocationOnScreen(location);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(cd);
        window.showAsDropDown(ll_shengfenxuanze, 0, 0);

    }

    /**
     * Same popup pattern, anchored to the city row. Picking a city resets only the area and leaves
     * the province untouched.
     */
    private void OptionsAddresschengshi(final List<CityBean.DataBean> dataBeanList) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupwindow, null);
        final PopupWindow window = new PopupWindow(view, ll_chengshixuanze.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_popupWindow = (ListView) view.findViewById(R.id.lv_chengshi);
        cityAdapter = new CityAdapter(this, dataBeanList);
        lv_popupWindow.setAdapter(cityAdapter);
        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                region_id_chengshi = dataBeanList.get(position).getRegion_id();
                region_name_chengshi = dataBeanList.get(position).getRegion_name();
                window.dismiss();
                tv_chengshi.setText(region_name_chengshi);
                tv_diqu.setText("--地区--");
                region_id_diqu = null;
            }
        });
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_chengshixuanze.getLocationOnScreen(location);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(cd);
        window.showAsDropDown(ll_chengshixuanze, 0, 0);

    }
    /**
     * The area is the last level, so a pick only stores the id and name and updates the label.
     */
    private void OptionsAddressdiqu(final List<CityBean.DataBean> dataBeanList) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupwindow, null);
        final PopupWindow window = new PopupWindow(view, ll_diquxuanze.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_popupWindow = (ListView) view.findViewById(R.id.lv_chengshi);
        cityAdapter = new CityAdapter(this, dataBeanList);
        lv_popupWindow.setAdapter(cityAdapter);
        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                region_id_diqu = dataBeanList.get(position).getRegion_id();
                region_name_diqu = dataBeanList.get(position).getRegion_name();
                window.dismiss();
                tv_diqu.setText(region_name_diqu);
            }
        });
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_diquxuanze.getLocationOnScreen(location);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(cd);
        window.showAsDropDown(ll_diquxuanze, 0, 0);

    }
}
