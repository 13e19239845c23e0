package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener for the next action. It passes the KeyEvent to DeliverAddressEditActivity
 * and returns its consumed flag.
 */
final class DeliverAddressNextListener implements TextView.OnEditorActionListener {

  private final DeliverAddressEditActivity activity;

  private DeliverAddressNextListener(DeliverAddressEditActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener of(DeliverAddressEditActivity activity) {
    return new DeliverAddressNextListener(activity);
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return DeliverAddressEditActivity.onMobileEditorAction(activity, event);
  }
}
