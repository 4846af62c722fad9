package com.melsafen.cn.daily;

import com.melsafen.cn.daily.productRotate.ProductRotateTaskActivity;

import java.util.HashMap;

public class ActivityBridge {

    public HashMap<String, String> activityInfos = new HashMap<>();

    /**
     * Maps short activity names to fully qualified class names, so callers can look up a screen by
     * its plain key string.
     */
    public void init() {
        activityInfos.put("HistoryActivity", HistoryActivity.class.getName());
        activityInfos.put("VmChannelActivity", VmChannelActivity.class.getName());
        activityInfos.put("BarCodeSkipActivity", BarCodeSkipActivity.class.getName());
        activityInfos.put("ProductRotateTaskActivity", ProductRotateTaskActivity.class.getName());
        activityInfos.put("QueryStockActivity", QueryStockActivity.class.getName());
    }
}
