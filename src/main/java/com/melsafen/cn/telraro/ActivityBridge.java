/*
 * Holds a public string-to-string map that starts empty. Because init has an empty body, nothing
 * here ever fills the map.
 */
package com.melsafen.cn.telraro;

import java.util.HashMap;

/**
 * Activity路由器
 */
public class ActivityBridge {

    public HashMap<String, String> activityInfos = new HashMap<>();

    public void init() {
    }
}
