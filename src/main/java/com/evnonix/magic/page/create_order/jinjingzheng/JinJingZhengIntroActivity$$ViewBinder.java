/*
 * Binds JinJingZhengIntroActivity's price, delivery-type and time text views into its fields and
 * attaches onNextClick to the next button. unbind nulls the three fields but does not remove the
 * button's listener.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class JinJingZhengIntroActivity$$ViewBinder<T extends JinJingZhengIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_jinjingzheng_confirm_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_deliver_type, "field 'mTextViewDeliverType'");
    target.mTextViewDeliverType = finder.castView(view, R.id.tv_jinjingzheng_confirm_deliver_type, "field 'mTextViewDeliverType'");
    view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_time, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.tv_jinjingzheng_confirm_time, "field 'mTextViewTime'");
    // The button is looked up only to attach the listener and is not stored in a field; a missing
    // id throws here as well.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextViewPrice = null;
    target.mTextViewDeliverType = null;
    target.mTextViewTime = null;
  }
}
