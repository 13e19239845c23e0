/*
 * Holds the marker options that a map screen collects, and gives them to the map overlay base
 * class. MapTraceActivity adds to the same list that getOverlayOptions returns, so whatever the
 * list holds when addToMap runs is what gets drawn. Marker clicks and polyline clicks are both
 * answered with false.
 */
package com.evnonix.magic.page.order.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

final class MapOverlayManager extends OverlayManager {

    /**
     * Returned by reference, so callers fill and clear it directly. It starts empty.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
    final MapTraceActivity activity;

    MapOverlayManager(MapTraceActivity activity, BaiduMap baiduMap) {
        super(baiduMap);
        this.activity = activity;
    }

    /**
     * 覆写此方法以改变默认覆盖物的点击行为
     *
     * @param overlay 被点击的覆盖物
     */
    @Override
    public final boolean onPolylineClick(Polyline overlay) {
        return false;
    }

    /**
     * 覆写此方法以设置自定义的覆盖物
     */
    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        return overlayOptions;
    }


    @Override
    public final boolean onMarkerClick(Marker marker) {
        return false;
    }
}
