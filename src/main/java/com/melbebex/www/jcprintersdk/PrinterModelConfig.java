/*
 * Supplies print task and info components for a model type stored in the inherited modelType
 * field. Only getPrintTask reads the type. The getter and setter are new PrinterQueryImpl and
 * DefaultPrinterInfoSetter objects on every call, while print tasks come from each class's
 * getInstance.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterModelConfig extends PrinterDriver {


    public PrinterModelConfig(int printTaskType) {
        this.modelType = printTaskType;
    }

    @Override

    public PrintTask getPrintTask() {
        // Only type 1 selects RightCutPrintTask. Every other value, unknown ones included, falls
        // back to ContinuousLabelConfig.
        switch (modelType) {
            case 1:
                return RightCutPrintTask.getInstance();
            default:
                return ContinuousLabelConfig.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new PrinterQueryImpl();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new DefaultPrinterInfoSetter();
    }
}
