/*
 * Callback that receives the payment method picked in PayWayView.
 */
package com.evnonix.magic.page.pay.model;

public interface PayWayListener {

    void onSelected(PayWay payWay);

}
