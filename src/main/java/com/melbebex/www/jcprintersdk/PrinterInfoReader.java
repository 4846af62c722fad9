/*
 * Reads printer information over a pair of streams by default and is meant to be extended by
 * model-specific readers. A typical query sends a request through DataSend with a response header
 * and then classifies the reply. A reply holding PrinterConstants.UNSUPPORTED_RESPONSE gives -3,
 * one holding BUSY_RESPONSE gives -2, and one without the expected header gives -1; otherwise
 * DataCheck decodes the value. Several answers are fixed here without asking the printer. Some
 * checks read the software version from the shared JCPrinter.printerInfo, so that field must be
 * filled before they are called.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PrinterInfoReader implements PrinterInfoGetter {

    public PrinterInfoReader() {
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        String result;
        {
            byte header[] = PrinterConstants.SN_HEADER;
            byte[] resultData = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, header, 12, connectCallback, false);
            if (DataCheck.isContainData(resultData, PrinterConstants.UNSUPPORTED_RESPONSE)) {
                result = "-3";
            } else if (DataCheck.isContainData(resultData, PrinterConstants.BUSY_RESPONSE)) {
                result = "-2";
            } else {
                byte[] byteTemp = DataCheck.parseContainHeadData(resultData, header);
                if (byteTemp == null) {
                    result = "-1";
                    return result;
                }
                // Firmware below software version 2 is decoded with the flag set to true, and
                // later firmware with false. For example, a printer reporting 1.19 takes the true
                // branch.
                if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 2) {
                    result = DataCheck.checkPrinterSn(byteTemp, true);
                } else {
                    result = DataCheck.checkPrinterSn(byteTemp, false);
                }
            }
            return result;
        }
    }

    /**
     * Same classification as getPrinterSn, with no decoding that depends on the version.
     */
    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        String result;
        {
            byte header[] = PrinterConstants.SOFTWARE_VERSION_HEADER;
            byte[] resultData = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, header, 9, connectCallback, false);
            if (DataCheck.isContainData(resultData, PrinterConstants.UNSUPPORTED_RESPONSE)) {
                result = "-3";
            } else if (DataCheck.isContainData(resultData, PrinterConstants.BUSY_RESPONSE)) {
                result = "-2";
            } else {
                byte[] byteTemp = DataCheck.parseContainHeadData(resultData, header);
                if (byteTemp == null) {
                    result = "-1";
                    return result;
                }
                result = DataCheck.checkPrinterSoftWareVersion(byteTemp, false);
            }
            return result;
        }
    }

    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        String result;
        {
            byte header[] = PrinterConstants.HARDWARE_VERSION_HEADER;
            byte[] resultData = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, header, 9, connectCallback, false);
            if (DataCheck.isContainData(resultData, PrinterConstants.UNSUPPORTED_RESPONSE)) {
                result = "-3";
            } else if (DataCheck.isContainData(resultData, PrinterConstants.BUSY_RESPONSE)) {
                result = "-2";
            } else {
                byte[] byteTemp = DataCheck.parseContainHeadData(resultData, header);
                if (byteTemp == null) {
                    result = "-1";
                    return result;
                }
                result = DataCheck.checkPrinterHardWareVersion(byteTemp, false);
            }
            return result;
        }
    }

    /**
     * Same status strings as the other getters; the header-stripped bytes are turned into an
     * address string by checkPrinterMacAddress.
     */
    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        String result;
        byte header[] = PrinterConstants.BLUETOOTH_ADDRESS_HEADER;
        byte[] resultData = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, header, 13, connectCallback, false);
        if (DataCheck.isContainData(resultData, PrinterConstants.UNSUPPORTED_RESPONSE)) {
            result = "-3";
        } else if (DataCheck.isContainData(resultData, PrinterConstants.BUSY_RESPONSE)) {
            result = "-2";
        } else {
            byte[] addressBytes = DataCheck.parseContainHeadData(resultData, header);
            if (addressBytes == null) {
                result = "-1";
                return result;
            }
            result = DataCheck.checkPrinterMacAddress(addressBytes);
        }
        return result;
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        // No request is sent. The returned object carries only -3 in its support field, the same
        // code the string getters return for an unsupported reply.
        PrinterInfo info = new PrinterInfo();
        info.setIsSupportGetPrinterInfo(-3);
        return info;
    }

    @Override
    public int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        byte header[] = PrinterConstants.AREA_CODE_HEADER;
        byte[] resultData = DataSend.printerAreaGetterInstructionSend(outputStream, inputStream, header, 9, connectCallback, false);
        // Neither busy nor unsupported is classified here. Whatever the header parse returns,
        // possibly null, goes straight to checkAreaCode.
        byte[] byteTemp = DataCheck.parseContainHeadData(resultData, header);
        return DataCheck.checkAreaCode(byteTemp);
    }

    /**
     * Returns -3 without contacting the printer, as getPrinterSpeed also does.
     */
    @Override
    public int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        return -3;
    }

    @Override
    public int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        int result;
        // First asks whether the printer is busy. The -2 and -1 results of that check are passed
        // back as they are, and only other values lead to the shutdown-time request.
        int retry = DataSend.queryPrinterIsBusyInstructionSend(outputStream, inputStream, connectCallback, false);
        if (retry == -2) {
            result = -2;
            return result;
        }
        if (retry == -1) {
            result = -1;
            return result;
        }
        result = DataCheck.checkPrinterInfo(6, DataSend.printerAutoShutDownTimeGetterInstructionSend(outputStream,
                inputStream, PrinterConstants.AUTO_SHUTDOWN_TIME_HEADER, 8, connectCallback, false));
        return result;
    }

    @Override
    public int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        // Fixed at 1 for this base reader; no request is sent.
        return 1;
    }

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        // Returns DataSend's result directly, with no reply classification in this class;
        // getLabelType does the same.
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterConstants.DENSITY_HEADER, 8, connectCallback, false);
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        return -3;
    }

    @Override
    public int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        int result;
        // Heartbeat is switched off for this request and is back on when the method returns.
        HeartBeatSwitch.getInstance().setEnabled(false);
        result = DataCheck.checkPrinterInfo(9, DataSend.printerElectricityGetterInstructionSend(outputStream,
                inputStream, PrinterConstants.ELECTRICITY_HEADER, 8, connectCallback, false));
        HeartBeatSwitch.getInstance().setEnabled(true);
        return result;
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterConstants.LABEL_TYPE_HEADER, 8, connectCallback, false);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream,
                                                           Callback connectCallback, String devicesVersion) {
        // The RFID info reply is decoded straight into a map by DataCheck.
        return DataCheck.checkPrinterRfidParameter(
                DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, connectCallback, false));
    }

    @Override
    public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream,
                                                                  Callback connectCallback, String devicesVersion) {
        List<HashMap<String, Object>> rfidList = new ArrayList<>();
        // Wraps the single map from getPrinterRfidParameter in a one-element list, so callers of
        // the list form get exactly one entry from this reader.
        HashMap<String, Object> rfidMap = getPrinterRfidParameter(outputStream, inputStream, connectCallback,
                devicesVersion);
        rfidList.add(rfidMap);
        return rfidList;
    }

    /**
     * This capability, like isSupportSetMaterial, is false for this base reader.
     */
    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return false;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream,
                                                              Callback connectCallback) {
        // Heartbeat is paused only around the send and is turned back on before the reply is
        // decoded.
        HeartBeatSwitch.getInstance().setEnabled(false);
        byte[] resultData = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, connectCallback, false);
        HeartBeatSwitch.getInstance().setEnabled(true);
        return DataCheck.getPrinterRfidSuccessTimes(resultData);
    }

    @Override
    public boolean isSupportSetMaterial() {
        return false;
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        // The 1.19 threshold is shared with isSupportGetPrinterSuccessRfid and getPrintingHistory:
        // 1.18 gives false and 1.19 gives true.
        return JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 1.19;
    }

    /* 打印机是否支持获取打印成功RFID
     * @return true: 支持，false: 不支持
     * */
    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 1.19;
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback connectCallback) {
        List<PrintingHistoryData> printingHistoryDatas = new ArrayList<>();
        // The map always carries two keys, rfidHistoryMetresStatusCode and rfidHistoryMetres, and
        // the list stays empty for every non-zero status.
        HashMap<String, Object> result = new HashMap<>(2);
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 1.19) {
            //小于1.19的软件版本的打印机不支持该命令
            result.put("rfidHistoryMetresStatusCode", -3);
            result.put("rfidHistoryMetres", printingHistoryDatas);
            return result;
        }
        // Checks run in this order: version, busy, unsupported, then empty reply. Unlike the
        // string getters, busy is tested before unsupported here.
        byte[] resultData = DataSend.printerPrintingHistorySend(outputStream, inputStream, connectCallback, false);
        if (DataCheck.isContainData(resultData, PrinterConstants.BUSY_RESPONSE)) {
            result.put("rfidHistoryMetresStatusCode", -2);
            result.put("rfidHistoryMetres", printingHistoryDatas);
            return result;
        }
        if (DataCheck.isContainData(resultData, PrinterConstants.UNSUPPORTED_RESPONSE)) {
            result.put("rfidHistoryMetresStatusCode", -3);
            result.put("rfidHistoryMetres", printingHistoryDatas);
            return result;
        }
        // A non-empty reply is parsed into history entries with status 0; an empty one gives -1.
        if (resultData.length > 0) {
            printingHistoryDatas = DataCheck.printingHistoryData(resultData, connectCallback, false);
            result.put("rfidHistoryMetresStatusCode", 0);
        } else {
            result.put("rfidHistoryMetresStatusCode", -1);
        }
        result.put("rfidHistoryMetres", printingHistoryDatas);
        return result;
    }
}
