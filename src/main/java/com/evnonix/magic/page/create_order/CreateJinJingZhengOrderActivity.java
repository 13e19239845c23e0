/*
 * Forwards a logged-in user to the next step of the 进京证 order, either from onCreate or from
 * onLoggedIn, and then finishes itself. openNextPage takes the address, licence and ID number from
 * OrderEditInfoCache, falling back field by field to the UserInfo values. If any of the three is
 * still missing or empty, it opens JinJingZhengIntroActivity; otherwise it passes all three as
 * extras to JinJingZhengConfirmActivity.
 */
package com.evnonix.magic.page.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.page.create_order.jinjingzheng.JinJingZhengConfirmActivity;
import com.evnonix.magic.page.create_order.jinjingzheng.JinJingZhengIntroActivity;
import com.evnonix.magic.page.login.BaseLoginActivity;

/**
 * 进京证开下单流程
 * 进京证信息的默认来源为用户信息，如果在该页面已经做过编辑，默认值读取用户编辑后的值
 */
@Route(route = "order/jinjingzheng")
public class CreateJinJingZhengOrderActivity extends BaseLoginActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getJsonParams().optString("title", "进京证"));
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
		OrderEditInfoCache cache = ConfigCache.defaultConfig(OrderEditInfoCache.class);
		assert cache != null;
		DeliverAddress address = cache.address;
		DrivingLicence licence = cache.licence;
		String idNumber = cache.idNumber;
		// A cached value wins over the profile; an empty cached ID string counts as missing, but a
		// non-null cached address or licence is kept even if its isEmpty is true.
		if (address == null) address = user.address;
		if (licence == null) licence = user.carLicence;
		if (TextUtils.isEmpty(idNumber)) idNumber = user.idNumber;
		// True when something is missing: for example, a full address and licence but no ID number
		// in both cache and profile leads to the intro page.
		boolean isEditReady = address == null || address.isEmpty()
				|| licence == null || licence.isEmpty()
				|| TextUtils.isEmpty(idNumber);
		if (isEditReady) {
			startActivity(new Intent(this, JinJingZhengIntroActivity.class));
		} else {
			Intent intent = new Intent(this, JinJingZhengConfirmActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("licence", licence);
			intent.putExtra("idNumber", idNumber);
			startActivity(intent);
		}
		finish();
	}
}
