/*
 * Wires the views of a HomeActivity to its fields. bind looks up eighteen view ids in the given
 * source through the ButterKnife finder and stores each result in the matching field, and unbind
 * sets those same fields back to null. The description string passed with each lookup names the
 * target field, so a failed lookup or cast reports which binding broke. Each assignment writes a
 * package-visible field of the target directly, so this list must stay in step with the @Bind
 * fields of HomeActivity.
 */
package com.evnonix.magic.page.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

/**
 * T is bounded by HomeActivity, so the binder also accepts subclasses and writes the fields
 * declared on HomeActivity itself.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from source, so when
   * bind returns normally every field listed here holds a view. castView then casts to the field's
   * declared type, so a layout whose view type differs from the field fails here rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for each lookup, and each pair of lines uses the same id and
    // description in both calls, so a cast error refers to the view just found.
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'mNavigation'");
    target.mNavigation = finder.castView(view, R.id.navigation, "field 'mNavigation'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'mImageViewToolbarLeft'");
    target.mImageViewToolbarLeft = finder.castView(view, R.id.iv_toolbar_left, "field 'mImageViewToolbarLeft'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'mImageViewToolbarRight'");
    target.mImageViewToolbarRight = finder.castView(view, R.id.iv_toolbar_right, "field 'mImageViewToolbarRight'");
    view = finder.findRequiredView(source, R.id.rl_content_other, "field 'mLayoutOtherContent'");
    target.mLayoutOtherContent = finder.castView(view, R.id.rl_content_other, "field 'mLayoutOtherContent'");
    view = finder.findRequiredView(source, R.id.ll_service_list, "field 'mLayoutServiceList'");
    target.mLayoutServiceList = finder.castView(view, R.id.ll_service_list, "field 'mLayoutServiceList'");
    view = finder.findRequiredView(source, R.id.cl_service_hint, "field 'mLayoutServiceHint'");
    target.mLayoutServiceHint = finder.castView(view, R.id.cl_service_hint, "field 'mLayoutServiceHint'");
    view = finder.findRequiredView(source, R.id.fl_butler_container, "field 'mLayoutButlerContainer'");
    target.mLayoutButlerContainer = finder.castView(view, R.id.fl_butler_container, "field 'mLayoutButlerContainer'");
    view = finder.findRequiredView(source, R.id.v_butler_mask, "field 'mViewButlerMask'");
    // mViewButlerMask is declared as a plain View, so the found view is assigned without castView.
    target.mViewButlerMask = view;
    view = finder.findRequiredView(source, R.id.lv_service_list, "field 'mListViewService'");
    target.mListViewService = finder.castView(view, R.id.lv_service_list, "field 'mListViewService'");
    view = finder.findRequiredView(source, R.id.butler, "field 'mButlerView'");
    target.mButlerView = finder.castView(view, R.id.butler, "field 'mButlerView'");
    view = finder.findRequiredView(source, R.id.iv_kd, "field 'mImageViewKd'");
    target.mImageViewKd = finder.castView(view, R.id.iv_kd, "field 'mImageViewKd'");
    view = finder.findRequiredView(source, R.id.iv_show_service_list, "field 'mImageViewShowServiceList'");
    target.mImageViewShowServiceList = finder.castView(view, R.id.iv_show_service_list, "field 'mImageViewShowServiceList'");
    view = finder.findRequiredView(source, R.id.iv_close_service_list, "field 'mImageViewCloseServiceList'");
    target.mImageViewCloseServiceList = finder.castView(view, R.id.iv_close_service_list, "field 'mImageViewCloseServiceList'");
    view = finder.findRequiredView(source, R.id.iv_show_butler, "field 'mImageViewShowButler'");
    target.mImageViewShowButler = finder.castView(view, R.id.iv_show_butler, "field 'mImageViewShowButler'");
    view = finder.findRequiredView(source, R.id.iv_close_butler, "field 'mImageViewCloseButler'");
    target.mImageViewCloseButler = finder.castView(view, R.id.iv_close_butler, "field 'mImageViewCloseButler'");
    view = finder.findRequiredView(source, R.id.rl_tip_container, "field 'mLayoutTipContainer'");
    target.mLayoutTipContainer = finder.castView(view, R.id.rl_tip_container, "field 'mLayoutTipContainer'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTextViewTip'");
    target.mTextViewTip = finder.castView(view, R.id.tv_tip, "field 'mTextViewTip'");
  }

  /**
   * Clears all eighteen fields set in bind so the target no longer holds the views. A field added
   * to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mNavigation = null;
    target.mImageViewToolbarLeft = null;
    target.mImageViewToolbarRight = null;
    target.mLayoutOtherContent = null;
    target.mLayoutServiceList = null;
    target.mLayoutServiceHint = null;
    target.mLayoutButlerContainer = null;
    target.mViewButlerMask = null;
    target.mListViewService = null;
    target.mButlerView = null;
    target.mImageViewKd = null;
    target.mImageViewShowServiceList = null;
    target.mImageViewCloseServiceList = null;
    target.mImageViewShowButler = null;
    target.mImageViewCloseButler = null;
    target.mLayoutTipContainer = null;
    target.mTextViewTip = null;
  }
}
