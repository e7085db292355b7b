/*
 * Lets a logged-in user apply to open a store. A form collects the shop name, address, phone and
 * details, a store type picked from a drop-down popup, and up to five photos from the gallery or
 * the camera. Each chosen photo path is queued in mPic and uploaded one at a time: uploadNextPhoto
 * starts one upload, and the handler, on its reply, adds the returned picture string to imageurl
 * and calls uploadNextPhoto again, so the index i walks mPic in order. Tapping submit makes
 * requestRuZhu post the form fields, the stored user id, the location read from MainActivity and
 * the collected imageurl in a single request.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;
import com.norvatix.fenxiaochi.MainActivity;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.ImageBean;
import com.norvatix.fenxiaochi.photo.FileUtils;
import com.norvatix.fenxiaochi.photo.PhotoGalleryActivity;
import com.norvatix.fenxiaochi.photo.PhotoUploadTask;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaRuZhuActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which of the two startActivityForResult calls in
     * showSelectorPicDialog is answering.
     */
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    private static final int TO_CAMERA_REQUEST_CODE = 2;
    private TextView tv_shangchengxingzhi;
    public TextView tv_xianshangshangcheng;
    public TextView tv_xianxiashiti;
    private Banner banner;
    private ImageView iv_back;

    /**
     * Root view inflated in onCreate, kept so the photo popup can be anchored to the bottom of the
     * page.
     */
    private View parentView;

    /**
     * Comma-separated picture strings from the upload replies, newest first, and null until the
     * first reply is handled; it is sent as "pictures" only when non-null.
     */
    private String imageurl;
    private TextView tv_shangchuantupian;
    InputMethodManager imm;

    private EditText et_dianpuname;
    private EditText et_dizhi;
    private EditText et_mobile;
    private EditText et_xiangxiziliao;
    private Button btn_fabu;

    //拍照保存
    private File temFile;

    /**
     * Runs on the main thread. Message UPLOAD_SUCCESS carries the server reply for one finished photo upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 图片上传完成
                case PhotoUploadTask.UPLOAD_SUCCESS:
                    try {
                        String result = (String) msg.obj;
                        Gson gson = new Gson();
                        // If the reply cannot be parsed, the catch below skips uploadNextPhoto, so
                        // the remaining photos in mPic wait until a later selection calls it
                        // again.
                        ImageBean data = gson.fromJson(result, ImageBean.class);

                        String picString = data.getData();
                        // Each new string is put in front, so replies "a" then "b" give "a" and
                        // then "b,a".
                        if (imageurl == null) {
                            imageurl = picString;
                        } else {
                            imageurl = picString + "," + imageurl;
                        }
                        // The next upload starts only after this reply, so photos from one chain
                        // are sent one after another and never overlap.
                        uploadNextPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    break;
            }
        }
    };

    /**
     * Index in mPic of the next photo to upload. It only grows and is never reset, so photos added
     * later continue from where earlier uploads stopped.
     */
    private int i = 0;
    private TextView views;
    /**
     * Photo-source popup, replaced on each showSelectorPicDialog call; the R.id.views case in
     * onClick dismisses it.
     */
    private PopupWindow pop = null;
    /**
     * Every photo path picked from the gallery or the camera, kept in order; this is the upload
     * queue that i indexes.
     */
    private List<String> mPic = new ArrayList<>();
    /**
     * Number of photos chosen so far, set to mPic.size() after each result; the gallery is then
     * allowed to pick 5 minus this.
     */
    private int mSelctorSize = 0;
    /**
     * Paths shown in the banner. A gallery result replaces this list with its own selection, while
     * a camera shot is appended to it.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_shang_jia_ru_zhu, null);
        setContentView(parentView);
        initView();
        // temFile is restored here so that a camera result arriving after the page is rebuilt
        // still finds the file it wrote.
        if (savedInstanceState != null) {
            temFile = (File) savedInstanceState.getSerializable("temFile");
        }

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机打开期间本页可能被系统销毁重建, 拍照文件要留到结果回来
        outState.putSerializable("temFile", temFile);
    }

    public void initView() {
        et_dizhi = (EditText) findViewById(R.id.et_dizhi);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_xiangxiziliao = (EditText) findViewById(R.id.et_xiangxiziliao);
        btn_fabu = (Button) findViewById(R.id.btn_fabu);
        tv_shangchengxingzhi = (TextView) findViewById(R.id.tv_shangchengxingzhi);
        banner = (Banner) findViewById(R.id.ban_shangjiaruzhu);
        iv_back = (ImageView) findViewById(R.id.iv_shangjiruzhuback);
        tv_shangchuantupian = (TextView) findViewById(R.id.tv_shangchuantupian);
        et_dianpuname = (EditText) findViewById(R.id.et_dianpumingcheng);
    }

    public void setListener() {
        btn_fabu.setOnClickListener(this);
        tv_shangchengxingzhi.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_shangchuantupian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shangjiruzhuback:
                finish();
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  //关闭软键盘
                }
                break;
            case R.id.tv_shangchuantupian:
                showSelectorPicDialog();
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  //关闭软键盘
                }
                break;
            case R.id.tv_shangchengxingzhi:
                //判断输入框是否获取焦点，关闭软键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  //关闭软键盘
                }
                setPupwindow();
                break;
            case R.id.btn_fabu:
                // The login flag is read from SpUtils under "login" with a default of false; when
                // the user is not logged in, only a toast is shown and nothing is sent.
                SpUtils sp = SpUtils.getInstance();
                Boolean isLogin = (Boolean) sp.get("login", false);
                if (isLogin) {
                    String mobile = et_mobile.getText().toString().trim();
                    String dizhi = et_dizhi.getText().toString().trim();
                    String xiangxiziliao = et_xiangxiziliao.getText().toString().trim();
                    String dianpuname = et_dianpuname.getText().toString().trim();
                    // Trimmed values are passed as they stand, so an empty field is sent as an
                    // empty string.
                    requestRuZhu(mobile, dizhi, xiangxiziliao, dianpuname);
                } else {
                    UiUtils.showToast(this, "请先登录!");
                }

                break;
            // This id belongs to the photo popup's layout; showSelectorPicDialog registers this
            // activity as its click listener.
            case R.id.views:
                pop.dismiss();
                break;
        }
    }

    /**
     * Sends the photo at index i, if one remains, as a JPEG at quality 75. The reply comes back to
     * handler as message UPLOAD_SUCCESS, which calls this again for the next photo. A photo that cannot be
     * decoded is skipped.
     */
    private void uploadNextPhoto() {
        // Once i reaches the size of mPic the chain stops, until a new result adds paths and calls
        // this again.
        if (i < mPic.size()) {
            // i is advanced before decoding, so a file that fails to decode is passed over instead
            // of being retried forever.
            Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(i++));
            if (bitmap == null) {
                uploadNextPhoto();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
            // The task receives handler, so its reply comes back through handleMessage, which
            // continues the chain.
            PhotoUploadTask put = new PhotoUploadTask("http://203.0.113.10:808/index.php/Api/Api/fileUpload", is, this, handler);
            put.start();
        }
    }

    /**
     * 申请入驻
     */
    public void requestRuZhu(String mobile, String dizhi, String ziliao, String dianpuname) {
        String tv = tv_shangchengxingzhi.getText().toString().trim();
        String type = "";
        // The user id stored in SpUtils, or an empty string if none is stored.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        if (tv != null) {
            // The label copied in by setPupwindow sets the type: "线上商城" gives "2" and "线下实体" gives
            // "1"; any other text, such as the untouched default, leaves type empty.
            if (tv.equals("线上商城")) {
                type = "2";
            } else if (tv.equals("线下实体")) {
                type = "1";
            }
        }

        RequestParams params = new RequestParams();

        String url = "http://203.0.113.10:808/index.php/Api/Store/shop_shenhe";
        params.addBodyParameter("type", type);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("shop_name", dianpuname);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("shop_address", dizhi);
        params.addBodyParameter("introduce", ziliao);
        // Longitude goes in "y" and latitude in "x", both read from MainActivity's static fields
        // at the moment of submitting.
        params.addBodyParameter("y", MainActivity.lon);
        params.addBodyParameter("x", MainActivity.lat);
        if (imageurl != null) {
            params.addBodyParameter("pictures", imageurl);
        }
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Codes 4000 to 4006 show the server's msg and keep the page open; 2000 closes
                    // the page and shows msg; any other code shows nothing. A missing key throws a
                    // JSONException, which is caught below.
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 4001) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4002) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4003) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4004) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4005) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4006) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 4000) {
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    } else if (retcode == 2000) {
                        ShangJiaRuZhuActivity.this.finish();
                        UiUtils.showToast(ShangJiaRuZhuActivity.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setPupwindow() {
        //设置contentView
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.shangchengxingzhi_pupwindow, null);

        // The popup takes the selector's measured width so it lines up under it; the measure is
        // read on click, after layout.
        final PopupWindow mPopupWindow = new PopupWindow(contentView, tv_shangchengxingzhi.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_xianshangshangcheng = (TextView) contentView.findViewById(R.id.tv_xianshangshangcheng);
        tv_xianxiashiti = (TextView) contentView.findViewById(R.id.tv_xianxiashiti);
        mPopupWindow.setOutsideTouchable(true);

        tv_xianshangshangcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                // The chosen label becomes the selector's text, and requestRuZhu later maps that
                // text to the type code.
                tv_shangchengxingzhi.setText(tv_xianshangshangcheng.getText().toString());
            }
        });
        tv_xianxiashiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                tv_shangchengxingzhi.setText(tv_xianxiashiti.getText().toString());
            }
        });

        //显示PopupWindow
        mPopupWindow.setFocusable(true);
        int[] location = new int[2];
        tv_shangchengxingzhi.getLocationOnScreen(location);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        // The background drawable, together with focus and outside-touchable, lets a tap outside
        // the list close the popup.
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.showAsDropDown(tv_shangchengxingzhi, 0, 0);
    }

    /**
     * @Description: 弹出选择图片框
     */
    @SuppressWarnings("deprecation")
    private void showSelectorPicDialog() {
        // A new popup is built on each call and stored in pop, so the onClick handler and the
        // buttons below always close the current one.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        views = (TextView) view.findViewById(R.id.views);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty drawable background is what lets outside taps and the back key close this
        // popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
        // 设置Popupwindow显示位置（从底部弹出）
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        views.setOnClickListener(this);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // temFile is set before the camera starts; onSaveInstanceState keeps it and
                // onActivityResult reads its path.
                temFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName_new());
                // 调用系统相机
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image into temFile, which is why
                // the camera result reads the file instead of the intent data.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                // 开启一个带有返回值的Activity，请求码为TO_CAMERA_REQUEST_CODE
                startActivityForResult(intentCamera, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开图片选择界面，最多可选5张
                Intent intentGallery = new Intent(ShangJiaRuZhuActivity.this, PhotoGalleryActivity.class);
                // With 3 photos already chosen, the gallery is allowed to pick 5 - 3 = 2 more.
                intentGallery.putExtra("canSelectCount", 5 - mSelctorSize);
                startActivityForResult(intentGallery, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    private void shangChuanTuPian(List<String> images) {
        String imageurl = null;

        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                imageurl += images.get(i) + ",";
            }
        }
        RequestParams params = new RequestParams();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // The list is emptied and then replaced by the returned "Images" list, so the
                    // banner shows only this selection while mPic keeps every earlier path.
                    images.clear();
                    images = data.getExtras().getStringArrayList("Images");
                    // A missing or empty list changes nothing and starts no upload.
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            mPic.add(images.get(i));
                        }
                        banner.setImages(images);
                        mSelctorSize = mPic.size();
                        uploadNextPhoto();
                    }

                }

                break;
            case TO_CAMERA_REQUEST_CODE:
                // If the camera is cancelled, the path is not queued; on success it goes into both
                // images and mPic, and the upload chain resumes.
                if (resultCode == Activity.RESULT_OK) {

                    String path = temFile.getAbsolutePath();
                    images.add(path);
                    mPic.add(path);
                    mSelctorSize = mPic.size();
                    banner.setImages(images);
                    uploadNextPhoto();

                }
                break;
        }
    }
}
