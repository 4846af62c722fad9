/*
 * Connection events for a listener; PrintJobRunner calls onDisConnect.
 */
package com.melbebex.www.jcprintersdk.callback;

/**
 * 打印机连接状态回调
 */
public interface Callback {

    void onConnectSuccess(String address);

    void onDisConnect();

    /**
     * 打印机固件异常
     */
    void onFirmErrors();
}
