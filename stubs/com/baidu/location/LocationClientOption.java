/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no Maven registry serves (and
 * which needs a native library and a key). A plain stand-in written from the app's callers: it
 * reports the position Android's LocationManager last knew, so that a test can set it.
 */
package com.baidu.location;

/**
 * How a LocationClient locates: whether it may use GPS, and how often it reports (a scan span
 * under 1000 ms means once). Coordinate type, address and product name are kept only.
 */
public class LocationClientOption {

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    boolean isOpenGps() {
        return openGps;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
