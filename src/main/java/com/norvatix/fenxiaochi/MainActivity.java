/*
 * Hosts the app's four bottom tabs and switches fragments inside one shared container as the radio
 * group changes, while AMap location runs in the background. Each tab's fragment is created on
 * first selection and afterwards only hidden or shown, and onAttachFragment picks up fragments the
 * system restores so they are not added twice. The fourth tab needs the stored login flag; without
 * it the tabs are cleared and LoginActivity opens. Broadcasts registered in onResume let other
 * code jump to the home or personal tab. Location fixes are published through the static lon and
 * lat and a broadcast, and each resume refreshes the avatar and requests missing permissions
 * unless they were refused.
 */
package com.norvatix.fenxiaochi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.activity.LoginActivity;
import com.norvatix.fenxiaochi.activity.PermissionsActivity;
import com.norvatix.fenxiaochi.entity.UserInfoBean;
import com.norvatix.fenxiaochi.fragment.FenLeiFragment;
import com.norvatix.fenxiaochi.fragment.GeRenZhongXinFragment;
import com.norvatix.fenxiaochi.fragment.GouWuCheFragment;
import com.norvatix.fenxiaochi.fragment.ShouYeFragment;
import com.norvatix.fenxiaochi.utils.CircleImageView;
import com.norvatix.fenxiaochi.utils.PermissionsChecker;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener {
    private static final String TAG = "12345";
    static final String FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Static so the static clear() can reach it; it holds the group of whichever instance ran
     * initView last.
     */
    private static RadioGroup radioGroup;
    private FragmentManager fragmentManager;

    public ShouYeFragment syFragment;
    private FenLeiFragment flFragment;
    private GouWuCheFragment gwFragment;
    private GeRenZhongXinFragment grFragment;

    private CircleImageView circleImageView;
    /**
     * Uptimes of the two most recent back presses, oldest first, for the double-back exit check.
     */
    private long[] mHits = new long[2];

    private SpUtils sp;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    /**
     * Last successful fix as decimal strings, shared statically; null until the first fix arrives.
     */
    public static String lon;
    public static String lat;

    /**
     * Given to PermissionsChecker and PermissionsActivity; onResume starts the request while any
     * of these is still missing.
     */
    static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA",
            "android.permission.VIBRATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.FLASHLIGHT",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.INTERNET",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs as the system re-attaches fragments restored from saved state; caching them here
        // makes showPagerDependButton show the existing instance instead of adding a second one to
        // fl_main. The null checks keep the first instance seen of each type.
        if (syFragment == null && fragment instanceof ShouYeFragment) {
            syFragment = (ShouYeFragment) fragment;
        }
        if (flFragment == null && fragment instanceof FenLeiFragment){
            flFragment = (FenLeiFragment) fragment;
        }
        if (gwFragment == null && fragment instanceof GouWuCheFragment) {
            gwFragment = (GouWuCheFragment) fragment;
        }
        if (grFragment == null && fragment instanceof GeRenZhongXinFragment){
            grFragment = (GeRenZhongXinFragment) fragment;
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Taken before super.onCreate, because super restores saved fragments and triggers
        // onAttachFragment before the rest of this method runs.
        fragmentManager = getSupportFragmentManager();
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Must precede initData, which uses radioGroup.
        initView();
        mPermissionsChecker=new PermissionsChecker(this);
        sp = SpUtils.getInstance();

        initData();

        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        // Released in onDestroy. The interval set below is in milliseconds, so 2000000 means a new
        // fix roughly every 33 minutes after the first.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000000);
        mLocationOption.setNeedAddress(true);//设置需要地址信息
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    public void initData() {

        initDefaultView();
        // Attached only after initDefaultView, so the check there does not fire onCheckedChanged;
        // that is why initDefaultView calls showPagerDependButton itself.
        radioGroup.setOnCheckedChangeListener(this);
    }

    //首次进入app显示是首页fragment
    private void initDefaultView() {
        radioGroup.check(R.id.rb_shouye);
        showPagerDependButton(R.id.rb_shouye);
    }

    public void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_main_menu);
        circleImageView = (CircleImageView) findViewById(R.id.civ_shouyetouxiang);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //实现fragment的切换
        showPagerDependButton(checkedId);
    }

    /**
     * With the listener attached, check runs showPagerDependButton through onCheckedChanged when
     * the selection changes. The explicit call then repeats the hide-all and shows the cart
     * fragment, which already exists.
     */
    public void selectorGouWuChe(){
        radioGroup.check(R.id.rb_gouwuche);
        showPagerDependButton(R.id.rb_gouwuche);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag stops onResume from relaunching PermissionsActivity after a refusal, for as
        // long as this instance lives.
        if (requestCode==REQUEST_CODE&&resultCode==PermissionsActivity.PERMISSIONS_DENIED){
            permissionsDenied = true;
            UiUtils.showToast(MainActivity.this,"您拒绝访问定位权限,将无法获取您的位置信息!");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getUserInfo(){
        Boolean isLogin = (Boolean) sp.get("login", false);
        if (isLogin) {
            SpUtils spUtils = SpUtils.getInstance();
            String url = "http://203.0.113.10:808/index.php/Api/Users/getUserInfo";
            // Reads uid, with the stored user_id value as its default.
            String uid = (String) sp.get("uid", spUtils.get("user_id", ""));
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String result) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        int status = jsonobject.getInt("retcode");
                        // Only retcode 2000 replaces the avatar; other codes leave the current
                        // image, and an unparsable reply only prints a stack trace.
                        if (status==2000){
                            Gson gson = new Gson();
                            UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                            UserInfoBean.DataBean data = userInfoBean.getData();
                            setUserInfo(data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Logged-out users get the bundled placeholder avatar.
            circleImageView.setImageResource(R.mipmap.shouyetouxiang);
        }
    }

    void setUserInfo(UserInfoBean.DataBean data){
        // head_pic is a path appended to the same server base as the API URL, so a head_pic of
        // "/a.jpg" loads that base plus "/a.jpg".
        Glide.with(this)
                .load("http://203.0.113.10:808"+data.getHead_pic())
                .into(circleImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver stays null if onResume never ran.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        mLocationClient.onDestroy();
    }

    public void showPagerDependButton(int checkedId) {
        // One transaction per switch: hide every created tab, then add or show the chosen one, so
        // exactly one fragment is visible afterwards unless login is required.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.rb_shouye:
                if (syFragment == null) {
                    syFragment = new ShouYeFragment();
                    // fl_main is the single container all four tabs share.
                    fragmentTransaction.add(com.norvatix.fenxiaochi.R.id.fl_main, syFragment, "syFragment");
                } else {
                    fragmentTransaction.show(syFragment);
                }
                break;
            case R.id.rb_fenlei:
                if (flFragment==null){
                    flFragment = new FenLeiFragment();
                    fragmentTransaction.add(com.norvatix.fenxiaochi.R.id.fl_main,flFragment,"flFragment");
                }else {
                    fragmentTransaction.show(flFragment);
                }
                break;
            case R.id.rb_gouwuche:
                if (gwFragment == null) {
                    gwFragment = new GouWuCheFragment();
                    fragmentTransaction.add(com.norvatix.fenxiaochi.R.id.fl_main, gwFragment, "gwFragment");
                } else {
                    fragmentTransaction.show(gwFragment);
                }
                break;
            case R.id.rb_wode:
                // The personal tab opens only with the login flag set.
                Boolean islogin = (Boolean) sp.get("login", false);
                if (islogin) {
                    if (grFragment == null) {
                        grFragment = new GeRenZhongXinFragment();
                        fragmentTransaction.add(com.norvatix.fenxiaochi.R.id.fl_main, grFragment, "grFragment");
                    } else {
                        fragmentTransaction.show(grFragment);
                    }
                } else {
                    // clearCheck fires onCheckedChanged with -1, which matches no case and commits
                    // a hide-all. LoginActivity then opens with no tab checked until a tap or a
                    // "login" or "shouye" broadcast.
                    radioGroup.clearCheck();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("id", "id");
                    startActivity(intent);
                }
                break;
        }

        // Allows switching from a broadcast or callback that arrives after the activity saved its
        // state, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();

    }

    void hideFragment(FragmentTransaction fragmentTransaction) {
        if (syFragment != null) {
            fragmentTransaction.hide(syFragment);
        }
        if (flFragment != null) {
            fragmentTransaction.hide(flFragment);
        }
        if (gwFragment != null) {
            fragmentTransaction.hide(gwFragment);
        }
        if (grFragment != null) {
            fragmentTransaction.hide(grFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // drop the receiver of an earlier resume before registering a new one
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Stays registered from resume until the next resume or onDestroy, so it also receives
        // broadcasts while paused.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        intentFilter.addAction("shouye");
        registerReceiver(receiver,intentFilter);

        //验证是否登录，如果登录显示用户头像
        Boolean islogin = (Boolean) sp.get("login", false);
        if (!islogin) {
            circleImageView.setImageResource(R.mipmap.shouyetouxiang);
        }
        // Repeats the login check; on success it replaces the placeholder with the server avatar.
        getUserInfo();
        // after a refusal the app goes on without those permissions instead of asking again
        if (!permissionsDenied && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }
    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Opens the personal tab and has that fragment reload its user info.
            if (action.equals("login")){
                radioGroup.check(R.id.rb_wode);
                showPagerDependButton(R.id.rb_wode);
                grFragment.getUserInfo();
            }else if (action.equals("shouye")){
                // Returns to the home tab, the same as update().
                radioGroup.check(R.id.rb_shouye);
                showPagerDependButton(R.id.rb_shouye);
            }

        }
    }
    private MyReceiver receiver;

    /**
     * The same steps as initDefaultView, public so other code can return to the home tab.
     */
    public void update() {
        radioGroup.check(R.id.rb_shouye);
        showPagerDependButton(R.id.rb_shouye);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a valid fix; only then do lon and lat change, and any other code
            // keeps the previous values.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                double accuracy = amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                String address = amapLocation.getAddress();
                String country = amapLocation.getCountry();//国家信息
                String province = amapLocation.getProvince();//省信息
                String city = amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String street = amapLocation.getStreet();//街道信息
                String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String adCode = amapLocation.getAdCode();//地区编码
                // Plain string conversion of the double, e.g. 116.397 becomes "116.397".
                lon = "" + longitude;
                lat = "" + latitude;
                Intent intent = new Intent();
                // "dingwei" carries the city name under "info"; a failed fix sends "ding" with no
                // extras instead.
                intent.setAction("dingwei");
                intent.putExtra("info", amapLocation.getCity());
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("ding");
                sendBroadcast(intent);
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Static so code without a reference to the activity can uncheck the tabs.
     */
    public static void clear() {
        radioGroup.clearCheck();
    }

    /**
     * 连点两次退出程序
     */
    @Override
    public void onBackPressed() {
        //双击退出程序

        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于2000，即连续点击两次
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // After the shift, mHits[0] is the previous press. Presses at 10000 and 11500 ms uptime
        // give 10000 >= 9500, so the process is killed; the very first press compares against 0
        // and only shows the toast.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 2000)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Toast.makeText(this, "再按一次退出亿品惠", Toast.LENGTH_SHORT).show();
        }

    }
    private PermissionsChecker mPermissionsChecker;

    /**
     * Matched in onActivityResult to recognise the permission screen's result.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * False for every new instance, so a recreated activity asks for permissions again.
     */
    private boolean permissionsDenied;

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }
}
