/*
 * Fills the four toolbar fields of a ToolbarWrapper from an inflated view and clears them again.
 * Each id is looked up with findRequiredView and cast to its field's type; the string names the
 * field in the failure raised when a view is missing. unbind nulls the same four fields, so the
 * target stops holding the views.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

/**
 * Binds the toolbar views, which every toolbar layout must contain. Unbind clears the fields.
 */
public class ToolbarWrapper$$ViewBinder<T extends ToolbarWrapper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so with several ids missing the failure names the first one in
    // this order.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    target.mTextViewLeft = finder.castView(view, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'mTextViewRight'");
    target.mTextViewRight = finder.castView(view, R.id.tv_toolbar_right, "field 'mTextViewRight'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTextViewLeft = null;
    target.mTextViewTitle = null;
    target.mTextViewRight = null;
  }
}
