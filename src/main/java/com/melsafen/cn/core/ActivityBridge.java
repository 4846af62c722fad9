package com.melsafen.cn.core;

import java.util.HashMap;

/**
 * Activity bridge of the core module, loaded first by ActivityBridgeLoader. No core screen is
 * looked up by key, so init() registers nothing.
 */
public class ActivityBridge {
    public HashMap<String, String> activityInfos = new HashMap<>();

    public void init() {
    }
}
