/*
 * Picks the print task, info getter and info setter for the printer model code stored in
 * modelType. The print task is a shared singleton chosen by that code. The getter and setter are
 * new objects on every call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机工厂类
 */

public class BasePrinterFactory extends PrinterDriver {

    public BasePrinterFactory(int printerModel) {
        this.modelType = printerModel;
    }

    @Override
    public PrintTask getPrintTask() {
        PrintTask printTask;
        // Codes 1 and 2 have their own tasks. Every other value, including 0 or a negative code,
        // falls through to D11PrintTask.
        if (modelType == 1) {
            printTask = ClearCheckPrintJob.getInstance();
        } else if (modelType == 2) {
            printTask = TrimmedPrintTask.getInstance();
        } else {
            printTask = D11PrintTask.getInstance();
        }

        return printTask;
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new D11PrinterInfoGetter(modelType);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new PrinterSettings();
    }
}
