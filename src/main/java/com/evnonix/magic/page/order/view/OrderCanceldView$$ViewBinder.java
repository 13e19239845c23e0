/*
 * Binds OrderCanceldView's icon, cancel reason and cancel time views by id, casting the icon to
 * ImageView and the other two to TextView; unbind nulls all three. A missing id or wrong type
 * makes ButterKnife fail with the quoted field name.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class OrderCanceldView$$ViewBinder<T extends OrderCanceldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mImageViewIcon'");
    target.mImageViewIcon = finder.castView(view, R.id.iv_img, "field 'mImageViewIcon'");
    view = finder.findRequiredView(source, R.id.tv_cancel_reason, "field 'mTextViewCancelReason'");
    target.mTextViewCancelReason = finder.castView(view, R.id.tv_cancel_reason, "field 'mTextViewCancelReason'");
    view = finder.findRequiredView(source, R.id.tv_cancel_time, "field 'mTextViewCancelTime'");
    target.mTextViewCancelTime = finder.castView(view, R.id.tv_cancel_time, "field 'mTextViewCancelTime'");
  }

  @Override public void unbind(T target) {
    target.mImageViewIcon = null;
    target.mTextViewCancelReason = null;
    target.mTextViewCancelTime = null;
  }
}
