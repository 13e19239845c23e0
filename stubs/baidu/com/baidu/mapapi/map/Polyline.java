/*
 * Stand-in for the Baidu map SDK's line overlay, com.baidu.mapapi.map.Polyline.
 * The app names it only as the argument of OverlayManager.onPolylineClick and never draws one.
 */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    Polyline() {
    }
}
