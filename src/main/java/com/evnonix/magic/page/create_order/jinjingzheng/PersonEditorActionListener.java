/*
 * Hands editor actions from the person field to a static handler on DeliverAddressEditActivity.
 * The factory captures the activity, and each action passes only the key event, which can be null
 * for soft-keyboard actions. The handler's boolean is returned as whether the action was consumed.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener of the person field. The view and actionId are dropped, and only the
 * KeyEvent reaches DeliverAddressEditActivity.
 */
final class PersonEditorActionListener implements TextView.OnEditorActionListener {

  private final DeliverAddressEditActivity activity;

  private PersonEditorActionListener(DeliverAddressEditActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener of(DeliverAddressEditActivity activity) {
    return new PersonEditorActionListener(activity);
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return DeliverAddressEditActivity.onPersonEditorAction(activity, event);
  }
}
