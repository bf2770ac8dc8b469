/*
 * Receives WeChat pay callbacks: each incoming intent goes to the shared WeChatHelper.api, which
 * calls back onResp. For a pay response it broadcasts the error code to this app's package under
 * the action wxPayResult and closes.
 */
package com.dormelor.axjk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.WeChatHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatHelper.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see the new callback rather than the
		// launching one.
		setIntent(intent);
		WeChatHelper.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent("wxPayResult");
			intent.putExtra("errCode", errCode);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			finish();
		}
	}
}
