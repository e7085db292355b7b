/*
 * Shows shipment tracking in a WebView. onCreate reads order_sn, url and logis from the starting
 * intent. An http or https url is loaded directly with rl_wuliuxiangqing hidden; anything else
 * falls back to a server page built from logis and order_sn.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvatix.fenxiaochi.R;

public class WuLiuActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_wuliuxiangqing;
    private WebView wv;
    private ImageView iv_wuliu_back;
    private String order_sn;
    private String url;
    private String logis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu);
        initView();
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        url = intent.getStringExtra("url");
        logis = intent.getStringExtra("logis");
        if (TextUtils.isEmpty(url) || !isWebUrl(url)) {
            loadUrl();
        } else {
            load();
        }
    }

    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void load() {
        rl_wuliuxiangqing.setVisibility(View.GONE);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(url);
    }

    public void loadUrl() {
        wv.getSettings().setJavaScriptEnabled(true);
        // A missing logis or order_sn extra is joined into the path as the text "null".
        wv.loadUrl("http://203.0.113.10:808/index.php/Home/Public/wuliu/order/" + logis + "/order_sn/" + order_sn);
    }

    public void initView() {
        rl_wuliuxiangqing = (RelativeLayout) findViewById(R.id.rl_wuliuxiangqing);
        wv = ((WebView) findViewById(R.id.wv));
        iv_wuliu_back = (ImageView) findViewById(R.id.iv_wuliu_back);
        iv_wuliu_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wuliu_back:
                finish();
                break;
        }
    }
}
