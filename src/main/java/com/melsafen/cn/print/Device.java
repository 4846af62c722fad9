package com.melsafen.cn.print;

/**
 * A Bluetooth printer found in the scan: name, address and state (10 not paired, 12 paired,
 * 14 connected).
 */
public class Device {
    private String deviceName;
    private String deviceAddress;
    private int deviceStatus;

    public Device(String deviceName, String deviceAddress, int deviceStatus) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceConnectStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
