/*
 * Maps the key "SubSuccDetailActivityByQrActivity" to that activity's class name once init runs.
 */
package com.melsafen.cn.stockmanage;

import java.util.HashMap;

public class ActivityBridge {
    public HashMap<String, String> activityInfos = new HashMap<>();

    public void init() {
        activityInfos.put("SubSuccDetailActivityByQrActivity", SubSuccDetailActivityByQrActivity.class.getName());
    }


}
