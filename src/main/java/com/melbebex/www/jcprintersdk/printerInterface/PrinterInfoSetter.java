/*
 * Writes printer settings. Most setters take the new value first, then the output stream, the
 * input stream and a Callback.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置打印机参数，返回 0 为成功，负数为失败
 */
public interface PrinterInfoSetter {

    /**
     * Also takes the software version after the value.
     */
    int setLabelType(int labelType, String softwareVersion, OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Here the hardware version comes before the density.
     */
    int setPrinterDensity(String hardwareVersion, int density, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setLabelMaterial(int material, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPositioningCalibration(int positioningCalibration, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterAutoShutDownTime(int autoShutDownTime, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterLanguage(int language, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterSpeed(int speed, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setVolumeLevel(int volumeLevel, OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * The only setter without a value; it takes just the streams and the Callback.
     */
    int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback);
}
