/*
 * Looks up the required name field by id in the bound source and assigns it to the activity;
 * unbind clears that reference again.
 */
package com.evnonix.magic.page.user_center;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class UserNameInputActivity$$ViewBinder<T extends UserNameInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_info_name, "field 'mEditTextName'");
    target.mEditTextName = finder.castView(view, R.id.et_user_info_name, "field 'mEditTextName'");
  }

  @Override public void unbind(T target) {
    target.mEditTextName = null;
  }
}
