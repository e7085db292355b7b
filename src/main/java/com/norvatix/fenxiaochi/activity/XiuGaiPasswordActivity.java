/*
 * Displays the password change layout and nothing else; no views are looked up and no listeners
 * are attached.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvatix.fenxiaochi.R;

public class XiuGaiPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiu_gai_password);

    }
}
