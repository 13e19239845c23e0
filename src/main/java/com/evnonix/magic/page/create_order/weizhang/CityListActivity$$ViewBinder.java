/*
 * Wires the four view fields of CityListActivity to their layout ids and clears them again. bind
 * finds each required view in the source and casts it to the field's type, so a missing id or a
 * wrong view type fails at bind time with a message naming the field. unbind nulls the same four
 * fields so the activity stops referring to those views.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

// Generated code from Butter Knife. Do not modify!
public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_weizhang_province, "field 'mListProvince'");
    target.mListProvince = finder.castView(view, R.id.lv_weizhang_province, "field 'mListProvince'");
    view = finder.findRequiredView(source, R.id.lv_weizhang_city, "field 'mListCity'");
    target.mListCity = finder.castView(view, R.id.lv_weizhang_city, "field 'mListCity'");
    view = finder.findRequiredView(source, R.id.fl_above, "field 'mFrameLayoutAbove'");
    target.mFrameLayoutAbove = finder.castView(view, R.id.fl_above, "field 'mFrameLayoutAbove'");
    view = finder.findRequiredView(source, R.id.fl_behind, "field 'mFrameLayoutBehind'");
    target.mFrameLayoutBehind = finder.castView(view, R.id.fl_behind, "field 'mFrameLayoutBehind'");
  }

  /**
   * Must clear exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.mListProvince = null;
    target.mListCity = null;
    target.mFrameLayoutAbove = null;
    target.mFrameLayoutBehind = null;
  }
}
