/*
 * Relays lifecycle events of an owner to a LocationTools instance: ON_START calls startBaiDuGis
 * and ON_STOP calls closeBaiduGis. When a MethodCallsLogger is passed, each call runs only if the
 * logger approves it.
 */
package com.melsafen.cn.core.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LocationTools_LifecycleAdapter implements GeneratedAdapter {

    final LocationTools locationTools;

    LocationTools_LifecycleAdapter(LocationTools locationTools) {
        this.locationTools = locationTools;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass does nothing here; only the specific start and stop events dispatch.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("startBaiDuGis", 1)) {
                locationTools.startBaiDuGis();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("closeBaiduGis", 1)) {
                locationTools.closeBaiduGis();
            }
            return;
        }
    }
}
