/*
 * Shows the static mall rules layout, and the only behavior is the back image closing the screen.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvatix.fenxiaochi.R;

/**
 * 商城规则
 */
public class GuiZeActivity extends Activity implements View.OnClickListener {

    private ImageView iv_guize_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_ze);
        initView();
    }

    /**
     * The back image is the only view bound, and the only one with a listener.
     */
    void initView() {
        iv_guize_back = (ImageView) findViewById(R.id.iv_guize_back);
        iv_guize_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guize_back:
                finish();
                break;
        }
    }
}
