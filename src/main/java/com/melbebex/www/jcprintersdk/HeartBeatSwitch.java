/*
 * Holds one shared on/off flag for sending heartbeat packets. setEnabled logs the change before
 * storing it, and the field is volatile so other threads reading through isEnabled see the latest
 * value. Heartbeats are on by default.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.LogFileUtils;

/**
 * @Description: 是否发送心跳包
 */
public class HeartBeatSwitch {

    public volatile boolean isOpenHeartBeat = true;
    public static HeartBeatSwitch instance;

    public static HeartBeatSwitch getInstance() {
        if (instance == null) {
            instance = new HeartBeatSwitch();
        }
        return instance;
    }

    /**
     * 设置心跳开关的状态
     *
     * @param enable true为心跳开启，false为心跳停止
     */
    public void setEnabled(boolean enable){
        LogFileUtils.e("HeartBeatConstant","SDK-功能测试-心跳是否打开："+(enable ? "心跳开启" : "心跳停止"));
        this.isOpenHeartBeat = enable;
    }

    /**
     * 获取心跳的开关状态
     *
     * @return 心跳开关状态
     */
    public boolean isEnabled(){
        return this.isOpenHeartBeat;
    }
}
