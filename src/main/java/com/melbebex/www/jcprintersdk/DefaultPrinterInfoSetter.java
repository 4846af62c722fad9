/*
 * Validates setting values and, for the settings this printer accepts, forwards them to DataSend
 * as a write instruction over the given streams, returning DataSend's result code. Rejected values
 * and refused settings return -3 without touching the streams. No state is kept, so each call
 * stands alone.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

public class DefaultPrinterInfoSetter implements PrinterInfoSetter {

    @Override
    public int setLabelType(int labelType, String printerMac, OutputStream os, InputStream is, Callback callback) {
        // Accepted label types are 1, 2, 3 and 5: 4 is rejected here and anything outside 1 to 5
        // below, so 6 and 0 both give -3.
        if(labelType == 4){
            return -3;
        }
        if (labelType > 5) {
            return -3;
        } else if (labelType < 1) {
            return -3;
        } else {
            return DataSend.printerLabelSetterInstructionSend(labelType, os, is, callback, false);
        }
    }

    @Override
    public int setLabelMaterial(int labelMaterial, OutputStream os, InputStream is, Callback callback) {
        // This setting is refused for every value with -3, as are language, speed and volume
        // below.
        return -3;
    }

    @Override
    public int setPrinterReset(OutputStream os, InputStream is, Callback callback) {
        return DataSend.printerResetSetterInstructionSend(os, is, callback, false);
    }

    @Override
    public int setPrinterAutoShutDownTime(int autoShutDown, OutputStream os, InputStream is, Callback callback) {
        // Only 1 to 4 are sent; 0 or 5 returns -3 before any I/O.
        if (autoShutDown > 4 || autoShutDown < 1) {
            return -3;
        } else {
            return DataSend.printerAutoShutDownTimeSetterInstructionSend(autoShutDown, os, is, callback, false);
        }
    }

    @Override
    public int setPrinterDensity(String printerModel, int density, OutputStream os, InputStream is, Callback callback) {
        // The accepted density range is -2 to 5 inclusive, and printerModel is not consulted.
        if (density > 5 || density < -2) {
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(density, os, is, callback, false);
    }

    @Override
    public int setPrintMode(int printMode, OutputStream os, InputStream is, Callback callback) {
        // No instruction is sent: mode 1 reports success with 0 and any other mode gets -3.
        if (printMode == 1) {
            return 0;
        }
        return -3;
    }

    @Override
    public int setPrinterLanguage(int printerLanguage, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterSpeed(int printerSpeed, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPositioningCalibration(int positioningCalibration, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The calibration value goes to DataSend without a range check.
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(positioningCalibration, outputStream, inputStream, callback, false);
    }

    @Override
    public int setVolumeLevel(int volume, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }
}
