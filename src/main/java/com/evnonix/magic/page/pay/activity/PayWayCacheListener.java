/*
 * Keeps one shared instance, which PayActivity hands to its PayWayView. Each selection writes the
 * way's int value into PayActivity.PayWayCache through ConfigCache.config. updatePayment reads
 * that value back through ConfigCache.defaultConfig to preselect the way next time.
 */
package com.evnonix.magic.page.pay.activity;

import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.page.pay.model.PayWay;
import com.evnonix.magic.page.pay.model.PayWayListener;

// Remembers the chosen pay way in the user cache
final class PayWayCacheListener implements PayWayListener {
	private static final PayWayCacheListener INSTANCE = new PayWayCacheListener();

	private PayWayCacheListener() {
	}

	public static PayWayListener getInstance() {
		return INSTANCE;
	}

	@Override
	public final void onSelected(final PayWay payWay) {
		// The value is written inside the callback, so it is stored whenever ConfigCache delivers
		// the cache object, not necessarily before onSelected returns.
		ConfigCache.config(PayActivity.PayWayCache.class, new ConfigCache.ConfigCallback<PayActivity.PayWayCache>() {
			@Override
			public final void onConfigReady(PayActivity.PayWayCache data) {
				data.lastPayWay = payWay.getValue();
			}
		});
	}
}
