/*
 * Supplies the driver's print task, info getter and info setter. modelType is stored, but
 * getPrintTask returns the shared B203PrintTask instance whatever its value, and the getter and
 * setter are new objects on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机构建类
 */
public class PrinterModelFactory extends PrinterDriver {
    /**
     * 构造方法
     *
     * @param modelType 打印机类型
     */
    public PrinterModelFactory(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public PrintTask getPrintTask() {
        return B203PrintTask.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new DefaultPrinterConfig();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new DefaultPrinterInfoSetter();
    }

}
