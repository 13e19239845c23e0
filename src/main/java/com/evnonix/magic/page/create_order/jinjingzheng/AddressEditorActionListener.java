/*
 * Connects the address field's editor actions to a static handler of DeliverAddressEditActivity,
 * for the activity it holds. of is the only way to create one.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener of the address field. It forwards only the KeyEvent to
 * DeliverAddressEditActivity. Its result tells Android whether the action was consumed.
 */
final class AddressEditorActionListener implements TextView.OnEditorActionListener {

  private final DeliverAddressEditActivity activity;

  private AddressEditorActionListener(DeliverAddressEditActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener of(DeliverAddressEditActivity activity) {
    return new AddressEditorActionListener(activity);
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // view and actionId are dropped. For a soft-keyboard action Android may pass a null event,
    // which is passed on unchanged.
    return DeliverAddressEditActivity.onAddressEditorAction(activity, event);
  }
}
