/*
 * Stand-in for the Baidu location SDK's fix, com.baidu.location.BDLocation.
 * Written from the app's reads: getLocType() against TypeGpsLocation / TypeNetWorkLocation, getLatitude(),
 * getLongitude(), getRadius(). A test builds one with the setters and hands it to LocationClient.setTestLocation.
 */
package com.baidu.location;

/**
 * Type values here (GPS 1, network 2) differ from the real SDK's 61 and 161, so only comparisons
 * against these constants behave alike.
 */
public class BDLocation {
    /** No fix could be had. */
    public static final int TypeNone = 0;
    /** A fix from satellites. */
    public static final int TypeGpsLocation = 1;
    /** A fix from the network (cells, Wi-Fi). */
    public static final int TypeNetWorkLocation = 2;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private float radius;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
