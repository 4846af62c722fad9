/*
 * Printer setter that forwards density, positioning calibration, speed, auto shut-down time and
 * reset straight to the matching DataSend instruction. Each call passes false as the last argument
 * and returns DataSend's result unchanged. Print mode is handled locally with no command sent.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

public class SettingsInstructionSender extends DefaultPrinterInfoSetter {
    @Override
    public int setPrinterDensity(String printerSN, int nDentisityValue,
                                 OutputStream outputStream, InputStream inputStream, Callback callback) {
        // printerSN is not used; only the value, streams and callback reach the instruction.
        return DataSend.printerDensitySetterInstructionSend(nDentisityValue, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrintMode(int mode, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Mode 1 is accepted with 0; any other mode, such as 2, returns -3.
        if (mode == 1) {
            return 0;
        } else {
            return -3;
        }
    }

    @Override
    public int setPositioningCalibration(int nVal, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(nVal, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterSpeed(int nSpeed, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedSetterInstructionSend(nSpeed, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterAutoShutDownTime(int nTime, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(nTime, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerResetSetterInstructionSend(outputStream, inputStream, callback, false);
    }
}
