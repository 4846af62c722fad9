/*
 * Driver for the 775 model: passes modelType to its superclass and keeps a software version
 * string, "-1" until setSoftwareVersion replaces it.
 */
package com.melbebex.www.jcprintersdk;

/**
 * 775 型号的打印机驱动，连接时记下打印机的软件版本号
 */
public class PrinterDriverModel775 extends MultiModelPrinterConfig {

    public String softwareVersion = "-1";

    public PrinterDriverModel775(int modelType) {
        super(modelType);
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
