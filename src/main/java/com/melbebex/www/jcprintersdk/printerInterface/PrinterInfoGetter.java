/*
 * Reads printer settings and state. Every query takes the output stream, then the input stream,
 * then a Callback. Numeric settings and states come back as int, and identifiers and versions as
 * String. getPrinterInformation returns a combined PrinterInfo. The RFID and history queries
 * return a HashMap or a raw List, and the two RFID parameter methods also take the software
 * version. The four boolean capability checks take no streams.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 读取打印机信息
 */
public interface PrinterInfoGetter {

    int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * The four String queries return text identifiers: Bluetooth address, hardware version, serial
     * number and software version.
     */
    String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

    PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback);

    HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback);

    HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Returns one parameter set as a map; getPrinterRfidParameters returns an untyped List.
     */
    HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softwareVersion);

    List getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream, Callback callback, String softwareVersion);

    boolean isPrinterSupportrWriteRfid();

    boolean isSupportGetPrinterHistory();

    boolean isSupportGetPrinterSuccessRfid();

    boolean isSupportSetMaterial();
}
