/*
 * Wires the picker's layout views into the activity's package-visible fields and clears them
 * again. bind looks up each id in the given source and casts the view to the field's declared
 * type. unbind sets all nine fields back to null so the activity no longer holds the views after
 * teardown.
 */
package com.evnonix.magic.page.position.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.evnonix.magic.R;

public class PositionSelActivity$$ViewBinder<T extends PositionSelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here, and the quoted
   * field name appears in that error. onCreate calls this before setting any listener, so the
   * listeners can use the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_return, "field 'mButtonReturn'");
    target.mButtonReturn = finder.castView(view, R.id.btn_return, "field 'mButtonReturn'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTextViewSearch'");
    target.mTextViewSearch = finder.castView(view, R.id.tv_search, "field 'mTextViewSearch'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mButtonOK'");
    target.mButtonOK = finder.castView(view, R.id.btn_ok, "field 'mButtonOK'");
    view = finder.findRequiredView(source, R.id.mv_location, "field 'mMapViewLocation'");
    target.mMapViewLocation = finder.castView(view, R.id.mv_location, "field 'mMapViewLocation'");
    view = finder.findRequiredView(source, R.id.lv_poi_result, "field 'mListViewPoiResult'");
    target.mListViewPoiResult = finder.castView(view, R.id.lv_poi_result, "field 'mListViewPoiResult'");
    view = finder.findRequiredView(source, R.id.pb_geo_search, "field 'mProgressBarGeoSearch'");
    target.mProgressBarGeoSearch = finder.castView(view, R.id.pb_geo_search, "field 'mProgressBarGeoSearch'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTextViewEmpty'");
    target.mTextViewEmpty = finder.castView(view, R.id.tv_empty, "field 'mTextViewEmpty'");
    view = finder.findRequiredView(source, R.id.iv_location, "field 'mImageViewLocation'");
    target.mImageViewLocation = finder.castView(view, R.id.iv_location, "field 'mImageViewLocation'");
  }

  /**
   * Must mirror bind: a field filled in bind but not cleared here would keep its view reachable
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mButtonReturn = null;
    target.mTextViewSearch = null;
    target.mButtonOK = null;
    target.mMapViewLocation = null;
    target.mListViewPoiResult = null;
    target.mProgressBarGeoSearch = null;
    target.mTextViewEmpty = null;
    target.mImageViewLocation = null;
  }
}
