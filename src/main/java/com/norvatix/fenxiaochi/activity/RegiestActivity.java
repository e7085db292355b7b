/*
 * Registration screen. On start it asks the server whether an invitation code is optional or
 * required and sets the field hint to match. The code and register buttons are enabled only while
 * the phone field holds 11 characters. Requesting an SMS code starts a 60 second TimeCount on
 * success, which keeps the code button disabled and shows the remaining seconds. Registering posts
 * the fields with the JPush registration id and closes the page on retcode 2000.
 */
package com.norvatix.fenxiaochi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiestActivity extends Activity implements View.OnClickListener {

	private EditText et_zhucephone;
	private EditText et_zhucemima;
	private EditText et_zhucequerenmima;
	private EditText et_dengluyanzhengma;
	private EditText et_yaoqingzhanghao;
	private TextView tv_get_yanzhengma;
	private Button btn_regiest;
	private ImageView iv_regiest_back;
	private TimeCount timeCount;
	/**
	 * Set from get_yqm's data.status. Only "1" and "2" change the hint, and any other value leaves
	 * the layout's hint.
	 */
	String status = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiest);
		initView();
		request();
		// Total 60000 ms with a tick every 1000 ms. start() is called only after a successful code
		// request.
		timeCount = new TimeCount(60000, 1000);
		et_zhucephone.addTextChangedListener(new TextWatcher() {
			CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				// Only the length is checked, not that the characters are digits. Any length other
				// than 11 disables both buttons.
				if (temp.length() == 11) {
					tv_get_yanzhengma.setEnabled(true);
					btn_regiest.setEnabled(true);
				} else {
					btn_regiest.setEnabled(false);
					tv_get_yanzhengma.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
		setListener();
	}

	public void request() {
		String url = "http://203.0.113.10:808/index.php/Api/Api/get_yqm";
		RequestData.GetRequest(url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				try {
					JSONObject object = new JSONObject(string);
					// The hint is updated only for retcode 2000, so a failed request leaves the
					// field as laid out.
					if (object.getInt("retcode") == 2000) {
						JSONObject dataJsonObject = object
								.getJSONObject("data");
						status = dataJsonObject.getString("status");
						if ("1".equals(status)) {// 非强制要填写推荐码
							et_yaoqingzhanghao.setHint("邀请码(选填)");
						} else if ("2".equals(status)) {
							et_yaoqingzhanghao.setHint("邀请码(必填)");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	void setListener() {
		tv_get_yanzhengma.setOnClickListener(this);
		btn_regiest.setOnClickListener(this);
		iv_regiest_back.setOnClickListener(this);
	}

	void initView() {
		et_zhucephone = (EditText) findViewById(R.id.et_zhucephone);
		et_zhucemima = (EditText) findViewById(R.id.et_zhucemima);
		et_zhucequerenmima = (EditText) findViewById(R.id.et_zhucequerenmima);
		et_dengluyanzhengma = (EditText) findViewById(R.id.et_dengluyanzhengma);
		et_yaoqingzhanghao = (EditText) findViewById(R.id.et_yaoqingzhanghao);
		tv_get_yanzhengma = (TextView) findViewById(R.id.tv_get_yanzhengma);
		btn_regiest = (Button) findViewById(R.id.btn_regiest);
		iv_regiest_back = (ImageView) findViewById(R.id.iv_regiest_back);
	}

	void requestRegiest(String mobile, String password, String repassword,
			String code, String invit_code) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("password", password);
		params.addBodyParameter("repassword", repassword);
		params.addBodyParameter("code", code);
		// The JPush registration id for this device is sent as device_token alongside the account
		// fields.
		params.addBodyParameter("device_token",
				JPushInterface.getRegistrationID(this));
		params.addBodyParameter("invit_code", invit_code);
		String url = "http://203.0.113.10:808/index.php/Api/Users/register";
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				try {
					JSONObject object = new JSONObject(string);
					// Every listed retcode shows the server's msg, and only 2000 also closes the
					// page. Codes not listed here show nothing.
					int code = object.getInt("retcode");
					if (code == 4005) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4001) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4006) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4007) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4008) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4002) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4003) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 2000) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
						finish();
					} else if (code == 4000) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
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
		case R.id.tv_get_yanzhengma:// 获取验证码
			getCode();
			break;
		case R.id.btn_regiest:// 注册
			// The values are sent exactly as typed, with no local checks. An empty invitation
			// field is sent as an empty string.
			String mobile = et_zhucephone.getText().toString();
			String password = et_zhucemima.getText().toString();
			String remima = et_zhucequerenmima.getText().toString();
			String code = et_dengluyanzhengma.getText().toString();
			String yaoqingzhanghao = et_yaoqingzhanghao.getText().toString();
			requestRegiest(mobile, password, remima, code, yaoqingzhanghao);
			break;
		case R.id.iv_regiest_back:// 退出界面
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	void getCode() {
		String url = "http://203.0.113.10:808/index.php/Api/Api/sendVerCode";
		RequestParams params = new RequestParams();
		String mobile = et_zhucephone.getText().toString();
		params.addBodyParameter("mobile", mobile);
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				try {
					JSONObject object = new JSONObject(string);
					int code = object.getInt("retcode");
					// Only retcode 2000 starts the countdown. 4009 and 4010 show fixed local texts
					// instead of the server's msg.
					if (code == 4002) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4003) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 4004) {
						UiUtils.showToast(RegiestActivity.this,
								object.getString("msg"));
					} else if (code == 2000) {
						timeCount.start();
						UiUtils.showToast(RegiestActivity.this, "验证码已发送至:"
								+ et_zhucephone.getText().toString());
					} else if (code == 4009) {
						UiUtils.showToast(RegiestActivity.this, "请输入邀请码");
					} else if (code == 4010) {
						UiUtils.showToast(RegiestActivity.this, "请输入正确的邀请码");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching tv_get_yanzhengma after the page is gone.
		timeCount.cancel();
	}

	/**
	 * A non-static inner class, so its callbacks can reach the activity's tv_get_yanzhengma.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the code button once the countdown ends so a new code can be requested.
			tv_get_yanzhengma.setText("重新获取验证码");
			tv_get_yanzhengma.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_get_yanzhengma.setEnabled(false);
			// Whole seconds left, truncated. For example, 45300 ms shows "45秒后重新获取".
			tv_get_yanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
