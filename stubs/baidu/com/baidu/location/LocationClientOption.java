/*
 * Stand-in for the Baidu location SDK's request settings, com.baidu.location.LocationClientOption.
 * Written from the app's calls setOpenGps, setAddrType, setCoorType, setScanSpan, setLocationMode(Hight_Accuracy).
 * It keeps the settings; the stand-in client reports the same fix whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; the real enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String addrType;
    private String coorType;
    private int scanSpan;
    private LocationMode locationMode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    @Override
    public String toString() {
        return "LocationClientOption{openGps=" + openGps + ", addrType=" + addrType + ", coorType=" + coorType
                + ", scanSpan=" + scanSpan + ", locationMode=" + locationMode + "}";
    }
}
