/*
 * Driver whose print task depends on the model type given at construction, while the info getter
 * and setter types are fixed.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 根据类型选择打印任务的打印机驱动
 */
public class PrinterModelSdk extends PrinterDriver {


    public PrinterModelSdk(int type) {
        super();
        this.modelType = type;
    }

    @Override
    public PrintTask getPrintTask() {
        // Type 1 gets P1PrintTask; every other value, including 0 and negatives, gets
        // P1PrintTask2.
        if (modelType == 1) {
            return P1PrintTask.getInstance();
        } else {
            return P1PrintTask2.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // A new getter is built on each call, unlike the shared print-task singletons.
        return new LegacyPrinterInfoGetter();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new D10PrinterInfoSetter();
    }
}
