package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener that forwards only the KeyEvent to DeliverAddressEditActivity. Its result
 * tells Android whether the action was consumed.
 */
final class DeliverAddressSubmitListener implements TextView.OnEditorActionListener {

  private final DeliverAddressEditActivity activity;

  private DeliverAddressSubmitListener(DeliverAddressEditActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener of(DeliverAddressEditActivity activity) {
    return new DeliverAddressSubmitListener(activity);
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return DeliverAddressEditActivity.onAddressEditorAction(activity, event);
  }
}
