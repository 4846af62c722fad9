/*
 * Holds a public name-to-string map, and init adds no entries to it.
 */
package com.melsafen.cn.tools;

import java.util.HashMap;

public class ActivityBridge {
    public HashMap<String,String> activityInfos = new HashMap<>();



    public void init() {
    }

}
