/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no Maven registry serves (and
 * which needs a native library and a key). A plain stand-in written from the app's callers: it
 * reports the position Android's LocationManager last knew, so that a test can set it.
 */
package com.baidu.location;

import android.location.Location;

/** One position fix. The coordinates are those the LocationManager gave, not converted. */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
