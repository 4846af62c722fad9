/*
 * Validates and sends label type, positioning calibration and density settings through DataSend,
 * returning -3 without sending for rejected input. Unlike ExtendedPrinterInfoSetter, calibration
 * here has no software version check.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

public class LabelPrinterInfoSetter extends PrinterSettings {

    @Override
    public int setLabelType(int labelType, String uuid, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only label types 1 and 5 are sent; any other value returns -3.
        if (labelType == 1 || labelType == 5) {
            return DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
        }
        return -3;
    }

    @Override
    public int setPositioningCalibration(int labelType, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Any label type other than 1 or 5 returns -3, whatever the software version.
        if (labelType == 1 || labelType == 5) {
            return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(labelType, outputStream, inputStream, callback, false);
        }
        return -3;
    }

    @Override
    public int setPrinterDensity(String uuid, int density, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Density is accepted from -2 to 3 inclusive. For example, 3 is sent and 4 returns -3.
        if (density > 3 || density < -2) {
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
    }
}
