/*
 * Supplies the print task, info getter and info setter for the model number given to the
 * constructor. Model 1 gets the ContinuousLabelConfig singleton and every other model the
 * PageSizeSender singleton. The getter and setter are new objects on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactory2 extends PrinterDriver {

    public PrinterFactory2(int printerModel) {
        super();
        this.modelType = printerModel;
    }

    @Override
    public PrintTask getPrintTask() {
        // Models 1 and 2 get their own tasks; every other value falls back to PageSizeSender.
        if (modelType == 1) {
            return ContinuousLabelConfig.getInstance();
        } else if (modelType == 2) {
            return PageSizeSender.getInstance();
        } else {
            return PageSizeSender.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new D11PrinterInfoGetter2();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new D11PrinterInfoSetter();
    }
}
