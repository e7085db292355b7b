/*
 * Handles WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to the IWXAPI
 * instance, which calls onReq or onResp on this activity. A successful response is kept in the
 * static Weixin.resp field for other code to read, and every response closes the activity.
 */
package com.norvatix.fenxiaochi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvatix.fenxiaochi.entity.Weixin;
import com.norvatix.fenxiaochi.utils.UiUtils;

public class WXEntryActivity extends Activity
                  implements IWXAPIEventHandler{
	
	/**
	 * The same id is used both to create the API and to register it in regToWx.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // regToWx must run first, because api is only assigned there and handleIntent would
        // otherwise fail on null.
        regToWx();
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this intent, not the one
		// that first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	void regToWx(){
		//通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		
		//将应用的appId注册到微信
		api.registerApp(APP_ID);
	}

	//实现IWXAPIEventHandler接口必须实现的两个方法
	@Override
	public void onReq(BaseReq baseReq) {
		//处理微信向第三方程序发起的请求，这里只记录日志
		
		Log.e("登录信息", baseReq+"");
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		
		//处理第三方程序向微信发起请求的响应结果
		
		if(BaseResp.ErrCode.ERR_OK == baseResp.errCode){
			//用户同意，保存响应结果
			
			UiUtils.showToast(this, "登录成功");
			// Each successful response overwrites the earlier one in this shared static field.
			Weixin.resp = baseResp;
			finish();
		}else{
			//用户取消、拒绝授权或其他错误
			UiUtils.showToast(this, "失败");
			// Both branches finish the activity, so it never stays open after a response.
			finish();
		}
	}
	
	
}
