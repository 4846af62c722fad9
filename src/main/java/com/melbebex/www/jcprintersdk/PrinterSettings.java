/*
 * Applies printer settings: each setter checks its value, and sometimes the printer's versions,
 * and returns -3 without sending when the check fails; otherwise it sends the matching DataSend
 * setter instruction and returns its result. Label-type setting also re-enables the heartbeat on
 * its branches. Label material, volume and language always return -3, and print mode 1 is accepted
 * as 0 without sending.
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
 * 设置打印机信息
 */
public class PrinterSettings implements PrinterInfoSetter {

    public static final HashSet<String> firmwareVersionSetA = new HashSet<>();
    public static final HashSet<String> firmwareVersionSetB = new HashSet<>();

    static {
        // Filled once when the class loads, with two version strings in set A and three in set B.
        firmwareVersionSetA.add("3.28");
        firmwareVersionSetA.add("3.29");
        firmwareVersionSetB.add("3.62");
        firmwareVersionSetB.add("3.63");
        firmwareVersionSetB.add("3.64");
    }

    /**
     * 设置标签类型
     *
     * @param labelType    标签类型
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @param callback     状态回调
     * @return 设置状态
     */
    @Override
    public int setLabelType(int labelType, String socVersion, OutputStream outputStream, InputStream inputStream, Callback callback) {

        // Only types 1 and 5 are accepted. Type 5 is sent only when the hardware version is at
        // least 2 and the software version parses to at least 1.1; for example, 1.05 returns -3
        // without sending.
        if (labelType != 1 && labelType != 5) {
            return -3;
        } else if (labelType == 5) {
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2) {
                if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.0
                        && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.1) {
                    int result = DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
                    HeartBeatSwitch.getInstance().setEnabled(true);
                    return result;
                } else if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.0
                        && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.1) {
                    int result = DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
                    HeartBeatSwitch.getInstance().setEnabled(true);
                    return result;
                }
            }
            HeartBeatSwitch.getInstance().setEnabled(true);
            return -3;

        } else if (labelType == 1) {
            // On hardware below version 2, type 1 reports success (0) without sending anything.
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 2) {
                HeartBeatSwitch.getInstance().setEnabled(true);
                return 0;
            }
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2) {
                int result = DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
                HeartBeatSwitch.getInstance().setEnabled(true);
                return result;
            }
        }

        return DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callback, true);
    }

    /**
     * 设置定位功能
     *
     * @param positionType 定位类型
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @param callback     状态回调
     * @return 设置状态
     */
    @Override
    public int setPositioningCalibration(int positionType, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Calibration needs software version 4.0 or later and accepts only types 1 and 5.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 4.0) {
            return -3;
        }
        if (positionType != 1 && positionType != 5) {
            return -3;
        }

        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(positionType, outputStream, inputStream, callback, false);
    }

    /**
     * 设置打印机关机时间
     *
     * @param shutDownTime 关机时间
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @param callback     状态回调
     * @return 设置状态
     */
    @Override
    public int setPrinterAutoShutDownTime(int shutDownTime, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only shutdown values 1 through 4 are sent; anything else returns -3.
        if (shutDownTime > 4) {
            return -3;
        } else if (shutDownTime >= 1) {
            return DataSend.printerAutoShutDownTimeSetterInstructionSend(shutDownTime, outputStream, inputStream, callback, true);
        } else {
            return -3;
        }
    }

    @Override
    public int setLabelMaterial(int mater, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Sent with no value check; the last flag is false here, while the other setters pass
        // true.
        return DataSend.printerResetSetterInstructionSend(outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrintMode(int pm, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only mode 1 is accepted, and it returns 0 without contacting the printer.
        if (pm == 1) {
            return 0;
        }
        return -3;
    }


    /**
     * 设置打印机浓度
     *
     * @param density      浓度
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @return 设置状态
     */
    @Override
    public int setPrinterDensity(String socVersion, int density, OutputStream outputStream, InputStream inputStream, Callback callback) {

        // Density above 3 is rejected first. SOC version 3.0 or later accepts -2 through 3, and
        // older versions accept 1 through 3; so "3.1" with -1 is sent, while "2.5" with 0 returns
        // -3.
        if (density > 0x03) {
            return -3;
        } else if (Double.parseDouble(socVersion) >= 3.0) {
            if (density >= -2) {
                return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
            }

            if (density < -2) {
                return -3;
            }
        } else {
            if (density >= 0x01) {
                return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
            }

            if (density < 0x01) {
                return -3;
            }
        }
        return -3;
    }

    /**
     * 设置打印机速度类型
     *
     * @param speed        类型
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @return 设置状态
     */
    @Override
    public int setPrinterSpeed(int speed, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Speed must be 1, 2 or 3.
        if (speed <= 0x03 && speed >= 0x01) {
            return DataSend.printerSpeedSetterInstructionSend(speed, outputStream, inputStream, callback, true);
        }

        return -3;
    }

    /**
     * 设置音量
     *
     * @param volumeLevel  类型
     * @param outputStream 输出流
     * @param inputStream  输入流
     * @return 设置状态
     */
    @Override
    public int setVolumeLevel(int volumeLevel, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterLanguage(int printerLanguage, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }
}
