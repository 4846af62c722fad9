/*
 * Caches printer facts: two version strings, the get-all-info support code and two RFID flags. The
 * defaults mean not read yet. setData copies every field from another instance, and refreshData
 * uses it with a fresh instance. The version getters return the stored strings, and the ...Number
 * getters parse them into doubles.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * 打印机信息缓存。版本号 "-1" 表示未读取，"-2" 表示读取失败
 */
public class PrinterInfo {

    /**
     * Stored as text, so "-1" and "-2" come back from the number getter as -1.0 and -2.0.
     */
    private String printerSoftwareVersion = "-1";
    private String printerHardwareVersion = "-1";
    /**
     * 是否支持一次读取全部信息：-3 不支持，-2 忙碌，其他为支持
     */
    private int isSupportGetPrinterInfo = 1;
    private boolean supportRfid = false;
    private boolean printerSupportrWriteRfid = false;

    public String getPrinterSoftwareVersion() {
        return printerSoftwareVersion;
    }

    public void setPrinterSoftwareVersion(String printerSoftwareVersion) {
        this.printerSoftwareVersion = printerSoftwareVersion;
    }

    public String getPrinterHardwareVersion() {
        return printerHardwareVersion;
    }

    public void setPrinterHardwareVersion(String printerHardwareVersion) {
        this.printerHardwareVersion = printerHardwareVersion;
    }

    public double getPrinterSoftwareVersionNumber() {
        return toNumber(printerSoftwareVersion);
    }

    public double getPrinterHardwareVersionNumber() {
        return toNumber(printerHardwareVersion);
    }

    public int getIsSupportGetPrinterInfo() {
        return isSupportGetPrinterInfo;
    }

    public void setIsSupportGetPrinterInfo(int isSupportGetPrinterInfo) {
        this.isSupportGetPrinterInfo = isSupportGetPrinterInfo;
    }

    public boolean isSupportRfid() {
        return supportRfid;
    }

    public void setSupportRfid(boolean supportRfid) {
        this.supportRfid = supportRfid;
    }

    public boolean isPrinterSupportrWriteRfid() {
        return printerSupportrWriteRfid;
    }

    public void setPrinterSupportrWriteRfid(boolean printerSupportrWriteRfid) {
        this.printerSupportrWriteRfid = printerSupportrWriteRfid;
    }

    public void setData(PrinterInfo info) {
        // A null argument leaves the cache unchanged.
        if (info == null) {
            return;
        }
        printerSoftwareVersion = info.printerSoftwareVersion;
        printerHardwareVersion = info.printerHardwareVersion;
        isSupportGetPrinterInfo = info.isSupportGetPrinterInfo;
        supportRfid = info.supportRfid;
        printerSupportrWriteRfid = info.printerSupportrWriteRfid;
    }

    /**
     * 断开或换打印机后清空缓存
     */
    public void refreshData() {
        // Copying a default instance resets the fields to "-1", "-1", 1, false and false.
        setData(new PrinterInfo());
    }

    private static double toNumber(String version) {
        try {
            // Example: "3.12" gives 3.12. Text such as "V3.1", or null, whose NullPointerException
            // from trim is caught, gives -1, the same as the unread marker.
            return Double.parseDouble(version.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
