package com.evnonix.magic.page.create_order;

import rx.functions.Action1;

/**
 * Rx error callback: casts the value to Throwable and hands it to
 * CreateBaoYangOrderActivity.onOrderFailed with the held activity.
 */
final class BaoYangOrderErrorAction implements Action1 {
	private final CreateBaoYangOrderActivity activity;

	private BaoYangOrderErrorAction(CreateBaoYangOrderActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(CreateBaoYangOrderActivity activity) {
		return new BaoYangOrderErrorAction(activity);
	}

	@Override
	public final void call(Object object) {
		CreateBaoYangOrderActivity.onOrderFailed(activity, (Throwable) object);
	}
}
