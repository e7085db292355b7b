/*
 * Shows a bottom-sheet chooser of usable coupons in the youhuiquan_dialog layout, with
 * KeYongAdapter over the list given to the constructor. show() inflates the layout, then binds
 * views, sets listeners and attaches the adapter in that order. Tapping a row passes that coupon's
 * c_id to callBack.useCoupon and closes the sheet, while tv_sures closes it without a choice.
 * Nothing is fetched here, and setCallBack must be called before a row can be tapped.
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

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.adatper.KeYongAdapter;
import com.norvatix.fenxiaochi.entity.KeYongBean;

import java.util.List;

public class ZhiFuYouHuiQuanDiaLog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private List<KeYongBean.DataBean> dataBeen;
    private ListView lv_youhuiquan;
    private TextView tv_sures;

    private KeYongAdapter adapter;

    //定义一个回调借口
    public callBack call;

    public ZhiFuYouHuiQuanDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ZhiFuYouHuiQuanDiaLog(Context context, List<KeYongBean.DataBean> dataBeen) {
        super(context);
        this.dataBeen = dataBeen;
        this.context = context;
    }

    protected ZhiFuYouHuiQuanDiaLog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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

    public void setViews(View inflate) {
        lv_youhuiquan = (ListView) inflate.findViewById(R.id.lv_youhuiquan);
        tv_sures = (TextView) inflate.findViewById(R.id.tv_sures);
    }

    public void setListener() {
        lv_youhuiquan.setOnItemClickListener(this);
        tv_sures.setOnClickListener(this);
    }

    /**
     * The first call builds the adapter over dataBeen and attaches it; later calls only notify it.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new KeYongAdapter(context, dataBeen);
            lv_youhuiquan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The row position indexes dataBeen directly, and the call needs a callback already set.
        // The dialog closes only after useCoupon returns.
        String c_id = dataBeen.get(i).getC_id();
        call.useCoupon(c_id);
        dismiss();
    }

    //对外暴露方法,可获取回调
    public void setCallBack(callBack call) {
        this.call = call;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sures:
                dismiss();
                break;
        }
    }

    //回调接口
    public interface callBack {
        /**
         * Receives the c_id of the tapped coupon.
         */
        void useCoupon(String c_id);
    }
}
