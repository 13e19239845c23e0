/*
 * Rx success callback for CreateCommonOrderActivity: create binds an activity, and call casts the
 * emitted value to Order and passes both to the static onOrderSuccess.
 */
package com.evnonix.magic.page.create_order;

import com.evnonix.magic.model.order.Order;

import rx.functions.Action1;

final class CommonOrderSuccessAction implements Action1 {
	private final CreateCommonOrderActivity activity;

	private CommonOrderSuccessAction(CreateCommonOrderActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(CreateCommonOrderActivity activity) {
		return new CommonOrderSuccessAction(activity);
	}

	@Override
	public final void call(Object object) {
		CreateCommonOrderActivity.onOrderSuccess(activity, (Order) object);
	}
}
