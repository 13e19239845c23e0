/*
 * Binds FeedbackActivity's submit button and suggestion field. The submit button is looked up once
 * and serves both as mButtonSubmit and as the view whose debounced click calls onSubmit. unbind
 * nulls both fields but keeps that listener.
 */
package com.evnonix.magic.page.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup covers both the field and the method, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mButtonSubmit' and method 'onSubmit'");
    target.mButtonSubmit = finder.castView(view, R.id.btn_submit, "field 'mButtonSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.et_suggestion, "field 'mEditTextSuggest'");
    target.mEditTextSuggest = finder.castView(view, R.id.et_suggestion, "field 'mEditTextSuggest'");
  }

  @Override public void unbind(T target) {
    target.mButtonSubmit = null;
    target.mEditTextSuggest = null;
  }
}
