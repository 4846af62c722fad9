/*
 * Chooses the print task from modelType and hands out setter and getter objects for the printer
 * type given to the constructor.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * @description: 负责提供打印job,获取设置参数接口
 */

public class PrinterFactory extends BasePrinterFactory {
    @Override
    public PrintTask getPrintTask() {
        // modelType 1 and any unmatched value share the B16NewPrintTask2 instance; only 2 selects
        // D3PrintTask.
        if (modelType == 1) {
            return B16NewPrintTask2.getInstance();
        } else if (modelType == 2) {
            return D3PrintTask.getInstance();
        }
        return B16NewPrintTask2.getInstance();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        // A new setter is built on each call, as is the getter below.
        return new PrinterSetterImpl();
    }

    public PrinterFactory(int printerType) {
        super(printerType);
    }



    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new SizedPrinterCommand(0);
    }
}
