/*
 * Shows a bottom-sheet list of coupons from the list passed to the constructor and claims a coupon
 * when its row is tapped. show() inflates youhuiquan_dialog, then binds views, sets listeners and
 * attaches the adapter, in that order, because each step uses fields set by the one before. A tap
 * posts the coupon id with the stored user id, and the result is reported only by toast. The
 * dialog stays open after a claim, and the tv_sures text is the only control that closes it.
 */
package com.norvatix.fenxiaochi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.YouHuiQuanAdapter;
import com.norvatix.fenxiaochi.entity.YouHuiQuanBean;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanDiaLog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set only by the list constructor; show() inflates the layout and shows toasts with it.
     */
    private Context context;
    private List<YouHuiQuanBean.DataBean> dataBeen;
    private ListView lv_youhuiquan;
    private TextView tv_sures;

    private YouHuiQuanAdapter adapter;

    public YouHuiQuanDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public YouHuiQuanDiaLog(Context context, List<YouHuiQuanBean.DataBean> dataBeen) {
        super(context);
        this.dataBeen = dataBeen;
        this.context = context;
    }

    protected YouHuiQuanDiaLog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(context, R.layout.youhuiquan_dialog, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(inflate);
        this.setCanceledOnTouchOutside(true);
        setViews(inflate);
        setListener();
        setAdapter();
    }

    /**
     * Must run before setListener, which uses both views it finds.
     */
    public void setViews(View inflate) {
        lv_youhuiquan = (ListView) inflate.findViewById(R.id.lv_youhuiquan);
        tv_sures = (TextView) inflate.findViewById(R.id.tv_sures);
    }

    public void setListener() {
        lv_youhuiquan.setOnItemClickListener(this);
        tv_sures.setOnClickListener(this);
    }

    /**
     * The first call builds the adapter over dataBeen and attaches it; later calls only notify the
     * existing adapter that the list changed.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new YouHuiQuanAdapter(context, dataBeen);
            lv_youhuiquan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes dataBeen directly, because the adapter was built over that same
        // list.
        String coupon_id = dataBeen.get(position).getCoupon_id();
        requestLingQu(coupon_id);
    }

    /*
      领取优惠券
     */
    public void requestLingQu(String coupon_id) {
        String url = "http://203.0.113.10:808/index.php/Api/Goods/add_coupon";
        // The login flag and user_id come from SpUtils; when the flag is false no request is sent
        // and only the login toast shows.
        Boolean islogin = (Boolean) SpUtils.getInstance().get("login", false);
        if (islogin) {
            String uid = (String) SpUtils.getInstance().get("user_id", "");
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("coupon_id", coupon_id);
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String string) {
                    try {
                        JSONObject obj = new JSONObject(string);
                        int code = obj.getInt("retcode");
                        // Only retcode 2000 (success toast) and 4003 (already-claimed toast) give
                        // feedback. Other codes are silent, and unparseable replies are only
                        // logged.
                        if (code == 2000) {
                            UiUtils.showToast(context, "领取优惠券成功!");
                        } else if (code == 4003) {
                            UiUtils.showToast(context, "您已领取过该优惠券!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UiUtils.showToast(context, "用户未登录,请先登录!");
        }
    }


    @Override
    public void onClick(View view) {
        // Only tv_sures has this dialog as its click listener, so it is the one case handled.
        switch (view.getId()) {
            case R.id.tv_sures:
                dismiss();
                break;
        }
    }
}
