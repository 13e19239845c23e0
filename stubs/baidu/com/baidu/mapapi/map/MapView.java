/*
 * Stand-in for the Baidu map SDK's map view, com.baidu.mapapi.map.MapView.
 * Written from the app's calls (getMap, showZoomControls, onResume/onPause/onDestroy, inflation from a layout).
 * A plain View that draws nothing; its BaiduMap keeps what is put on the map.
 * Touches go to the map's OnMapTouchListener; a drag moves the centre; a tap on the info window clicks its view,
 * the window placed above its point by web-mercator projection around the map status.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final float TAP_SLOP = 16f;

    private final BaiduMap map = new BaiduMap(this);

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Ignored here; the real MapView shows or hides its zoom buttons with this flag.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here, as are onPause and onDestroy; the real MapView needs these calls from the
     * activity to resume, pause and free its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private float screenX(LatLng point, MapStatus status) {
        return (float) (WebMercator.x(point.longitude, status.zoom) - WebMercator.x(status.target.longitude, status.zoom))
                + getWidth() / 2f;
    }

    private float screenY(LatLng point, MapStatus status) {
        return (float) (WebMercator.y(point.latitude, status.zoom) - WebMercator.y(status.target.latitude, status.zoom))
                + getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapTouchListener listener = map.getOnMapTouchListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                map.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                map.panBy(event.getX() - lastX, event.getY() - lastY);
                if (Math.abs(event.getX() - downX) < TAP_SLOP && Math.abs(event.getY() - downY) < TAP_SLOP) {
                    clickInfoWindowAt(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onTouch(event);
        }
        return true;
    }

    private void clickInfoWindowAt(float x, float y) {
        InfoWindow window = map.getInfoWindow();
        if (window == null || window.getView() == null || window.getPosition() == null) {
            return;
        }
        View content = window.getView();
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        MapStatus status = map.getMapStatus();
        int infoLeft = Math.round(screenX(window.getPosition(), status) - content.getMeasuredWidth() / 2f);
        int infoTop = Math.round(screenY(window.getPosition(), status) + window.getYOffset() - content.getMeasuredHeight());
        if (x >= infoLeft && x < infoLeft + content.getMeasuredWidth()
                && y >= infoTop && y < infoTop + content.getMeasuredHeight()) {
            content.performClick();
        }
    }
}
