/*
 * Maps the names of four activities in this package to their fully qualified class names. The map
 * stays empty until init is called, so callers must run init before any lookup.
 */
package com.melsafen.cn.transfer;

import java.util.HashMap;

public class ActivityBridge {
    public HashMap<String,String> activityInfos = new HashMap<>();



    public void init() {
        activityInfos.put("ChangeLineActivity", ChangeLineActivity.class.getName());
        activityInfos.put("ChangePromptActivity", ChangePromptActivity.class.getName());
        activityInfos.put("ChangeVmDeitActivity", ChangeVmDeitActivity.class.getName());
        activityInfos.put("ChaneLineQRCodeActivity", ChaneLineQRCodeActivity.class.getName());
    }

}
