/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no Maven registry serves (and
 * which needs a native library and a key). A plain stand-in written from the app's callers: it
 * reports the position Android's LocationManager last knew, so that a test can set it.
 */
package com.baidu.location;

/** Told each position fix while its LocationClient runs. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
