/*
 * Builds the print task, the info getter and the info setter for one printer family, choosing by
 * the modelType given to the constructor. The print task is a shared instance, while the getter
 * and setter are created fresh on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterDriverModel1792 extends BasePrinterFactory {


    public PrinterDriverModel1792(int type) {
        super(type);
    }

    @Override
    public PrintTask getPrintTask() {
		// type 1 and 2 pick their own tasks; every other value falls back to
		// B16PrintTask.getInstance.
		if (modelType == 1) {
			return B16NewPrintTask.getInstance();
		}else if (modelType == 2) {
        	return BasicPrintTask.getInstance();
		}else{
			return B16PrintTask.getInstance();
		}


    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // A new getter is built on each call and told the modelType, so its behaviour can differ
        // by model.
        return new ExtendedPrinterInfoGetter(modelType);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        // Unlike the getter, the setter gets no model type.
        return new LabelPrinterInfoSetter();
    }
}
