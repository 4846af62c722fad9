package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactory2 extends LayerProductAdapter {
    public int printerModel;

    public PrinterFactory2(int printerModel) {
        super();
        this.printerModel = printerModel;
    }

    @Override
    public PrintTask createPrintTask() {
        // Models 1 and 2 get their own tasks; every other value falls back to DefaultPrintTask.
        if (this.printerModel == 1) {
            return Type1PrintTask.getInstance();
        } else if (this.printerModel == 2) {
            return Type2PrintTask.getInstance();
        } else {
            return DefaultPrintTask.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter createInfoGetter() {
        return new D11PrinterInfoGetter2();
    }

    @Override
    public PrinterInfoSetter createInfoSetter() {
        return new D11PrinterInfoSetter();
    }
}
