/*
 * Binds UserInfoActivity's views and click handlers. bind looks up the three text views by id and
 * stores them in the activity's fields. It then attaches debounced click listeners to the name and
 * sex rows, which call the activity's handlers. unbind clears the three fields again.
 */
package com.evnonix.magic.page.user_center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout
    // bound here must contain all five ids.
    view = finder.findRequiredView(source, R.id.tv_user_info_name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.tv_user_info_name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.tv_user_info_sex, "field 'mTextViewSex'");
    target.mTextViewSex = finder.castView(view, R.id.tv_user_info_sex, "field 'mTextViewSex'");
    view = finder.findRequiredView(source, R.id.tv_user_info_mobile, "field 'mTextViewMobile'");
    target.mTextViewMobile = finder.castView(view, R.id.tv_user_info_mobile, "field 'mTextViewMobile'");
    view = finder.findRequiredView(source, R.id.ll_user_info_name_container, "method 'onClickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_info_sex_container, "method 'onClickSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewName = null;
    target.mTextViewSex = null;
    target.mTextViewMobile = null;
  }
}
