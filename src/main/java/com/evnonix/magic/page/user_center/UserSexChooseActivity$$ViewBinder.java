/*
 * Attaches debounced click listeners to the male and female rows, which call the chooser's
 * handlers; there are no bound fields, so unbind has nothing to clear.
 */
package com.evnonix.magic.page.user_center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class UserSexChooseActivity$$ViewBinder<T extends UserSexChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both rows are required, and a layout lacking either id makes bind fail with the quoted
    // method description.
    view = finder.findRequiredView(source, R.id.ll_user_info_sex_male, "method 'onMaleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_info_sex_female, "method 'onFemaleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
