/*
 * Rx error callback for CreateCommonOrderActivity: create binds an activity, and call casts the
 * emitted value to Throwable and passes both to the static onOrderError.
 */
package com.evnonix.magic.page.create_order;

import rx.functions.Action1;

final class CommonOrderErrorAction implements Action1 {
	private final CreateCommonOrderActivity activity;

	private CommonOrderErrorAction(CreateCommonOrderActivity activity) {
		this.activity = activity;
	}


	public static Action1 create(CreateCommonOrderActivity activity) {
		return new CommonOrderErrorAction(activity);
	}

	@Override
	public final void call(Object object) {
		CreateCommonOrderActivity.onOrderError(activity, (Throwable) object);
	}
}
