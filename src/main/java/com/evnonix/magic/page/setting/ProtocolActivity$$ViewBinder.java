/*
 * Attaches debounced click listeners to the register, service and insurance rows of
 * ProtocolActivity, each calling the matching handler on the target. No views are stored in
 * fields, so unbind has nothing to clear and the listeners stay in place.
 */
package com.evnonix.magic.page.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the row id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ll_protocol_register, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_protocol_service, "method 'onServiceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onServiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_protocol_insure, "method 'onInsureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInsureClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
