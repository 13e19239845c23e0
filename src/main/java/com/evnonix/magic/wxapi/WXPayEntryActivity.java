/*
 * Passes this activity's launch intent, and any later intent, to the WeChat SDK. It turns a pay
 * response into events on the app bus and then closes itself.
 */
package com.evnonix.magic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.page.pay.result.PayStatus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if (resp.getType() == 5) {
			// On success it posts WXPaySuccessEvent and then PayStatus(1, ""). A cancel (-2) or
			// any other error posts PayStatus(0, message). Responses of other types leave the
			// activity open.
			if (resp.errCode == 0) {
				AppContainer.getInstance().getBus()
						.post(new WXPaySuccessEvent());
				AppContainer.getInstance().getBus()
						.post(new PayStatus(1, ""));
				finish();
			} else if (resp.errCode == -2) {
				AppContainer.getInstance().getBus()
						.post(new PayStatus(0, "用户取消支付"));
				finish();
			} else {
				AppContainer.getInstance().getBus()
						.post(new PayStatus(0, resp.errStr));
				finish();
			}
		}
	}
}
