/*
 * Wraps a zpSDK Bluetooth printer. Construction creates the printer and a BluetoothPageJob bound
 * to it and the context, and the remaining methods delegate to that printer.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import zpSDK.zpSDK.PrinterInterface;
import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 封装 zpSDK 蓝牙打印机对象
 */
public class BluetoothPrinterSdk extends PrinterDriver {

    public Context context;
    public zpBluetoothPrinter printer;
    public PrintTask printTask;

    public BluetoothPrinterSdk(Context context) {
        super();
        if (context == null) {
            PrintLogger.error(BluetoothPrinterSdk.class.getSimpleName(), "constructor", "context is null!");
        }
        this.context = context;

        // Because initPrinter is final, a subclass cannot change what runs here during
        // construction. A null context is only logged and is still handed to the page job.
        initPrinter();
    }

    @Override
    public PrintTask getPrintTask() {
        return printTask;
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // Returns null here and in getInfoSetter, so callers must check before use.
        return null;
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return null;
    }

    public void close() {
        printer.close();
    }

    public PrinterInterface getPrinterInterface() {
        return printer;
    }

    public int getPrintersState() {
        return printer.getPrintersState();
    }

    public final void initPrinter() {
        printer = new zpBluetoothPrinter(null);
        printTask = new BluetoothPageJob(printer, context);
    }

    public boolean openPrinter(String address) {
        return printer.openPrinterSync(address);
    }

}
