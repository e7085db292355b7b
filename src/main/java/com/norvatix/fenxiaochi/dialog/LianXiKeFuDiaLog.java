/*
 * Shows a centered dialog with a store's WeChat id and phone number, and lets the user copy the id
 * to the clipboard or open the dialer with the number. The content view is built inside show, so
 * setViews and then setData run on every show. That order is required because setData writes into
 * the views that setViews looks up. Clicks return to onClick, which reads the same dataBean held
 * since construction.
 */
package com.norvatix.fenxiaochi.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ZaiXianZiXunBean;
import com.norvatix.fenxiaochi.utils.UiUtils;

/**
 * 联系客服：显示店铺的微信号和电话
 */
public class LianXiKeFuDiaLog extends Dialog implements View.OnClickListener {

    private Context context;
    private ZaiXianZiXunBean.DataBean dataBean;
    private TextView tv_kefu_weixin;
    private TextView tv_kefu_dianhua;
    private Button btn_kefu_fuzhi;
    private Button btn_kefu_boda;
    private TextView tv_kefu_quxiao;

    public LianXiKeFuDiaLog(Context context, ZaiXianZiXunBean.DataBean dataBean) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        // A ColorDrawable with no color is transparent and replaces the default window background;
        // the width is then stretched to the screen while the height follows the content.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(context, R.layout.lianxikefu_dialog, null);
        window.setGravity(Gravity.CENTER);
        window.setContentView(inflate);
        // Tapping outside the dialog closes it.
        this.setCanceledOnTouchOutside(true);
        setViews(inflate);
        setData();
    }

    public void setViews(View inflate) {
        tv_kefu_weixin = (TextView) inflate.findViewById(R.id.tv_kefu_weixin);
        tv_kefu_dianhua = (TextView) inflate.findViewById(R.id.tv_kefu_dianhua);
        btn_kefu_fuzhi = (Button) inflate.findViewById(R.id.btn_kefu_fuzhi);
        btn_kefu_boda = (Button) inflate.findViewById(R.id.btn_kefu_boda);
        tv_kefu_quxiao = (TextView) inflate.findViewById(R.id.tv_kefu_quxiao);
        btn_kefu_fuzhi.setOnClickListener(this);
        btn_kefu_boda.setOnClickListener(this);
        tv_kefu_quxiao.setOnClickListener(this);
    }

    public void setData() {
        // A missing bean is treated like empty values, so both fields read 暂无.
        String wx = dataBean == null ? null : dataBean.getWx();
        String mobile = dataBean == null ? null : dataBean.getMobile();
        tv_kefu_weixin.setText(TextUtils.isEmpty(wx) ? "暂无" : wx);
        tv_kefu_dianhua.setText(TextUtils.isEmpty(mobile) ? "暂无" : mobile);
        // Each button is enabled only when its value is non-empty, so onClick never copies or
        // dials an empty or absent value. For example, a bean with a mobile but an empty wx leaves
        // only the dial button usable.
        btn_kefu_fuzhi.setEnabled(!TextUtils.isEmpty(wx));
        btn_kefu_boda.setEnabled(!TextUtils.isEmpty(mobile));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kefu_fuzhi:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "wx" is only the clip's label; the copied text is the raw WeChat id.
                cm.setPrimaryClip(ClipData.newPlainText("wx", dataBean.getWx()));
                UiUtils.showToast(context, "微信号已复制");
                break;
            case R.id.btn_kefu_boda:
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed; the dialog closes once the dialer is launched.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getMobile()));
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_kefu_quxiao:
                dismiss();
                break;
        }
    }
}
