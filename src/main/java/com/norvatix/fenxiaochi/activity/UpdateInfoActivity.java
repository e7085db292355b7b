/*
 * Lets a logged-in user edit nickname, sex, birthday and contact. onCreate loads the current
 * profile for the stored user_id and fills the form through setUserInfo. The birthday text view is
 * both the trigger for the date picker and the place where the chosen date is kept, in yyyy-MM-dd
 * form. updateInfo reads the form back and posts it with the same user_id, closing the screen on
 * success. Both requests rely on SpUtils holding "user_id" from login; when it is missing, an
 * empty string is sent.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.UserInfoBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料
 */
public class UpdateInfoActivity extends Activity implements View.OnClickListener {

    private ImageView iv_updateinfo_back;
    private EditText et_nicheng;
    private RadioGroup rg_xingbie;
    private RadioButton rb_nan;
    private RadioButton rb_nv;
    private TextView tv_xuanzeshengri;
    private EditText et_lianxifangshi;
    private Button btn_baocun;
    private SpUtils sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        sp = SpUtils.getInstance();
        initView();
        setListener();
        getUserInfo();
    }

    void initView() {
        iv_updateinfo_back = (ImageView) findViewById(R.id.iv_updateinfo_back);
        et_nicheng = (EditText) findViewById(R.id.et_nicheng);
        rg_xingbie = (RadioGroup) findViewById(R.id.rg_xingbie);
        rb_nan = (RadioButton) findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) findViewById(R.id.rb_nv);
        tv_xuanzeshengri = (TextView) findViewById(R.id.tv_xuanzeshengri);
        et_lianxifangshi = (EditText) findViewById(R.id.et_lianxifangshi);
        btn_baocun = (Button) findViewById(R.id.btn_baocun);
    }

    void setListener() {
        iv_updateinfo_back.setOnClickListener(this);
        tv_xuanzeshengri.setOnClickListener(this);
        btn_baocun.setOnClickListener(this);
    }

    /**
     * 获取原来的资料
     */
    public void getUserInfo() {
        // Falls back to an empty uid when nobody is logged in, and the server's reply then decides
        // whether the form gets filled.
        String uid = (String) sp.get("user_id", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, GlobalConstants.USERINFO, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // retcode is read first with org.json, and only a 2000 reply is parsed again
                    // with Gson into UserInfoBean. Other codes leave the form unfilled and show no
                    // message.
                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        UserInfoBean bean = gson.fromJson(string, UserInfoBean.class);
                        setUserInfo(bean.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setUserInfo(UserInfoBean.DataBean databean) {
        et_nicheng.setText(databean.getNick_name());
        // The server's sex field may be text or a number: "女" or "2" checks female, "男" or "1"
        // checks male, and anything else leaves both buttons unchecked.
        if ("女".equals(databean.getSex()) || "2".equals(databean.getSex())) {
            rb_nv.setChecked(true);
        } else if ("男".equals(databean.getSex()) || "1".equals(databean.getSex())) {
            rb_nan.setChecked(true);
        }
        // An empty birthday keeps the layout's existing text. That text does not split into three
        // parts in chooseBirthday, so the picker then opens on today.
        if (!TextUtils.isEmpty(databean.getBirthday())) {
            tv_xuanzeshengri.setText(databean.getBirthday());
        }
        et_lianxifangshi.setText(databean.getContact());
    }

    /**
     * 选择生日
     */
    void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker starts on the date already shown. For example, "1990-05-07" splits into 1990,
        // 5 and 7 and is set as year 1990, month index 4, day 7, because Calendar months count
        // from 0.
        String birthday = tv_xuanzeshengri.getText().toString();
        String[] ymd = birthday.split("-");
        if (ymd.length == 3) {
            try {
                calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            } catch (NumberFormatException e) {
                // Any part that is not a number makes the picker open on today.
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is turned back to 1-based and padded, so year 1990, month index 4, day
                // 7 is written as "1990-05-07", the same form that chooseBirthday parses.
                tv_xuanzeshengri.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 提交修改
     */
    void updateInfo() {
        String nick_name = et_nicheng.getText().toString().trim();
        String contact = et_lianxifangshi.getText().toString().trim();
        String birthday = tv_xuanzeshengri.getText().toString().trim();
        // Stays empty when no radio button is checked and is sent that way. The server receives
        // "男" or "女", never the numeric codes that setUserInfo accepts.
        String sex = "";
        if (rg_xingbie.getCheckedRadioButtonId() == R.id.rb_nan) {
            sex = "男";
        } else if (rg_xingbie.getCheckedRadioButtonId() == R.id.rb_nv) {
            sex = "女";
        }
        // Only the nickname is required; the birthday is sent as whatever text the view shows.
        if (TextUtils.isEmpty(nick_name)) {
            UiUtils.showToast(this, "请输入昵称");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) sp.get("user_id", ""));
        params.addBodyParameter("nick_name", nick_name);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("birthday", birthday);
        params.addBodyParameter("contact", contact);
        RequestData.Postrequest(params, GlobalConstants.UPDATEUSERINFO, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // The server's msg is shown for every code, but only 2000 closes the screen.
                    UiUtils.showToast(UpdateInfoActivity.this, object.getString("msg"));
                    if (code == 2000) {
                        // 返回个人资料页面，onResume时重新获取
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_updateinfo_back:
                finish();
                break;
            case R.id.tv_xuanzeshengri:
                chooseBirthday();
                break;
            case R.id.btn_baocun:
                updateInfo();
                break;
        }
    }
}
