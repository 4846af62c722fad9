/*
 * Queries printer properties over a raw output/input stream pair. Each getter sends a fixed
 * PrinterConstants command through a DataSend helper, often finds the payload with
 * DataCheck.parseContainHeadData, and decodes it with a DataCheck parser. Many getters branch on
 * the hardware or software version cached in the shared JCPrinter.printerInfo, so that cache must
 * already hold real version numbers for those branches to mean anything. Results that are not real
 * values come back as sentinels, mostly "-1"/-1 for no usable reply and "-3"/-3 for unsupported.
 * modelType only changes how version strings are decoded.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * d11打印机信息获取指令
 */
public class D11PrinterInfoGetter implements PrinterInfoGetter {

    /**
     * 型号类型，用于选择版本号的解析方式
     */
    public int modelType;

    /**
     * @param modelType 型号类型
     */
    public D11PrinterInfoGetter(int modelType) {
        // modelType 2 passes false to the version and hardware decoders; any other value passes
        // true.
        this.modelType = modelType;
    }

    /**
     * 获取打印机区域码
     */
    @Override
    public int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] command = PrinterConstants.AREA_CODE_COMMAND;
        byte[] responseData = DataSend.printerAreaGetterInstructionSend(outputStream, inputStream, command, 9, callback, true);
        // The payload is located by matching the same command bytes that were sent in the reply.
        byte[] parseData = DataCheck.parseContainHeadData(responseData, command);
        return DataCheck.checkAreaCode(parseData);
    }

    /**
     * 获取打印机自动关机时间
     */
    @Override
    public int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] command = PrinterConstants.AUTO_SHUTDOWN_TIME_COMMAND;
        byte[] responseData = DataSend.printerAutoShutDownTimeGetterInstructionSend(outputStream, inputStream, command, 8, callback, true);
        // Unlike the area code, the raw reply goes to checkPrinterInfo without the header-parsing
        // step.
        return DataCheck.checkPrinterInfo(6, responseData);
    }

    /**
     * 获取标签类型
     */
    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //只有打印机硬件版本号大于等于2.0才能调用
        if(JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 2.0){
            // Below 2.0 no command is sent at all, and 1 is reported as a fixed label type.
            HeartBeatSwitch.getInstance().setEnabled(true);//标签类型获取指令不支持时开启心跳包
            return 1;
        }
        if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
            // The label type is the int that DataSend decodes itself; no DataCheck step follows.
            return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterConstants.LABEL_TYPE_COMMAND, 8, callback, false);
        }
        HeartBeatSwitch.getInstance().setEnabled(true);//标签类型获取指令不支持时开启心跳包
        return -1;
    }

    /**
     * 获取打印机蓝牙地址
     */
    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        String retMacAddar;
        // The cached version is only a starting value. The query below re-reads the software
        // version from the printer and overwrites it, so a stale cache does not decide support.
        double softVersion = JCPrinter.printerInfo.getPrinterSoftwareVersionNumber();
        try {
            byte[] getPrinterSoftWareVesionres = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.SOFTWARE_VERSION_COMMAND, 9, callback, true);
            byte[] getPrinterSoftWareVesionByte = DataCheck.parseContainHeadData(getPrinterSoftWareVesionres, PrinterConstants.SOFTWARE_VERSION_COMMAND);
            // "-1" here means the software version reply held no usable payload, before any
            // address query is sent.
            if (getPrinterSoftWareVesionByte == null){
                return "-1";
            }

            // A version string that is not numeric makes parseFloat throw, and the catch below
            // turns that into "-3". For example, a reply decoded as "8.5" stops at the next check
            // with "-3".
            softVersion = Float.parseFloat(DataCheck.checkPrinterSoftWareVersion(getPrinterSoftWareVesionByte, true));

            if(softVersion < 9.0){
                //软件版本低于9.0时不支持
                return "-3";
            }
            //只有打印机版本号大于等于9.0才能调用
            byte[] response = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, PrinterConstants.BLUETOOTH_ADDRESS_COMMAND, 13, callback, false);
            // The not-supported reply is tested before the error status, so a reply that contains
            // both yields "-3".
            if(DataCheck.isContainData(response, PrinterConstants.NOT_SUPPORTED_RESPONSE)){
                return "-3";
            }
            //检查是否包含状态码
            if (DataCheck.isContainData(response, PrinterConstants.ERROR_STATUS_RESPONSE)) {
                return "-2";
            }
            byte[] data = DataCheck.parseContainHeadData(response, PrinterConstants.BLUETOOTH_ADDRESS_COMMAND);
            if (data == null) {
                //未获得有效数据源
                return "-1";
            }
            // Sentinels for this method: "-1" means no payload, "-2" means an error status, and
            // "-3" means unsupported or any exception.
            retMacAddar = DataCheck.checkPrinterMacAddress(data);
        } catch (Exception e) {
            //抛出异常，未返回有效数据
            return "-3";
        }
        return retMacAddar;
    }

    /**
     * 获取打印机浓度
     */
    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterConstants.DENSITY_COMMAND, 8, callback, false);
    }

    /**
     * 获取打印机电量
     */
    @Override
    public int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] response = DataSend.printerElectricityGetterInstructionSend(outputStream, inputStream, PrinterConstants.ELECTRICITY_COMMAND, 8, callback, false);
        // Only an exactly 20-byte all-zero array counts as no reply, because Arrays.equals also
        // compares lengths. Any other reply is decoded.
        if (Arrays.equals(response, new byte[20])) {
            return -1;
        }
        return DataCheck.checkPrinterInfo(9, response);
    }

    /**
     * 获取打印机硬件版本号
     */
    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        String tag = D11PrinterInfoGetter.class.getSimpleName();
        // The debug log records the raw reply and the parsed payload in hex, which shows whether
        // header parsing is what fails.
        LogFileUtils.d(tag,"SDK-功能测试-硬件版本号获取-进入D11获取打印机参数信息子类");

        byte[] response = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.HARDWARE_VERSION_COMMAND, 9, callback, true);

        LogFileUtils.d(tag,"SDK-功能测试-硬件版本号获取-D11子类发送指令后返回的数据:"+ByteUtil.toHexLog(response));

        byte[] data = DataCheck.parseContainHeadData(response, PrinterConstants.HARDWARE_VERSION_COMMAND);

        LogFileUtils.d(tag,"SDK-功能测试-硬件版本号获取-D11子类返回数据后解析后返回的数据"+ByteUtil.toHexLog(data));

        if (data == null) {
            return "-1";
        }
        // The hardware version follows the same null-to-"-1" and modelType flag rules as the
        // software version.
        return DataCheck.checkPrinterHardWareVersion(data, modelType != 2);
    }

    /**
     * 获取打印机信息，标记为不支持并返回当前缓存的信息
     */
    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No command is sent. The shared cache is flagged -3, meaning unsupported, and is returned
        // as is, so its fields are whatever earlier calls stored.
        JCPrinter.printerInfo.setIsSupportGetPrinterInfo(-3);
        return JCPrinter.printerInfo;
    }

    /**
     * 获取打印机RFID参数
     */
    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softwareVersionNumber) {
        // The capacity of 7 matches the seven placeholder keys. In the supported branch this map
        // is not used, and the parser's own map is returned.
        HashMap<String, Object> resultMap = new HashMap<>(7);
        // softwareVersionNumber must parse as a double or this throws. For example, "2.9" gets
        // empty strings and -3 for the numeric keys, while "3.0" queries the RFID data.
        if (Double.parseDouble(softwareVersionNumber) >= 3.0) {
            byte[] bytes = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, true);
            return DataCheck.checkPrinterRfidParameter(bytes);
        } else {
            resultMap.put("RfidUuid", "");
            resultMap.put("RfidBarCode", "");
            resultMap.put("RfidBatchSerialNumber", "");
            resultMap.put("RfidAllPaperMetres", -3);
            resultMap.put("RfidUsedPaperMetres", -3);
            resultMap.put("RfidConsumablesType", -3);
            resultMap.put("RfidDefaultState", -3);
        }
        return resultMap;
    }

    /**
     * 获取打印机RFID参数列表
     */
    @Override
    public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream, Callback callback, String softwareVersionNumber) {
        // The list always holds exactly one map, produced by the single-parameter query.
        List<HashMap<String, Object>> ls = new ArrayList<>();
        HashMap<String, Object> resultMap = getPrinterRfidParameter(outputStream, inputStream, callback, softwareVersionNumber);
        ls.add(resultMap);
        return ls;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Support depends on the software-version ranges in isSupportGetPrinterSuccessRfid. When
        // unsupported, the default state is -3 and both counts are -1.
        if (isSupportGetPrinterSuccessRfid()) {
            byte[] successRfidOne = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false);
            return DataCheck.getPrinterRfidSuccessTimes(successRfidOne);
        }
        HashMap<String, Object> resultMap = new HashMap<>(3);
        resultMap.put("RfidDefaultState", -3);
        resultMap.put("RfidReadTotalNumber", -1);
        resultMap.put("RfidReadSuccessNumber", -1);
        return resultMap;
    }

    /**
     * 获取打印机sn码
     */
    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Versions below 2.0 get "-3" without any command being sent.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 2.0) {
            return "-3";
        }
        byte[] response = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, PrinterConstants.SN_COMMAND, 12, callback, true);
        byte[] data = DataCheck.parseContainHeadData(response, PrinterConstants.SN_COMMAND);
        if (data == null) {
            return "-1";
        }
        // The decoding flag depends on the cached version. For example, 5.1 decodes with true and
        // 8.0 or above decodes with false.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 8.0) {
            return DataCheck.checkPrinterSn(data, true);
        }
        return DataCheck.checkPrinterSn(data, false);
    }

    /**
     * 获取打印机软件版本号
     */
    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] response = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.SOFTWARE_VERSION_COMMAND, 9, callback, true);
        byte[] data = DataCheck.parseContainHeadData(response, PrinterConstants.SOFTWARE_VERSION_COMMAND);
        if (data == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSoftWareVersion(data, modelType != 2);
    }

    /**
     * 获取打印机打印速度
     */
    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, PrinterConstants.SPEED_COMMAND, 8, callback, false);
    }

    /**
     * 获取历史打印任务
     */
    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        ArrayList<PrintingHistoryData> printingHistoryDataList = new ArrayList<>();
        HashMap<String, Object> resultMap = new HashMap<>(2);
        // 3.27 is the same threshold that isSupportGetPrinterHistory reports, so the two stay
        // consistent only if both are changed together.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 3.27) {
            resultMap.put("rfidHistoryMetresStatusCode", -3);
            resultMap.put("rfidHistoryMetres", printingHistoryDataList);
            return resultMap;
        }

        byte[] response = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, true);
        // An empty reply leaves the list empty, which produces status -1 below.
        if (response.length > 0) {
            printingHistoryDataList = DataCheck.printingHistoryData(response, callback, false);
        }
        // Status 0 needs at least one parsed history entry. Otherwise the status is -1, and the
        // list is returned in both cases.
        if (printingHistoryDataList.size() > 0) {
            resultMap.put("rfidHistoryMetresStatusCode", 0);
        } else {
            resultMap.put("rfidHistoryMetresStatusCode", -1);
        }
        resultMap.put("rfidHistoryMetres", printingHistoryDataList);
        return resultMap;
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        return JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 3.27;
    }

    @Override
    public boolean isSupportSetMaterial() {
        return false;
    }

    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return false;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        final double softwareVersionNumber = JCPrinter.printerInfo.getPrinterSoftwareVersionNumber();
        // && binds tighter than ||, so this is true for 3.29 up to but not including 3.62, and for
        // 3.64 and above. For example, 3.62 and 3.63 are false, and 3.65 is true.
        return softwareVersionNumber >= 3.29 && softwareVersionNumber < 3.62 || softwareVersionNumber >= 3.64;
    }

    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // This model reports network state and language as -3, meaning unsupported, without
        // sending any command. The print mode is a fixed 1.
        return -3;
    }

    @Override
    public int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return 1;
    }

}
