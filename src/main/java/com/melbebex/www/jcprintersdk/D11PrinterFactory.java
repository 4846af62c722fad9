/*
 * Supplies the print task, info getter and info setter for one printer model. A new getter and
 * setter are created on every call, while the print task is a shared instance.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * d11的打印机工厂类
 */

public class D11PrinterFactory extends PrinterDriver {

    /**
     * 创建工厂方法
     *
     * @param modelType 型号类型
     */
    public D11PrinterFactory(int modelType) {
        // modelType is an inherited PrinterDriver field. The getter built below takes no model
        // type, so this value does not reach it from here.
        this.modelType = modelType;
    }

    @Override
    public PrintTask getPrintTask() {
        // Returns the shared instance from getInstance, not a new task.
        return DefaultPrintTask2.getInstance();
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
