/*
 * Shows the details of one physical store passed in as the serializable "bean" extra: its phone,
 * address and name in text views, and its pictures in a banner. onCreate reads the bean and calls
 * initView before setDianPuInfo, because setDianPuInfo writes into the views that initView looks
 * up.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShiTiDianBean;

import java.util.ArrayList;
import java.util.List;

public class ShiTiXiangQingActivity extends Activity implements View.OnClickListener {

    private Banner ban_shitixiangqing;
    private TextView tv_xiangqingdianhua;
    private TextView tv_xiqngqingdizhi;
    private TextView tv_dianpujieshao;
    private ShiTiDianBean.DataBean dataBean;
    private ImageView iv_shitixiangqing_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_ti_xiang_qing);

        Intent getintent = getIntent();
        // The bean must be present; setDianPuInfo reads its fields with no null check.
        dataBean = (ShiTiDianBean.DataBean) getintent.getSerializableExtra("bean");
        initView();
        setDianPuInfo();
    }

    public void setDianPuInfo() {
        List<String> imageurl = new ArrayList<>();
        tv_xiangqingdianhua.setText(dataBean.getMobile());
        tv_xiqngqingdizhi.setText(dataBean.getShop_address());
        // Each relative path from the bean is prefixed with the server base address to make a full
        // image URL; two paths give two banner pages.
        for (int i = 0; i < dataBean.getPath().size(); i++) {
            imageurl.add("http://203.0.113.10:808/" + dataBean.getPath().get(i));
        }
        ban_shitixiangqing.setImages(imageurl);
        // The intro text view is filled with the shop name taken from the bean.
        tv_dianpujieshao.setText(dataBean.getShop_name());
    }

    public void initView() {

        ban_shitixiangqing = (Banner) findViewById(R.id.ban_shitixiangqing);
        ban_shitixiangqing.setBannerStyle(1);
        ban_shitixiangqing.setIndicatorGravity(6);
        tv_xiqngqingdizhi = (TextView) findViewById(R.id.tv_xiqngqingdizhi);
        tv_xiangqingdianhua = (TextView) findViewById(R.id.tv_xiangqingdianhua);
        tv_dianpujieshao = (TextView) findViewById(R.id.tv_dianpujieshao);
        iv_shitixiangqing_back = (ImageView) findViewById(R.id.iv_shitixiangqing_back);
        // The back arrow is the only view wired to this activity's onClick, which just finishes
        // the page.
        iv_shitixiangqing_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shitixiangqing_back:
                finish();
                break;
        }
    }
}
