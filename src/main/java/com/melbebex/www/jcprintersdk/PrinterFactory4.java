/*
 * Connects a printer model's parts: one shared print task instance, plus a new info getter and a
 * new info setter on every call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactory4 extends PrinterDriver {
    @Override
    public PrintTask getPrintTask() {
        return SingletonPrintTaskFactory.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new LegacyPrinterInfoGetter();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new DefaultPrinterModel();
    }
}
