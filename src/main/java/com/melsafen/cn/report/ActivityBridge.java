/*
 * Holds a public map of string activity info; init does nothing.
 */
package com.melsafen.cn.report;

import java.util.HashMap;

public class ActivityBridge {

    public HashMap<String,String> activityInfos = new HashMap<>();

    public void init(){
    }

}
