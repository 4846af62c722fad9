/*
 * Applies label printer settings by sending each change to the printer through a DataSend call,
 * with false as the last argument each time. Some settings are checked locally and rejected with
 * -3 before anything is sent. Others answer with a fixed code and send nothing. The model argument
 * is ignored wherever it is passed.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 标签打印机基础设置接口
 * model为打印机型号
 */
public class D10PrinterInfoSetter implements PrinterInfoSetter {

    /**
     * 设置标签纸类型
     */
    @Override
    public int setLabelType(int labelType, String model, OutputStream os, InputStream is, Callback callback) {

        // labelType is forwarded unchecked, and the model parameter is not used.
        return DataSend.printerLabelSetterInstructionSend(
                labelType, os, is, callback, false);
    }

    /**
     * 设置定位校准
     */
    @Override
    public int setPositioningCalibration(int isCalibration, OutputStream os, InputStream is, Callback callback) {

        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(
                isCalibration, os, is, callback, false);
    }

    /**
     * 设置标签浓度
     */
    @Override
    public int setPrinterDensity(String model, int density, OutputStream os, InputStream is, Callback callback) {
        // Only densities 1 to 5 are sent; 0 or 6 returns -3 and writes nothing to the stream.
        if(density > 5 || density < 1){
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(
                density, os, is, callback, false);
    }

    /**
     * 设置打印机模式
     */
    @Override
    public int setPrintMode(int printMode, OutputStream os, InputStream is, Callback callback) {

        // Mode 2 is the only accepted value, and it returns 0 without sending a command; any other
        // mode returns -3.
        if(printMode == 2){
            return 0;
        }else{
            return -3;
        }

    }

    /**
     * 设置语言模式
     */
    @Override
    public int setPrinterLanguage(int language, OutputStream os, InputStream is, Callback callback) {

        // The language code is forwarded unchecked, so any range check must happen in DataSend or
        // on the printer.
        return DataSend.printerLanguageSetterInstructionSend(
                language, os, is, callback, false);
    }

    /**
     * 设置标签纸材质
     */
    @Override
    public int setLabelMaterial(int labelMaterial, OutputStream os, InputStream is, Callback callback) {

        // Always returns -3 and never touches the streams, whatever labelMaterial is.
        return -3;
    }

    /**
     * 打印机恢复出厂设置
     */
    @Override
    public int setPrinterReset(OutputStream os, InputStream is, Callback callback) {

        // Sends the reset command with no arguments and returns the DataSend status as is.
        return DataSend.printerResetSetterInstructionSend(os, is, callback, false);
    }

    /**
     * 设置打印蜂鸣音量
     */
    @Override
    public int setVolumeLevel(int volumeLevel, OutputStream os, InputStream is, Callback callback){

        // Always returns -3; the volume level is not sent.
        return -3;
    }

    /**
     * 设置打印机自动关机时间
     */
    @Override
    public int setPrinterAutoShutDownTime(int time, OutputStream os, InputStream is, Callback callback){

        // Always returns -3; the shutdown time is ignored.
        return -3;
    }

    /**
     * 设置打印机打印速度
     */
    @Override
    public int setPrinterSpeed(int speed, OutputStream os, InputStream is, Callback callback) {

        // The speed value is forwarded without a range check.
        return DataSend.printerSpeedSetterInstructionSend(
                speed, os, is, callback, false);
    }
}
