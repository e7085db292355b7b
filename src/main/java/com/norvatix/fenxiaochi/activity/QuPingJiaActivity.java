/*
 * Lets the user write a review for the order named by the "order_sn" extra, attach pictures from
 * PhotoGalleryActivity or the system camera, and submit both. Picture paths collect in mPic, which
 * the grid shows through PublishPicAdapter with an add cell after the last picture. Submitting
 * starts a sequential chain. uploadNextPhoto decodes, compresses and uploads one picture through
 * PhotoUploadTask. The handler takes the server reply, appends the returned path to imageurl and
 * calls uploadNextPhoto again. Once the index passes the last picture, tijiao posts the text and
 * the joined paths.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.ImageBean;
import com.norvatix.fenxiaochi.photo.FileUtils;
import com.norvatix.fenxiaochi.photo.PhotoGalleryActivity;
import com.norvatix.fenxiaochi.photo.PhotoUploadTask;
import com.norvatix.fenxiaochi.photo.PublishPicAdapter;
import com.norvatix.fenxiaochi.utils.SpUtils;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuPingJiaActivity extends Activity implements
		PublishPicAdapter.OnDeletePicListener, AdapterView.OnItemClickListener, View.OnClickListener {

	String order_sn;
	private ImageView iv_pingjia_back;
	private TextView tv_pingjia_tijiao;
	private EditText et_pingjia;
	private GridView gv_pingjia;
	private static final int TO_GALLERY_REQUEST_CODE = 1;
	private static final int TO_CAMERA_REQUEST_CODE = 2;// 用来标识pop窗口，系统相机的requestCode
	/**
	 * The order here is both the grid order and the upload order. initView replaces this list
	 * before setAdapter hands it to the adapter.
	 */
	private List<String> mPic = new ArrayList<String>(); // 选择的图片的地址数组
	private PublishPicAdapter adapter;
	/**
	 * Reset to mPic.size() after every add or delete, so the gallery quota of 3 minus this value
	 * stays in step with the grid.
	 */
	private int mSelctorSize = 0; // 已选的图片的数量
	private File temFile;// 从相机得到的图片文件
	private PopupWindow pop;
	private View parentView;
	InputMethodManager imm;
	/**
	 * Each successful upload appends its path followed by a comma, and tijiao drops the final
	 * comma. For example, "a.jpg," plus "b.jpg," becomes "a.jpg,b.jpg".
	 */
	private String imageurl = "";// 上传成功的后台服务器返回的图片路径，如果有多张图片用，分割

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, the
	 * main thread. Upload results are therefore handled where views and fields are safe to touch.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PhotoUploadTask.UPLOAD_SUCCESS:// 上传图片结果
			{
				try {
					// msg.obj is expected to be the server's JSON reply, and ImageBean.getData()
					// holds the stored picture path.
					String s = (String) msg.obj;
					ImageBean imageBean = new Gson().fromJson(s,
							ImageBean.class);
					String picString = imageBean.getData();
					imageurl = imageurl + picString + ",";
					// The next upload starts only from here, after the previous reply parsed. If
					// parsing throws, the chain stops before this call and tijiao is not reached.
					uploadNextPhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView=getLayoutInflater().inflate(R.layout.activity_qu_ping_jia, null);
		setContentView(parentView);
		order_sn = getIntent().getStringExtra("order_sn");
		initView();
		if (savedInstanceState != null) {
			// Restores the camera target file so the TO_CAMERA_REQUEST_CODE result can still read
			// its path after the activity was recreated.
			temFile = (File) savedInstanceState.getSerializable("temFile");
		}
		setListener();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Must run after initView, because the adapter is built on mPic and attached to
		// gv_pingjia.
		setAdapter();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机打开期间本页可能被系统销毁重建, 拍照文件要留到结果回来
		outState.putSerializable("temFile", temFile);
	}

	public void setListener() {
		iv_pingjia_back.setOnClickListener(this);
		gv_pingjia.setOnItemClickListener(this);
		tv_pingjia_tijiao.setOnClickListener(this);
	}

	public void initView() {
		iv_pingjia_back = (ImageView) findViewById(R.id.iv_pingjia_back);
		tv_pingjia_tijiao = (TextView) findViewById(R.id.tv_pingjia_tijiao);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		gv_pingjia = (GridView) findViewById(R.id.gv_pingjia);
		mPic = new ArrayList<String>();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 1.如果点击的是+号
		if (position == mPic.size()) {
			// 首先隐藏键盘
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			// 2.显示选择popwindow
			showSelectorPicDialog();
		}
	}

	/**
	 * 点击跳转
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pingjia_back:
			finish();
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			break;
		case R.id.tv_pingjia_tijiao:
			// Only the text is required. With no pictures, uploadNextPhoto goes straight to
			// tijiao.
			if (!TextUtils.isEmpty(et_pingjia.getText().toString())) {
				 uploadNextPhoto();
			} else {
				UiUtils.showToast(QuPingJiaActivity.this, "发表内容不能为空");
			}
			break;

		default:
			break;
		}
	}

	public void setAdapter() {
		adapter = new PublishPicAdapter(this, mPic);
		adapter.setOnDeletePicListener(this);
		gv_pingjia.setAdapter(adapter);
	}

	/**
	 * 删除图片
	 */
	@Override
	public void clickToDelete(int position) {
		// Removing shifts later pictures down one position, and the grid is refreshed from the
		// same list.
		mPic.remove(position);
		mSelctorSize = mPic.size();
		adapter.notifyPic(mPic);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TO_GALLERY_REQUEST_CODE:// 系统相册
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The gallery returns its choices under "Images", and they are appended after the
				// pictures already chosen.
				List<String> images = data.getExtras().getStringArrayList(
						"Images");
				if (images != null && images.size() > 0) {
					for (int i = 0; i < images.size(); i++) {
						mPic.add(images.get(i));
					}
					mSelctorSize = mPic.size();
					adapter.notifyPic(mPic);
				}
			}
			break;

		case TO_CAMERA_REQUEST_CODE:// 系统相机
			if (resultCode == Activity.RESULT_OK) {
				// temFile was set by the camera button before launch, or restored in onCreate, and
				// the camera wrote its picture there.
				String path = temFile.getAbsolutePath();
				mPic.add(path);
				mSelctorSize = mPic.size();
				adapter.notifyPic(mPic);
			}
			break;
		}
	}

	/**
	 * Index into mPic of the next picture to upload. It is advanced as each picture is taken.
	 */
	private int i = 0;

	private void uploadNextPhoto() {
		if (i < mPic.size()) {
			// The post-increment reads the current index and advances it, so the recursive call on
			// an undecodable file moves on to the next picture.
			Bitmap bitmap = BitmapFactory.decodeFile(mPic.get(i++));
			if (bitmap == null) { // 读不出的图片不上传, 跳过
				uploadNextPhoto();
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compresses to JPEG at quality 75 in memory, and the bytes are then wrapped as a
			// stream for the upload task.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos); // 压缩bitmap到BOS中
			ByteArrayInputStream is = new ByteArrayInputStream(
					baos.toByteArray());// 转换
			// The task reports back through handler with UPLOAD_SUCCESS, and that message drives
			// the next step of the chain.
			PhotoUploadTask put = new PhotoUploadTask(
					"http://203.0.113.10:808/index.php/Api/Api/fileUpload",
					is, QuPingJiaActivity.this, handler);
			put.start();
		} else {
			tijiao();
		}
	}

	/**
	 * 上传服务器
	 */
	public void tijiao() {
		String url = "http://203.0.113.10:808/index.php/Api/Order/review_Order";
		RequestParams params = new RequestParams();
		// The user id is read from SpUtils under "user_id", with "" as the fallback.
		params.addBodyParameter("uid", (String) SpUtils.getInstance().get(
				"user_id", ""));
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("review_content", et_pingjia.getText()
				.toString());
		// review_pic is sent only if at least one upload succeeded. substring removes the trailing
		// comma added in the handler.
		if (!TextUtils.isEmpty(imageurl)) {
			params.addBodyParameter("review_pic",
					imageurl.substring(0, imageurl.length() - 1));
		}

		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				try {
					JSONObject object = new JSONObject(string);
					// A retcode of 2000 is treated as success, which shows a toast and closes the
					// page. Any other retcode shows the server's msg.
					if (object.getInt("retcode") == 2000) {
						UiUtils.showToast(QuPingJiaActivity.this, "评论成功!");
						finish();
					} else {
						UiUtils.showToast(QuPingJiaActivity.this, object.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示选择对话框
	 */

	private void showSelectorPicDialog() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the popup a background, so outside touches and the back
		// key can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 临时文件
				temFile = new File(Environment.getExternalStorageDirectory(),
						FileUtils.getPhotoFileName_new());
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
				startActivityForResult(it, TO_CAMERA_REQUEST_CODE);
				pop.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuPingJiaActivity.this,
						PhotoGalleryActivity.class);
				// 最多选择指定张图纸并且去除已选的数量
				intent.putExtra("canSelectCount", 3 - mSelctorSize);
				startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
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

}
