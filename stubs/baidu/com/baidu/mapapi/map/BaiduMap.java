/*
 * Stand-in for the Baidu map SDK's map controller, com.baidu.mapapi.map.BaiduMap, got from MapView.getMap().
 * Written from the app's calls. It keeps what is put on the map (overlays, info window, status, "my location"
 * data, the touch listener) as data, so the MapView can pan it and a test can read it or fire the listener.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    /** Where a new map looks before anything moves it: the centre of Beijing. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12f;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
    private InfoWindow infoWindow;
    private MyLocationData myLocationData;
    private OnMapTouchListener onMapTouchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Ignored here; the real BaiduMap turns its my-location layer on or off with this flag.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus, view.getWidth(), view.getHeight());
    }

    /** Same as setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return onMapTouchListener;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /**
     * The configuration is dropped here, while the real BaiduMap uses it to draw the my-location
     * marker.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /** One info window at a time: a new one replaces the shown one. */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** Moves the centre by a drag of (dx, dy) pixels, as a finger moves the map. */
    void panBy(float dx, float dy) {
        float zoom = mapStatus.zoom;
        double x = WebMercator.x(mapStatus.target.longitude, zoom) - dx;
        double y = WebMercator.y(mapStatus.target.latitude, zoom) - dy;
        mapStatus = new MapStatus(WebMercator.toLatLng(x, y, zoom), zoom);
    }
}
