/*
 * Entry page of the 违章 order: once the user is logged in, either at creation or through
 * onLoggedIn, openNextPage opens WeiZhangCarLicenceEditActivity by class through Router and then
 * finishes this page.
 */
package com.evnonix.magic.page.create_order;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.page.create_order.jinjingzheng.JinJingZhengConfirmActivity;
import com.evnonix.magic.page.create_order.weizhang.WeiZhangCarLicenceEditActivity;
import com.evnonix.magic.page.login.BaseLoginActivity;

//创建违章订单
@Route(route = "order/weizhang")
public class CreateWeiZhangOrderActivity extends BaseLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// optString shows "违章" when the params have no title.
		setTitle(getJsonParams().optString("title", "违章"));
		mButtonLogin.setText("下一步");
		// Logged-in users are forwarded at once; onLoggedIn does the same forwarding.
		if (AccountManager.getInstance().isLoggedIn())
			openNextPage();
	}

	@Override
	protected final void onLoggedIn() {
		openNextPage();
	}

	private void openNextPage() {
		UserInfo user = AccountManager.getInstance().getUserInfo();
		Intent intent = new Intent(this, JinJingZhengConfirmActivity.class);
		if (user.carLicence != null) {
			intent.putExtra("licence", user.carLicence);
		}
		Router.getInstance().openByClass(this, WeiZhangCarLicenceEditActivity.class);
		// finish removes this page, so Back from the edit page does not come back here.
		finish();
	}

}
