/*
 * Sends label type, positioning calibration and density settings to the printer through DataSend.
 * Input that fails a local check returns -3 before anything is written to the stream.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;

public class ExtendedPrinterInfoSetter extends PrinterSettings {

    @Override
    public int setLabelType(int labelType, String uuid, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only label types 1 and 5 are accepted. For example, 2 returns -3 without sending.
        if (labelType == 1 || labelType == 5) {
            return DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
        }
        return -3;
    }

    @Override
    public int setPositioningCalibration(int labelType, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Calibration needs a stored software version of at least 3.0. For example, 2.5 returns -3
        // before the label type is even checked.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 3.0) {
            return -3;
        }
        if (labelType == 1 || labelType == 5) {
            return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(labelType, outputStream, inputStream, callback, false);
        }
        return -3;
    }

    @Override
    public int setPrinterDensity(String uuid, int density, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Density must be from -2 to 3 inclusive. For example, 4 or -3 returns -3.
        if (density < -2 || density > 3) {
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
    }
}
