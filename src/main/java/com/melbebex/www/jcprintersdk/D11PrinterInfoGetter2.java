/*
 * Answers printer-information queries for one model family. Each query sends a command over the
 * given streams through DataSend and decodes the reply with DataCheck. Many of them first read the
 * shared JCPrinter.printerInfo, whose software or hardware version decides whether a command is
 * sent or a fixed answer is returned, so those versions must be filled in before calling.
 * Unsupported features answer -3 or "-3", and replies without the expected header usually give -1
 * or "-1".
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * D11
 * 部分功能
 */
public class D11PrinterInfoGetter2 implements PrinterInfoGetter {


    @Override
    public int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.AREA_CODE_CMD;
        byte[] resultByte =
                DataSend.printerAreaGetterInstructionSend(
                        outputStream, inputStream, printerSupportCmd, 9, callback, true);
        // Cuts the reply down to the part after the echoed command header before the area code is
        // decoded.
        resultByte = DataCheck.parseContainHeadData(resultByte, printerSupportCmd);
        return DataCheck.checkAreaCode(resultByte);
    }

    @Override
    public int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.AUTO_SHUTDOWN_TIME_CMD;
        byte[] resultByte = DataSend.printerAutoShutDownTimeGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 8, callback, true);
        return DataCheck.checkPrinterInfo(6, resultByte);
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Hardware below 2.0 is not queried; it reports label type 1 and re-enables the heartbeat.
        // The final else is reached only when the version compares false both ways, as NaN does.
        if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 2.0) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            return 1;
        } else if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
            byte[] printerSupportCmd = PrinterConstants.LABEL_TYPE_CMD;
            return DataSend.printerLabelGetterInstructionSend(
                    outputStream, inputStream, printerSupportCmd, 8, callback, false);
        } else {
            HeartBeatSwitch.getInstance().setEnabled(true);
            return -1;
        }
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.BLUETOOTH_ADDRESS_CMD;
        byte[] resultByte = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, printerSupportCmd, 13, callback, false);
        // Error replies are checked on the raw bytes before header parsing: an unsupported printer
        // gives "-3", a failure gives "-2", and a reply without the header gives "-1". Only after
        // these checks is the MAC address decoded.
        if (DataCheck.isContainData(resultByte, PrinterConstants.UNSUPPORTED_RESPONSE)) {
            return "-3";
        }
        if (DataCheck.isContainData(resultByte, PrinterConstants.FAIL_RESPONSE)) {
            return "-2";
        }
        resultByte = DataCheck.parseContainHeadData(resultByte, printerSupportCmd);
        if (resultByte == null) {
            return "-1";
        }
        return DataCheck.checkPrinterMacAddress(resultByte);
    }


    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.DENSITY_CMD;
        return DataSend.printerDensityGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 8, callback, false);
    }

    @Override
    public int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.ELECTRICITY_CMD;
        byte[] resultByte = DataSend.printerElectricityGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 8, callback, false);
        return DataCheck.checkPrinterInfo(9, resultByte);
    }

    /**
     * 获得打印机硬件版本号
     */
    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        LogFileUtils.d("D11PrinterInfoGetter","SDK-功能测试-硬件版本号获取-进入D11获取打印机参数信息子类");
        byte[] printerSupportCmd = PrinterConstants.HARDWARE_VERSION_CMD;
        byte[] resultByte = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, printerSupportCmd, 9, callback, true);
        // The raw reply and the parsed reply are both written to the log file as hex.
        LogFileUtils.d("D11PrinterInfoGetter","SDK-功能测试-硬件版本号获取-D11子类发送指令后返回的数据:"+ ByteUtil.toHexLog(resultByte));
        byte[] parsedByte = DataCheck.parseContainHeadData(resultByte, printerSupportCmd);
        LogFileUtils.d("D11PrinterInfoGetter","SDK-功能测试-硬件版本号获取-D11子类返回数据后解析后返回的数据"+ ByteUtil.toHexLog(parsedByte));
        // A reply lacking the command header yields "-1" instead of a version string.
        if (parsedByte == null) {
            return "-1";
        }
        return DataCheck.checkPrinterHardWareVersion(parsedByte, true);
    }

    /**
     * 不支持获取打印机全部参数，标记后返回当前打印机信息
     */
    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No command is sent; the shared printerInfo object is marked -3 for this capability and
        // returned itself, so callers hold the same object other code reads.
        JCPrinter.printerInfo.setIsSupportGetPrinterInfo(-3);
        return JCPrinter.printerInfo;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String printerSoftWareVersion) {
        HashMap<String, Object> map = new HashMap<>(7);
        // The version string must parse as a number: null throws NullPointerException and other
        // text throws NumberFormatException. From 3.0 the printer is queried; below 3.0 the same
        // seven keys hold empty strings or -3.
        double softWareV=Double.parseDouble(printerSoftWareVersion);
        if(softWareV>=3.0){
            byte[] resultByte = DataSend.printerRFIDInfoGetterInstructionSend(
                    outputStream, inputStream, callback, true);
            return DataCheck.checkPrinterRfidParameter(resultByte);
        }
        map.put("RfidUuid", "");
        map.put("RfidBarCode", "");
        map.put("RfidBatchSerialNumber", "");
        map.put("RfidAllPaperMetres", -3);
        map.put("RfidUsedPaperMetres", -3);
        map.put("RfidConsumablesType", -3);
        map.put("RfidDefaultState", -3);
        return map;
    }

    @Override
    public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream, Callback callback, String printerSoftWareVersion) {
        // The one result is wrapped in a list, so this model always reports exactly one RFID
        // entry.
        List<HashMap<String, Object>> rfidList = new ArrayList<>();
        HashMap<String, Object>  rfidMap= getPrinterRfidParameter(outputStream, inputStream,callback, printerSoftWareVersion);
        rfidList.add(rfidMap);
        return rfidList;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        if (isSupportGetPrinterSuccessRfid()) {
            byte[] resultByte = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false);
            return DataCheck.getPrinterRfidSuccessTimes(resultByte);
        }
        // Without support, the state is -3 and both counters are -1, and no command is sent.
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("RfidDefaultState", -3);
        map.put("RfidReadTotalNumber", -1);
        map.put("RfidReadSuccessNumber", -1);
        return map;
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Software below 2.0 answers "-3" without sending anything.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 2.0) {
            return "-3";
        }
        byte[] printerSupportCmd = PrinterConstants.SN_CMD;
        byte[] resultByte = DataSend.printerSnGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 12, callback, true);
        resultByte = DataCheck.parseContainHeadData(resultByte, printerSupportCmd);
        if (resultByte == null) {
            return "-1";
        }
        // Versions below 8.0 decode with the true flag and later ones with false; for example 7.5
        // takes the first branch and 8.0 the second.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 8.0) {
            return DataCheck.checkPrinterSn(resultByte, true);
        } else {
            return DataCheck.checkPrinterSn(resultByte, false);
        }
    }

    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {

        byte[] printerSupportCmd = PrinterConstants.SOFTWARE_VERSION_CMD;
        byte[] resultByte = DataSend.printerSoftWareVersionGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 9, callback, true);
        resultByte = DataCheck.parseContainHeadData(resultByte, printerSupportCmd);
        if (resultByte == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSoftWareVersion(resultByte, true);
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] printerSupportCmd = PrinterConstants.SPEED_CMD;
        return DataSend.printerSpeedGetterInstructionSend(
                outputStream, inputStream, printerSupportCmd, 8, callback, false);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        ArrayList<PrintingHistoryData> rfids = new ArrayList<>();
        HashMap<String, Object>  rfidMap= new HashMap<>(2);
        // Below 3.27 the status is -3 with an empty list. Otherwise the status is 0 when at least
        // one record was decoded, and -1 when the reply was empty or yielded no records. The
        // threshold matches isSupportGetPrinterHistory.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 3.27) {
            rfidMap.put("rfidHistoryMetresStatusCode",-3);
            rfidMap.put("rfidHistoryMetres",rfids);
            return rfidMap;
        }
        byte[] result= DataSend.printerPrintingHistorySend(outputStream, inputStream,callback, true);
        if(result.length>0){
            rfids = DataCheck.printingHistoryData(result,callback,false);
        }
        if(rfids.size()>0){
            rfidMap.put("rfidHistoryMetresStatusCode",0);
        }else{
            rfidMap.put("rfidHistoryMetresStatusCode",-1);
        }
        rfidMap.put("rfidHistoryMetres",rfids);
        return rfidMap;
    }

    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return false;
    }

    @Override
    public boolean isSupportSetMaterial() {
        return false;
    }


    @Override
    public  boolean isSupportGetPrinterHistory(){
        return  JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 3.27;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        double softwareVersion = JCPrinter.printerInfo.getPrinterSoftwareVersionNumber();
        // Support has a gap: 3.50 and 3.64 return true, while 3.28, 3.62 and 3.63 return false.
        return (softwareVersion >= 3.29 && softwareVersion < 3.62) || softwareVersion >= 3.64;
    }

    @Override
    public int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only mode 1 is reported, matching setPrintMode in D11PrinterInfoSetter, which accepts
        // only 1.
        return 1;
    }

    @Override
    public int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Fixed -3 with no command sent, as getPrinterNetworkState below also does.
        return  -3;
    }

    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return  -3;
    }
}
