/*
 * Binds RecommendAdvisorActivity's mTag field to the tv_tag view, failing with the quoted field
 * name if the layout lacks it. unbind clears the field, so the activity drops its reference.
 */
package com.evnonix.magic.page.create_order.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class RecommendAdvisorActivity$$ViewBinder<T extends com.evnonix.magic.page.create_order.guide.RecommendAdvisorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.tv_tag, "field 'mTag'");
  }

  @Override
  public void unbind(T target) {
    target.mTag = null;
  }
}
