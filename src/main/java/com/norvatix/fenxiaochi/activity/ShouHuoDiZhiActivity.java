/*
 * Lists the user's delivery addresses and, when opened with a non-empty "result" extra, lets the
 * user pick one to return to the caller. The list is fetched in onResume, so it is rebuilt every
 * time the screen comes back, including after adding an address. The adapter calls doDecrease to
 * delete an address; doDecrease posts the delete and then fetches the whole list again. Each fetch
 * builds a new adapter over the returned rows and keeps those rows in dataBeen for item clicks.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.AddressAdapter;
import com.norvatix.fenxiaochi.entity.AddressBean;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouHuoDiZhiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressAdapter.ModifyCountInterface {

    private ListView lv_address;
    private TextView tv_tianjiadizhi;
    private ImageView iv_shouhuodizhi_back;
    private SpUtils sp;
    private TextView tv_zanwudizhi;
    /**
     * Non-empty only when the caller wants an address back. It switches item clicks from doing
     * nothing to returning the clicked row.
     */
    private String result;
    private AddressAdapter adapter;
    /**
     * Rows behind the current adapter; positions from item clicks index into this list.
     */
    private List<AddressBean.DataBean> dataBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_huo_di_zhi);
        initView();
        result = getIntent().getStringExtra("result");
        sp = SpUtils.getInstance();
        setListener();
    }

    public void setListener() {
        tv_tianjiadizhi.setOnClickListener(this);
        iv_shouhuodizhi_back.setOnClickListener(this);
        lv_address.setOnItemClickListener(this);
    }

    public void initView() {
        lv_address = (ListView) findViewById(R.id.lv_shouhuodizhi);
        tv_tianjiadizhi = (TextView) findViewById(R.id.tv_tianjiadizhi);
        iv_shouhuodizhi_back = (ImageView) findViewById(R.id.iv_shouhuodizhi_back);
        tv_zanwudizhi = (TextView) findViewById(R.id.tv_zanwudizhi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list after a child screen, such as
        // the add-address form, closes.
        getAddress();
    }

    public void getAddress() {
        String url = "http://203.0.113.10:808/index.php/Api/Api/get_address_list";
        String uid = (String) sp.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Retcode 4000 is treated as having no addresses: the list is hidden and the
                    // empty-state text is shown. Codes other than 4000 and 2000 leave both views
                    // as they were.
                    if (code == 4000) {
                        lv_address.setVisibility(View.GONE);
                        tv_zanwudizhi.setVisibility(View.VISIBLE);
                    } else if (code == 2000) {
                        Gson gson = new Gson();
                        AddressBean bean = gson.fromJson(string, AddressBean.class);
                        List<AddressBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_address.setVisibility(View.VISIBLE);
                        tv_zanwudizhi.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<AddressBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        // A new adapter is built for each fetch, so this screen must be registered again as its
        // delete callback every time.
        adapter = new AddressAdapter(this, dataBeen);
        adapter.setModifyCountInterface(this);
        lv_address.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shouhuodizhi_back:
                finish();
                break;
            case R.id.tv_tianjiadizhi:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the "result" extra a click does nothing. With it, a row is returned only once a
        // list has loaded.
        if (!TextUtils.isEmpty(result)){
            if (dataBeen != null){
                Intent intent = new Intent();
                // Passing the row as an extra requires its type to be Serializable or Parcelable,
                // since putExtra accepts one of those.
                intent.putExtra("data",dataBeen.get(position));
                // Result code 0 is the value of RESULT_CANCELED, so a caller reading the address
                // must check for 0 rather than RESULT_OK.
                setResult(0,intent);
                finish();
            }
        }
    }

    @Override
    public void doDecrease(int groupPosition, String addressid) {
        String url = "http://203.0.113.10:808/index.php/Api/Api/del_address";
        String uid = (String) sp.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", addressid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        getAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
