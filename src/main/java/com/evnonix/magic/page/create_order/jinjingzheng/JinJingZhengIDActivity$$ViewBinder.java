/*
 * Binds the views of JinJingZhengIDActivity: bind looks up the ID-card input and the next button
 * in source and casts them into the activity's fields, and unbind sets both fields back to null.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class JinJingZhengIDActivity$$ViewBinder<T extends JinJingZhengIDActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when the id is absent, so the layout
   * must contain both views before onCreate can go on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_jinjingzheng_idcard, "field 'mJinjingzhengIDCard'");
    target.mJinjingzhengIDCard = finder.castView(view, R.id.et_jinjingzheng_idcard, "field 'mJinjingzhengIDCard'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.btn_next, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.mJinjingzhengIDCard = null;
    target.mNext = null;
  }
}
