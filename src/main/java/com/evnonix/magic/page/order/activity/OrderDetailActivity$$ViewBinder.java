/*
 * Binds the order detail layout into the activity. bind looks up the step list and the map trace
 * image by id, stores them in the target's fields and routes the image's clicks to jumpToMapTrace.
 * unbind clears both fields, so the views are not held once the screen is torn down.
 */
package com.evnonix.magic.page.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order_detail, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_order_detail, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_map_trace, "field 'mImageViewMapTrace' and method 'jumpToMapTrace'");
    target.mImageViewMapTrace = finder.castView(view, R.id.iv_map_trace, "field 'mImageViewMapTrace'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the first
    // one has been handled, so a quick double tap opens the map trace screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.jumpToMapTrace();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mImageViewMapTrace = null;
  }
}
