/*
 * Picks the components for a model type: type 1 gets BothSidesTrimPageTask, type 2 gets
 * PrintTaskSingletonF, and type 0 or any other value, such as 7, gets BothSidesTrimPolicy. Each
 * call makes a new info getter, which receives the model type, and a new setter.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class MultiModelPrinterConfig extends BasePrinterFactory {


	public MultiModelPrinterConfig(int modelType) {
		super(modelType);
	}

	@Override

	public PrintTask getPrintTask() {
		switch (modelType) {
			case 1:
				return BothSidesTrimPageTask.getInstance();
			case 2:
				return PrintTaskSingletonF.getInstance();

			default:
			case 0:
				return BothSidesTrimPolicy.getInstance();
		}
	}

	@Override
	public PrinterInfoGetter getInfoGetter() {
		return new DefaultPrinterInfoGetter(modelType);
	}

	@Override
	public PrinterInfoSetter getInfoSetter() {
		return new ExtendedPrinterInfoSetter();
	}
}
