/*
 * Binds OrderGuideActivity's three view fields to their layout views and clears them again. bind
 * looks up each view by id, failing with the quoted field name if the layout lacks it, then casts
 * the view to the field's type. unbind nulls the same three fields, so the activity no longer
 * holds the views.
 */
package com.evnonix.magic.page.create_order.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class OrderGuideActivity$$ViewBinder<T extends com.evnonix.magic.page.create_order.guide.OrderGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.btn_call, "field 'mCall'");
    target.mCall = finder.castView(view, R.id.btn_call, "field 'mCall'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'mLayoutError'");
    target.mLayoutError = finder.castView(view, R.id.layout_error, "field 'mLayoutError'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mCall = null;
    target.mLayoutError = null;
  }
}
