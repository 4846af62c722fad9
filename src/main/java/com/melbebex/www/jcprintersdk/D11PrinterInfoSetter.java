/*
 * Applies settings to one printer model. Each setter checks its argument range, and for some the
 * versions held in JCPrinter.printerInfo, then sends the matching DataSend command and returns its
 * result code. Out-of-range values and unsupported features return -3 without sending anything. In
 * setLabelType, every path that returns after a version check first re-enables the heartbeat.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

/**
 * D11
 * 部分功能
 *
 */
public class D11PrinterInfoSetter implements PrinterInfoSetter {

    /**
     * Filled once by the static block below with exact version strings; both sets are public,
     * mutable and shared process-wide.
     */
    public static final HashSet<String> rfidSupportedVersions = new HashSet<>();
    public static final HashSet<String> rfidExcludedVersions = new HashSet<>();

    static {
        rfidSupportedVersions.add("3.28");
        rfidSupportedVersions.add("3.29");

        rfidExcludedVersions.add("3.62");
        rfidExcludedVersions.add("3.63");
        rfidExcludedVersions.add("3.64");
    }

    @Override
    public int setLabelType(int labelType, String printerSoftWare, OutputStream outputStream,
                            InputStream inputStream, Callback callback) {
        // Only label types 1 and 5 are accepted; any other returns -3 and leaves the heartbeat
        // untouched.
        if (labelType != 1 && labelType != 5) {
            return -3;
        } else if (labelType == 5) {
            // Type 5 needs hardware 2.0 or later and a software version parsing to at least 1.1.
            // For example hardware 2.0 with software "1.1" sends the command, while software "1.0"
            // or hardware 1.5 returns -3.
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
                // Double.parseDouble throws on a null or non-numeric software version instead of
                // returning -3.
                if ((Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.0 &&
                        Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.1)) {
                    int resultCode = DataSend.printerLabelSetterInstructionSend(
                            labelType, outputStream, inputStream, callback, true);
                    HeartBeatSwitch.getInstance().setEnabled(true);
                    return resultCode;
                } else if ((Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.0 &&
                        Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.1)) {
                    int resultCode = DataSend.printerLabelSetterInstructionSend(
                            labelType, outputStream, inputStream, callback, true);
                    HeartBeatSwitch.getInstance().setEnabled(true);
                    return resultCode;
                }
            }
            HeartBeatSwitch.getInstance().setEnabled(true);
            return -3;
        } else if (labelType == 1) {
            // Type 1 on hardware below 2.0 returns 0 without sending a command; from 2.0 the
            // command is sent.
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 2.0) {
                HeartBeatSwitch.getInstance().setEnabled(true);
                return 0;
            } else if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
                int resultCode = DataSend.printerLabelSetterInstructionSend(
                        labelType, outputStream, inputStream, callback, true);
                HeartBeatSwitch.getInstance().setEnabled(true);
                return resultCode;
            }
        }
        return DataSend.printerLabelSetterInstructionSend(
                labelType, outputStream, inputStream, callback, true);
    }

    @Override
    public int setPrinterAutoShutDownTime(int autoShutDownTime, OutputStream outputStream,
                                          InputStream inputStream, Callback callback) {
        // Accepted range is 1 to 4 inclusive.
        if (autoShutDownTime > 4) {
            return -3;
        } else if (autoShutDownTime < 1) {
            return -3;
        } else {
            return DataSend.printerAutoShutDownTimeSetterInstructionSend(
                    autoShutDownTime, outputStream, inputStream, callback, true);
        }
    }

    @Override
    public int setPrinterDensity(String version, int density, OutputStream outputStream,
                                 InputStream inputStream, Callback callback) {

        // The lower bound depends on the version: from "3.0" densities -2 to 3 are sent, below it
        // only 1 to 3. For example density -1 is sent for version "3.1" but returns -3 for "2.5",
        // and density 4 returns -3 before the version is parsed.
        if (density > 3) {
            return -3;
        } else if (Double.parseDouble(version) >= 3.0) {
            if (density < -2) {
                return -3;
            }
            return DataSend.printerDensitySetterInstructionSend(
                    density, outputStream, inputStream, callback, true);
        }
        if (density < 1) {
            return -3;
        }

        return DataSend.printerDensitySetterInstructionSend(
                density, outputStream, inputStream, callback, true);
    }

    @Override
    public int setPrinterReset(OutputStream outputStream,
                               InputStream inputStream, Callback callback) {
        return DataSend.printerResetSetterInstructionSend(outputStream,
                inputStream, callback, false);
    }


    @Override
    public int setPrinterSpeed(int printerSpeed, OutputStream outputStream,
                               InputStream inputStream, Callback callback) {
        // Accepted range is 1 to 3 inclusive.
        if (printerSpeed > 3) {
            return -3;
        } else if (printerSpeed < 1) {
            return -3;
        } else {
            return DataSend.printerSpeedSetterInstructionSend(
                    printerSpeed, outputStream, inputStream, callback, true);
        }
    }

    @Override
    public int setLabelMaterial(int labelMaterial, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setPositioningCalibration(int printerSupport, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }


    @Override
    public int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Mode 1 returns 0 without sending anything.
        if (printMode == 1) {
            return 0;
        }
        return -3;
    }


    @Override
    public int setPrinterLanguage(int printerLanguage, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setVolumeLevel(int printerVolume, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }
}
