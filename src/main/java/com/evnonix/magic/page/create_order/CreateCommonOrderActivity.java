/*
 * Creates an order of the type given in the route's JSON params once the user is logged in, then
 * records it with TalkingData and replaces itself with the order detail page. After login,
 * onLoggedIn calls OrderApi.createCommonOrder and routes the result to onOrderSuccess or
 * onOrderError through the two Action1 wrappers. When the user is already logged in,
 * createPresenter supplies a CommonOrderRequest that issues the same call, and onModelChanged
 * handles its Order the same way.
 */
package com.evnonix.magic.page.create_order;

import android.os.Bundle;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.login.BaseLoginActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 通用下单页面：按路由参数中的 type 创建订单，成功后打开订单详情
 */
@Route(route = "order/common")
public class CreateCommonOrderActivity extends BaseLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// optString falls back to an empty title when the params have no "title".
		setTitle(getJsonParams().optString("title", ""));
		mButtonLogin.setText("确认");
	}

	@Override
	protected final void onLoggedIn() {
		showLoading("", false);
		// A missing "type" param sends 0; results are observed on the main thread because both
		// callbacks touch views.
		AppContainer.getInstance().getRestAdapter().create(OrderApi.class)
				.createCommonOrder(getJsonParams().optInt("type", 0))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(CommonOrderSuccessAction.create(this), CommonOrderErrorAction.create(this));
	}

	@Override
	public final void onModelChanged(DataSource dataSource) {
		if (dataSource instanceof CommonOrderRequest) {
			CommonOrderRequest request = (CommonOrderRequest) dataSource;
			Order order = request.getData();
			// sync order id with TalkingData
			TalkingDataAppCpa.onPlaceOrder(AccountManager.getInstance().getUserInfo().id + "",
					com.tendcloud.appcpa.Order.createOrder(order.id + "", 0, "CNY"));
			openOrderDetail(order);
		} else {
			super.onModelChanged(dataSource);
		}
	}

	@Override
	protected final DataSource createPresenter() {
		DataSource presenter;
		if (AccountManager.getInstance().isLoggedIn()) {
			presenter = new CommonOrderRequest();
		} else {
			presenter = super.createPresenter();
		}
		return presenter;
	}

	private void openOrderDetail(Order order) {
		OrderDetailActivity.startWithOrder(this, order);
		// finish comes before overridePendingTransition, so the no_anim resources apply to this
		// page closing as well as to the detail page opening.
		finish();
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}

	static void onOrderSuccess(CreateCommonOrderActivity activity, Order order) {
		activity.dismissLoading();
		TalkingDataAppCpa.onPlaceOrder(AccountManager.getInstance().getUserInfo().id + "",
				com.tendcloud.appcpa.Order.createOrder(order.id + "", 0, "CNY"));
		activity.openOrderDetail(order);
	}

	static void onOrderError(CreateCommonOrderActivity activity, Throwable throwable) {
		activity.dismissLoading();
		activity.handleError(throwable);
		activity.hideLoginInputs();
	}

	private final class CommonOrderRequest extends AbstractLoadTask<Order> {

		@Override
		protected final Observable<Order> createObservable() {
			return AppContainer.getInstance()
					.getRestAdapter().create(OrderApi.class)
					.createCommonOrder(getJsonParams().optInt("type", 0));
		}
	}
}
