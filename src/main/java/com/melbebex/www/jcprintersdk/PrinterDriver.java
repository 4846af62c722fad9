/*
 * Abstract base for a model's driver. Subclasses provide the print task, info getter and info
 * setter. getProtocolType returns the public modelType field, which the class itself never sets.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机驱动：按型号给出打印任务、信息读取和参数设置
 */
public abstract class PrinterDriver {

    /**
     * 连接应答对应的协议类型：0 为 V1，1 为 V2，2 为 V3
     */
    public int modelType;

    public abstract PrintTask getPrintTask();

    public abstract PrinterInfoGetter getInfoGetter();

    public abstract PrinterInfoSetter getInfoSetter();

    public int getProtocolType() {
        return modelType;
    }
}
