/*
 * Callback for ConfigCache.config that saves one DeliverAddress. It holds the address given to
 * of(), and when onConfigReady receives the cache object it casts it to OrderEditInfoCache and
 * delegates the write to DeliverAddressEditActivity.saveAddress.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;

final class SaveAddressCallback implements ConfigCache.ConfigCallback {

  private final DeliverAddress address;

  private SaveAddressCallback(DeliverAddress address) {
    this.address = address;
  }

  public static ConfigCache.ConfigCallback of(DeliverAddress address) {
    return new SaveAddressCallback(address);
  }

  @Override
  public final void onConfigReady(Object cache) {
    DeliverAddressEditActivity.saveAddress(address, (OrderEditInfoCache) cache);
  }
}
