package com.evnonix.magic.page.create_order;

import com.evnonix.magic.model.order.Order;

import rx.functions.Action1;

/**
 * Rx success callback: casts the emitted value to Order and hands it to
 * CreateBaoYangOrderActivity.onOrderCreated with the held activity.
 */
final class BaoYangOrderSuccessAction implements Action1 {
	private final CreateBaoYangOrderActivity activity;

	private BaoYangOrderSuccessAction(CreateBaoYangOrderActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(CreateBaoYangOrderActivity activity) {
		return new BaoYangOrderSuccessAction(activity);
	}

	@Override
	public final void call(Object object) {
		CreateBaoYangOrderActivity.onOrderCreated(activity, (Order) object);
	}
}
