/*
 * Binds CompleteView's title and description text views by id and fails with the quoted field name
 * if either is missing or is not a TextView; unbind sets both fields back to null.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class CompleteView$$ViewBinder<T extends CompleteView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTextViewDesc'");
    target.mTextViewDesc = finder.castView(view, R.id.tv_desc, "field 'mTextViewDesc'");
  }

  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewDesc = null;
  }
}
