/*
 * Connects the mobile field's editor actions to a static handler of DeliverAddressEditActivity,
 * for the activity it holds. of is the only way to create one.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener of the mobile field. It passes the KeyEvent to DeliverAddressEditActivity
 * and returns its consumed flag.
 */
final class MobileEditorActionListener implements TextView.OnEditorActionListener {

  private final DeliverAddressEditActivity activity;

  private MobileEditorActionListener(DeliverAddressEditActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener of(DeliverAddressEditActivity activity) {
    return new MobileEditorActionListener(activity);
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Only the event reaches the handler; view and actionId are not passed on.
    return DeliverAddressEditActivity.onMobileEditorAction(activity, event);
  }
}
