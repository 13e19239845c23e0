/*
 * Binds DemandView's title, demand name, time, butler row and butler name views by id and casts
 * each to its field's type; unbind nulls all five fields. A missing id or wrong view type makes
 * ButterKnife fail with the quoted field name.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class DemandView$$ViewBinder<T extends DemandView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_demand_name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.tv_demand_name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.tv_demand_time, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.tv_demand_time, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.layout_butler, "field 'mLayoutButler'");
    target.mLayoutButler = finder.castView(view, R.id.layout_butler, "field 'mLayoutButler'");
    view = finder.findRequiredView(source, R.id.tv_demand_bulter_name, "field 'mButlerName'");
    target.mButlerName = finder.castView(view, R.id.tv_demand_bulter_name, "field 'mButlerName'");
  }

  /**
   * Clears only the field references; the views stay in the hierarchy.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewName = null;
    target.mTextViewTime = null;
    target.mLayoutButler = null;
    target.mButlerName = null;
  }
}
