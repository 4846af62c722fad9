/*
 * Reports network state as unsupported with -3 in all cases. For hardware versions below 5.0, such
 * as 4.2, it returns "-3" as the Bluetooth address; newer hardware uses the parent's query.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;

public class LegacyPrinterInfoGetter extends PrinterInfoReader {


    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 5.0)
            return -3 + "";
        else
            return super.getPrinterBluetoothAddress(outputStream, inputStream, callback);
    }



}
