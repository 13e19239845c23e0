/*
 * Wires the trace screen's map view into its activity. bind finds the required view by id in the
 * source, fails if it is absent, and casts it to MapView. unbind sets the field back to null.
 */
package com.evnonix.magic.page.order.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.evnonix.magic.R;

public class MapTraceActivity$$ViewBinder<T extends com.evnonix.magic.page.order.activity.MapTraceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mv_map, "field 'mMapView'");
        target.mMapView = finder.<MapView>castView(view, R.id.mv_map, "field 'mMapView'");
    }

    @Override public void unbind(T target) {
        target.mMapView = null;
    }
}
