/*
 * Stand-in for the Baidu map SDK's map view, com.baidu.mapapi.map.MapView.
 * Written from the app's calls (getMap, showZoomControls, onResume/onPause/onDestroy, inflation from a layout).
 * A plain View that renders what its BaiduMap keeps: no tiles, a plain ground with the markers' drawables,
 * the "my location" dot and the info window, placed by web-mercator projection around the map status.
 * Touches go to the map's OnMapTouchListener; a drag moves the centre; a tap on the info window clicks its view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final int GROUND_COLOR = Color.rgb(0xEE, 0xEA, 0xE0);
    private static final int MARKER_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);
    private static final int MY_LOCATION_COLOR = Color.rgb(0x19, 0x76, 0xD2);
    private static final float TAP_SLOP = 16f;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int infoLeft;
    private int infoTop;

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

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    // State, for tests.

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(GROUND_COLOR);
        MapStatus status = map.getMapStatus();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                drawMarker(canvas, (Marker) overlay, status);
            }
        }
        MyLocationData location = map.getMyLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            float x = screenX(new LatLng(location.latitude, location.longitude), status);
            float y = screenY(new LatLng(location.latitude, location.longitude), status);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 14f, paint);
            paint.setColor(MY_LOCATION_COLOR);
            canvas.drawCircle(x, y, 10f, paint);
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.getView() != null && window.getPosition() != null) {
            View content = window.getView();
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            infoLeft = Math.round(screenX(window.getPosition(), status) - content.getMeasuredWidth() / 2f);
            infoTop = Math.round(screenY(window.getPosition(), status) + window.getYOffset() - content.getMeasuredHeight());
            canvas.save();
            canvas.translate(infoLeft, infoTop);
            content.draw(canvas);
            canvas.restore();
        }
    }

    private void drawMarker(Canvas canvas, Marker marker, MapStatus status) {
        float x = screenX(marker.getPosition(), status);
        float y = screenY(marker.getPosition(), status);
        Drawable drawable = null;
        if (marker.getIcon() != null) {
            try {
                drawable = getResources().getDrawable(marker.getIcon().getResourceId());
            } catch (RuntimeException e) {
                drawable = null;
            }
        }
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // The point is at the bottom centre of the icon.
            drawable.setBounds(Math.round(x - w / 2f), Math.round(y - h), Math.round(x + w / 2f), Math.round(y));
            drawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MARKER_COLOR);
            canvas.drawCircle(x, y, 12f, paint);
        }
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
        if (window == null || window.getView() == null) {
            return;
        }
        View content = window.getView();
        if (x >= infoLeft && x < infoLeft + content.getWidth() && y >= infoTop && y < infoTop + content.getHeight()) {
            content.performClick();
        }
    }
}
