/*
 * Shows the personal-center screen. onCreateView binds the views and attaches one click listener.
 * Every onResume posts the stored user_id to fetch the profile, and setUserInfo renders it: the
 * shop flag decides whether the store row shows, and the sign-in field sets the sign-in label.
 * onClick routes taps: most rows open an activity through jumpTo, the sign-in label posts a
 * sign-in request, and the logout button asks for confirmation before clearing stored data and
 * reinitialising the host MainActivity. initView must run before setListener, because the
 * listeners attach to the fields it fills.
 */
package com.norvatix.fenxiaochi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.MainActivity;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.DingDanActivity;
import com.norvatix.fenxiaochi.activity.MyFanLiActivity;
import com.norvatix.fenxiaochi.activity.ShouHuoDiZhiActivity;
import com.norvatix.fenxiaochi.activity.UpdatePasswordActivity;
import com.norvatix.fenxiaochi.activity.UserInfoActivity;
import com.norvatix.fenxiaochi.activity.WoDeFenXiangActivity;
import com.norvatix.fenxiaochi.activity.WoDeJiFenActivity;
import com.norvatix.fenxiaochi.activity.WoDeShiTiDianActivity;
import com.norvatix.fenxiaochi.activity.WoDeTuanDuiActivity;
import com.norvatix.fenxiaochi.activity.WoDeYuEActivity;
import com.norvatix.fenxiaochi.activity.XiaoFeiJinEActivity;
import com.norvatix.fenxiaochi.activity.YouHuiJuanActivity;
import com.norvatix.fenxiaochi.entity.GeRenInfoBean;
import com.norvatix.fenxiaochi.utils.CircleImageView;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class GeRenZhongXinFragment extends Fragment implements View.OnClickListener {
    /**
     * Shown only when the profile's shop value is 1; hidden otherwise.
     */
    private LinearLayout ll_wodeshitidian;

    private LinearLayout ll_wodeziliao;
    private LinearLayout ll_wodedingdan;
    private LinearLayout ll_wodefanli;
    private LinearLayout ll_wodeyue;
    private LinearLayout ll_shouhuodizhi;
    private LinearLayout ll_xiugaimima;
    private LinearLayout ll_wodetuidui;
    /**
     * Despite the spelling, this field is bound to R.id.ll_wodetuandui, the same id onClick
     * matches to open WoDeTuanDuiActivity.
     */
    private LinearLayout ll_wodefenxiang;
    private TextView tv_username;
    private LinearLayout ll_xiaofeijine;
    private LinearLayout ll_wodejifen;
    private LinearLayout ll_youhuijuan;
    private CircleImageView imageView;
    private TextView tv_xiaofeijine;
    private TextView tv_wodejifen;
    private TextView tv_youhuijuan;
    private TextView tv_wodetuandui;
    private TextView tv_qiandao;
    private Button btn_tuichudenglu;
    /**
     * Set in onCreateView and read later by qianDao and the logout confirmation, both of which
     * only run after a click.
     */
    private SpUtils sp;

    private TextView tv_yaoqingma;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gerenzhongxin_fragment, null);
        initView(view);
        sp = SpUtils.getInstance();
        setListener();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The profile is requested on every resume, not only at creation, so it is fetched again
        // each time the screen returns to the front.
        getUserInfo();
    }

    /**
     * 请求用户信息，如果客户是店主的话显示"我的实体店"
     */
    public void getUserInfo() {
        SpUtils spUtils = SpUtils.getInstance();
        String url = "http://203.0.113.10:808/index.php/Api/Users/get_users_msg";
        RequestParams params = new RequestParams();
        // An absent user_id falls back to the default "", so the request then carries an empty
        // uid.
        String uid = (String) spUtils.get("user_id", "");
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    // Only a retcode of 2000 is rendered; any other code leaves the views showing
                    // their previous values.
                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        GeRenInfoBean userinfo = gson.fromJson(string, GeRenInfoBean.class);
                        GeRenInfoBean.DataBean userdata = userinfo.getData();
                        setUserInfo(userdata);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 设置用户信息
     */
    void setUserInfo(GeRenInfoBean.DataBean userdata) {
        // shop is compared as the int 1; every other value, including 0, hides the store row.
        if (1 == (userdata.getShop())) {
            ll_wodeshitidian.setVisibility(View.VISIBLE);
        } else {
            ll_wodeshitidian.setVisibility(View.GONE);
        }
        // The name view is filled with the uid value from the response.
        tv_username.setText(userdata.getUid());
        tv_yaoqingma.setText("邀请码:"+userdata.getInvit_code());
        tv_youhuijuan.setText(userdata.getCoupon());
        tv_wodejifen.setText(userdata.getIntegral());
        tv_xiaofeijine.setText(userdata.getXiaofei_money());
        // qiandao "2" shows 签到 and "1" shows 已签到. Any other value leaves the label unchanged,
        // including a 已签到 set earlier by qianDao.
        if ("2".equals(userdata.getQiandao())) {
            tv_qiandao.setText("签到");
        } else if ("1".equals(userdata.getQiandao())) {
            tv_qiandao.setText("已签到");
        }
        // head_pic is appended directly to the server base with no slash added, and Glide is bound
        // to this fragment.
        Glide.with(this).load("http://203.0.113.10:808" + userdata.getHead_pic()).into(imageView);

    }

    /**
     * 设置个人信息界面点击的监听事件
     */

    void setListener() {
        ll_wodeshitidian.setOnClickListener(this);
        ll_wodeziliao.setOnClickListener(this);
        ll_wodedingdan.setOnClickListener(this);
        ll_wodefanli.setOnClickListener(this);
        ll_wodeyue.setOnClickListener(this);
        ll_shouhuodizhi.setOnClickListener(this);
        ll_xiugaimima.setOnClickListener(this);
        ll_wodetuidui.setOnClickListener(this);
        ll_wodefenxiang.setOnClickListener(this);
        ll_xiaofeijine.setOnClickListener(this);
        ll_wodejifen.setOnClickListener(this);
        ll_youhuijuan.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        btn_tuichudenglu.setOnClickListener(this);

    }

    void initView(View view) {
         ll_wodeshitidian = (LinearLayout) view.findViewById(R.id.ll_wodeshitidian);
         tv_yaoqingma = (TextView) view.findViewById(R.id.tv_yaoqingma);
         btn_tuichudenglu = (Button) view.findViewById(R.id.btn_tuichudenglu);
         ll_xiaofeijine = (LinearLayout) view.findViewById(R.id.ll_xiaofeijine);
         ll_wodejifen = (LinearLayout) view.findViewById(R.id.ll_wodejifen);
         ll_youhuijuan = (LinearLayout) view.findViewById(R.id.ll_youhuijuan);
        ll_wodeziliao = (LinearLayout) view.findViewById(R.id.ll_wodeziliao);
        ll_wodedingdan = (LinearLayout) view.findViewById(R.id.ll_wodedingdan);
        ll_wodefanli = (LinearLayout) view.findViewById(R.id.ll_wodefanli);
        ll_wodeyue = (LinearLayout) view.findViewById(R.id.ll_wodeyue);
        ll_shouhuodizhi = (LinearLayout) view.findViewById(R.id.ll_shouhuodizhi);
        ll_xiugaimima = (LinearLayout) view.findViewById(R.id.ll_xiugaimima);
        ll_wodetuidui = (LinearLayout) view.findViewById(R.id.ll_wodetuandui);
        ll_wodefenxiang = (LinearLayout) view.findViewById(R.id.ll_wodefenxiang);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_qiandao = (TextView) view.findViewById(R.id.tv_qiandao);
        tv_wodejifen = (TextView) view.findViewById(R.id.tv_wodejifen);
        tv_xiaofeijine = (TextView) view.findViewById(R.id.tv_xiaofeijine);
        tv_youhuijuan = (TextView) view.findViewById(R.id.tv_youhuijuan);
        imageView = (CircleImageView) view.findViewById(R.id.iv_geren);

    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id registered in setListener. Views that share an id would
        // share a branch.
        switch (view.getId()) {
            case R.id.tv_qiandao:
                qianDao();
                break;
            case R.id.ll_xiaofeijine:
                jumpTo(XiaoFeiJinEActivity.class, false);
                break;
            case R.id.ll_wodejifen:
                jumpTo(WoDeJiFenActivity.class, false);
                break;
            case R.id.ll_youhuijuan:
                jumpTo(YouHuiJuanActivity.class, false);
                break;
            // Opening directly is equivalent to jumpTo with isFinish false.
            case R.id.ll_wodeshitidian:
                startActivity(new Intent(getActivity(), WoDeShiTiDianActivity.class));
                break;
            case R.id.ll_wodeziliao:
                jumpTo(UserInfoActivity.class, false);
                break;
            case R.id.ll_wodedingdan:
                Intent intent = new Intent(getActivity(), DingDanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wodefanli:
                jumpTo(MyFanLiActivity.class, false);
                break;
            case R.id.ll_wodeyue:
                jumpTo(WoDeYuEActivity.class, false);
                break;
            case R.id.ll_shouhuodizhi:
                jumpTo(ShouHuoDiZhiActivity.class, false);
                break;
            case R.id.ll_xiugaimima:
                jumpTo(UpdatePasswordActivity.class, false);
                break;
            case R.id.ll_wodetuandui:
                jumpTo(WoDeTuanDuiActivity.class, false);
                break;
            case R.id.ll_wodefenxiang:
                jumpTo(WoDeFenXiangActivity.class, false);
                break;
            case R.id.btn_tuichudenglu:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您确定要退出登录么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order: stored preferences are cleared first, then MainActivity's static
                        // state, then the host is reinitialised. The cast assumes the host
                        // activity is MainActivity.
                        sp.clear();
                        MainActivity.clear();
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.initData();

                    }
                });
                // Passing null for the negative button means 取消 only dismisses the dialog.
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.show();

                break;
        }
    }

    /**
     * 请求签到数据
     */
    public void qianDao() {
        String url = "http://203.0.113.10:808/index.php/Api/Users/qiandao";
        // Reads the same stored user_id as getUserInfo, with "" as the default.
        String uid = (String) sp.get("user_id", "");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // retcodes 4001 and 4000 only toast the server's msg. 4002 and 2000 also set
                    // the label to 已签到. Any other code is ignored without a toast.
                    if (code == 4001) {
                        UiUtils.showToast(getActivity(), object.getString("msg"));
                    } else if (code == 4002) {
                        UiUtils.showToast(getActivity(), object.getString("msg"));
                        tv_qiandao.setText("已签到");
                    } else if (code == 2000) {
                        // On 2000 the profile is fetched again, so the counts and the sign-in
                        // label are re-rendered from fresh data once that reply arrives.
                        getUserInfo();
                        UiUtils.showToast(getActivity(), object.getString("msg"));
                        tv_qiandao.setText("已签到");
                    } else if (code == 4000) {
                        UiUtils.showToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 界面跳转的
     */
    public void jumpTo(Class<?> clazz, boolean isFinish) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        // When isFinish is true the host activity closes after the new one starts; every call in
        // this class passes false.
        if (isFinish) {
            getActivity().finish();
        }

    }
}
