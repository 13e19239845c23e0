/*
 * Binds MapTrackView's start and end time texts, shop link text, shop row and end-time row by id
 * and casts each to its field's type; unbind nulls all five. A missing id or wrong type makes
 * ButterKnife fail with the quoted field name.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class MapTrackView$$ViewBinder<T extends MapTrackView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTextViewStartTime'");
    target.mTextViewStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTextViewStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTextViewEndTime'");
    target.mTextViewEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTextViewEndTime'");
    view = finder.findRequiredView(source, R.id.tv_track_shop, "field 'mTextViewTrackShop'");
    target.mTextViewTrackShop = finder.castView(view, R.id.tv_track_shop, "field 'mTextViewTrackShop'");
    view = finder.findRequiredView(source, R.id.ll_track_shop, "field 'mLayoutShop'");
    target.mLayoutShop = finder.castView(view, R.id.ll_track_shop, "field 'mLayoutShop'");
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'mLayoutEndTime'");
    target.mLayoutEndTime = finder.castView(view, R.id.ll_end_time, "field 'mLayoutEndTime'");
  }

  /**
   * Clears only the field references. The click listener that MapTrackView sets on the shop text
   * stays on that view.
   */
  @Override public void unbind(T target) {
    target.mTextViewStartTime = null;
    target.mTextViewEndTime = null;
    target.mTextViewTrackShop = null;
    target.mLayoutShop = null;
    target.mLayoutEndTime = null;
  }
}
