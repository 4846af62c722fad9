package com.melsafen.cn;

import com.melsafen.cn.print.ConnectPrinterActivity;
import com.melsafen.cn.setting.GesturePassActivity;

import java.util.HashMap;

/**
 * Activity bridge of the main module: the screens other modules open by key (the home screen after
 * a sign-out, the gesture lock, the printer connection).
 */
public class ActivityBridge {
    public HashMap<String, String> activityInfos = new HashMap<>();

    public void init() {
        activityInfos.put("MainActivity", MainActivity.class.getName());
        activityInfos.put("GesturePassActivity", GesturePassActivity.class.getName());
        activityInfos.put("ConnectPrinterActivity", ConnectPrinterActivity.class.getName());
    }
}
