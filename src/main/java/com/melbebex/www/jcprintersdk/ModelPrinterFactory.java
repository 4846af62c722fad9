/*
 * Uses the same model switch as BasePrinterFactory but maps it to a different set of tasks, and
 * returns RfidPrinterInfoGetter and ExtendedPrinterInfoSetter.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机工厂类
 */

public class ModelPrinterFactory extends BasePrinterFactory {

    public ModelPrinterFactory(int printerModel) {
        super(printerModel);
    }


    @Override
    public PrintTask getPrintTask() {
        PrintTask printTask;
        // Codes 1 and 2 select their own singletons, and any other code uses D110PrintTask.
        // getInfoGetter and getInfoSetter build new objects on every call.
        if (modelType == 1) {
            printTask = B16NewPrintTaskSingleton.getInstance();
        } else if (modelType == 2) {
            printTask = ThermalPrintTask.getInstance();
        } else {
            printTask = D110PrintTask.getInstance();
        }
        return printTask;
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new RfidPrinterInfoGetter(modelType);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new ExtendedPrinterInfoSetter();
    }

}
