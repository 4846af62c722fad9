/*
 * Reads label type, Bluetooth address, RFID parameters, serial number and print history from a
 * printer. Each query is sent through DataSend on the given output stream, and the reply is read
 * from the input stream. The raw reply bytes then go to DataCheck for parsing. The shown methods
 * report failure through sentinel strings or a status entry in the returned map. The class keeps
 * no fields of its own beyond what the superclass constructor holds, so the queries can be called
 * in any order.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DefaultPrinterInfoGetter extends D11PrinterInfoGetter {

    public DefaultPrinterInfoGetter(int supportPrinterType) {
        // Passes the printer type straight to the superclass; nothing else is set up here.
        super(supportPrinterType);
    }

    /**
     * Get label type
     * @param os outputStream
     * @param is inputStream
     * @param callback Callback
     * @return Label type code
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public int getLabelType(OutputStream os, InputStream is, Callback callback) {
        // The length 8 and the false flag go to DataSend unchanged, and its int result is returned
        // as the label type code.
        return DataSend.printerLabelGetterInstructionSend(os, is, PrinterConstants.LABEL_TYPE_HEAD, 8, callback, false);
    }

    /**
    * 获取MAC地址
    * @param os OutputStream
    * @param is InputStream
    * @param callback Callback
    * @return 蓝牙MAC地址，失败时返回"-1"、"-2"或"-3"
    */
    @Override
    public String getPrinterBluetoothAddress(OutputStream os, InputStream is, Callback callback) {
        byte[] head = PrinterConstants.BLUETOOTH_ADDRESS_HEAD;
        byte[] getMacBytes = DataSend.getPrinterBluetoothAddress(os, is, head, 13, callback, false);
        // Order matters: the not-supported reply is checked first and gives "-3", then the failure
        // reply gives "-2". Only after both are ruled out is the payload after the header
        // extracted, with "-1" when the header is not found.
        if (DataCheck.isContainData(getMacBytes, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            return "-3";
        }
        if (DataCheck.isContainData(getMacBytes, PrinterConstants.FAILED_RESPONSE)) {
            return "-2";
        }
        byte[] macBytes = DataCheck.parseContainHeadData(getMacBytes, head);
        if (macBytes == null) {
            return "-1";
        }
        // On success DataCheck turns the payload bytes into the returned address string.
        return DataCheck.checkPrinterMacAddress(macBytes);
    }

    /**
     * 获取打印机的RFID参数
     * @param os OutputStream
     * @param is InputStream
     * @param callback Callback
     * @param scanBarcode 未使用
     * @return RFID参数
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream os, InputStream is, Callback callback, String scanBarcode) {
        // The raw RFID reply goes straight to DataCheck, which builds the returned map; unlike the
        // address and serial queries, no header check is done here.
        byte[] rfidInfoBytes = DataSend.printerRFIDInfoGetterInstructionSend(os, is, callback, true);
        return DataCheck.checkPrinterRfidParameter(rfidInfoBytes);
    }

    /**
     * 获取设备的序列号
     */
    @Override
    public String getPrinterSn(OutputStream os, InputStream is, Callback callback) {
        byte[] head = PrinterConstants.SN_HEAD;
        byte[] checkedSnData = DataSend.printerSnGetterInstructionSend(os, is, head, 12, callback, true);
        // The serial is taken from the part of the reply that follows SN_HEAD; if the header is
        // absent the result is "-1", otherwise DataCheck decodes it with 5 passed through
        // unchanged.
        byte[] containHeadData = DataCheck.parseContainHeadData(checkedSnData, head);
        if (containHeadData == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSn(containHeadData, 5);
    }

    /**
     * 获取设备的打印历史
     */
    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream os, InputStream is, Callback callback) {
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<>();
        HashMap<String, Object> hashMap = new HashMap<>(2);
        byte[] devicePrintingHistorySend = DataSend.printerPrintingHistorySend(os, is, callback, true);
        // An empty reply skips parsing and leaves the list empty, which then yields status -1.
        if (devicePrintingHistorySend.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(devicePrintingHistorySend, callback, false);
        }
        //状态码
        if (printingHistoryData.size() > 0) {
            hashMap.put("rfidHistoryMetresStatusCode", 0);
        } else {
            hashMap.put("rfidHistoryMetresStatusCode", -1);
        }
        // The list is always stored, possibly empty, so both keys are present in every returned
        // map and status 0 means at least one record was parsed.
        hashMap.put("rfidHistoryMetres", printingHistoryData);
        return hashMap;
    }

    /**
    * @return 是否支持获取打印历史
    */
    @Override
    public boolean isSupportGetPrinterHistory() {
        // Fixed at true for this printer, so callers may go on to getPrintingHistory.
        return true;
    }

    /**
    * @return 是否支持获取成功打印的RFID信息
    */
    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }
}
