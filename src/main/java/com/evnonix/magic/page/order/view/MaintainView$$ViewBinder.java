/*
 * Binds MaintainView's item list and title views by id, casting the list to NoScrollListview and
 * the title to TextView; unbind nulls both fields. A missing or mistyped view fails with the
 * quoted field name.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.view.widget.autoFitLayout.NoScrollListview;

public class MaintainView$$ViewBinder<T extends MaintainView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_maintain, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_maintain, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTextViewTitle = null;
  }
}
