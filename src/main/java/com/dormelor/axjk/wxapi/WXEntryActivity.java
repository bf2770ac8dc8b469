/*
 * Receives WeChat SDK callbacks: a new launch and a reused instance both pass their intent to the
 * shared API handler. When an authorization response succeeds, it broadcasts the auth code under
 * bindWxAction, limited to this app's package. It then finishes itself whatever the response was.
 */
package com.dormelor.axjk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.WeChatHelper;

/**
 * 微信登录授权回调：授权成功时把 code 广播给绑定微信的页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatHelper.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the reused instance before the new intent is
		// handled.
		setIntent(intent);
		WeChatHelper.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent("bindWxAction");
			intent.putExtra("wxAuthCode", ((SendAuth.Resp) resp).code);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
		finish();
	}
}
