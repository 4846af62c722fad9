/*
 * Applies printer settings by forwarding each value to the matching DataSend instruction, always
 * with a trailing false, and returns DataSend's status code unchanged. The exception is
 * setPrintMode, which answers without any I/O. Each call is a single send-and-reply exchange on
 * the caller's streams, so the streams must already be connected.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

public class PrinterSetterImpl extends DefaultPrinterInfoSetter {
    @Override
    public int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No instruction is sent: mode 1 is accepted with 0, and any other mode is rejected with
        // -3.
        if (printMode == 1) {
            return 0;
        }else {
            return  -3;
        }
    }

    @Override
    public int setPrinterDensity(String softVersion, int printerDensity, OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置打印机浓度
        return DataSend.printerDensitySetterInstructionSend(printerDensity, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterSpeed(int printerSpeed, OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置打印机速度
        return DataSend.printerSpeedSetterInstructionSend(printerSpeed, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置打印机重置
        return DataSend.printerResetSetterInstructionSend(outputStream, inputStream, callback, false);
    }

    @Override
    public int setPrinterAutoShutDownTime(int printerShutDownTime, OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置打印机自动关机
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(printerShutDownTime, outputStream, inputStream, callback, false);
    }

    @Override
    public int setPositioningCalibration(int printerCalibration, OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置打印机定位校准
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(printerCalibration, outputStream, inputStream, callback, false);
    }

    @Override
    public int setLabelType(int paperType, String softVersion, OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 设置标签类型
        return DataSend.printerLabelSetterInstructionSend(paperType, outputStream, inputStream, callback, false);
    }
}
