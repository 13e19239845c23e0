/*
 * Butter Knife view binder for ServicingView. bind finds the start time, end time, end-time row
 * and image grid by id, casts each to its field's type and assigns it to the target. unbind nulls
 * all four. findRequiredView throws, naming the field, if an id is missing from the source.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class ServicingView$$ViewBinder<T extends ServicingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTextViewStartTime'");
    target.mTextViewStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTextViewStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTextViewEndTime'");
    target.mTextViewEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTextViewEndTime'");
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'mLayoutEndTime'");
    target.mLayoutEndTime = finder.castView(view, R.id.ll_end_time, "field 'mLayoutEndTime'");
    view = finder.findRequiredView(source, R.id.gv_carimgs, "field 'mGridViewImages'");
    target.mGridViewImages = finder.castView(view, R.id.gv_carimgs, "field 'mGridViewImages'");
  }

  /**
   * Clears the four fields set in bind so the target releases its views.
   */
  @Override public void unbind(T target) {
    target.mTextViewStartTime = null;
    target.mTextViewEndTime = null;
    target.mLayoutEndTime = null;
    target.mGridViewImages = null;
  }
}
