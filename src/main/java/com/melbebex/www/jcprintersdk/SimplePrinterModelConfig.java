/*
 * Stores the model type, but none of the three getters reads it. Every model gets its task from
 * PageSizeCalculator.getInstance() and a new PrinterInfoQuery2 and DefaultPrinterInfoSetter on
 * each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class SimplePrinterModelConfig extends PrinterDriver {

    public SimplePrinterModelConfig(int modelType) {
	this.modelType = modelType;
    }

    @Override
    public PrintTask getPrintTask() {

		return PageSizeCalculator.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
	return new PrinterInfoQuery2();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
	return new DefaultPrinterInfoSetter();
    }
}
