/*
 * Maps the short key "MaintainMainActivity" to that activity's fully qualified class name when
 * init runs.
 */
package com.melsafen.cn.maintenance;

import java.util.HashMap;

public class ActivityBridge
{
    public HashMap<String, String> activityInfos = new HashMap<String, String>();

    public void init()
    {
        activityInfos.put("MaintainMainActivity", MaintainMainActivity.class.getName());
    }
}
