/*
 * Maps the key NTaskActivity to that activity's fully qualified class name, and stays empty until
 * init() is called.
 */
package com.melsafen.cn.task;

import java.util.HashMap;

public class ActivityBridge {

    public HashMap<String, String> activityInfos = new HashMap<String, String>();

    public void init() {
        activityInfos.put("NTaskActivity", com.melsafen.cn.task.NTaskActivity.class.getName());
    }
}
