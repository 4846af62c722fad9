package com.melsafen.cn.boxreplenish;

import java.util.HashMap;

/**
 * Activity bridge of the box-replenish module. Its screens are opened directly, not by key, so
 * init() registers nothing.
 */
public class ActivityBridge {
    public HashMap<String, String> activityInfos = new HashMap<>();

    public void init() {
    }
}
