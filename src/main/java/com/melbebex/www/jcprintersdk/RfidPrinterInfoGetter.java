/*
 * Queries a printer for its serial number, Bluetooth address, label type, RFID parameters and
 * printing history. Each query sends one DataSend command and decodes the reply with DataCheck.
 * Failures come back as text codes or status values rather than exceptions. Version queries are
 * left to D11PrinterInfoGetter, and serial decoding passes a fixed 5 rather than branching on the
 * software version.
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

/**
 * rfid打印机信息获取类
 */

public class RfidPrinterInfoGetter extends D11PrinterInfoGetter {
    public RfidPrinterInfoGetter(int printerModel) {
        super(printerModel);
    }


    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, PrinterConstants.SN_CMD, 12, callback, true);
        recData = DataCheck.parseContainHeadData(recData, PrinterConstants.SN_CMD);
        if (recData == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSn(recData, 5);
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, PrinterConstants.BLUETOOTH_ADDRESS_CMD, 13, callback, false);
        // Busy (-3) and fail (-2) replies are detected on the raw reply before head parsing. A
        // reply with neither of these and no valid head gives -1.
        if (DataCheck.isContainData(recData, PrinterConstants.BUSY_RESPONSE)) {
            return "-3";
        } else if (DataCheck.isContainData(recData, PrinterConstants.FAIL_RESPONSE)) {
            return "-2";
        }
        recData = DataCheck.parseContainHeadData(recData, PrinterConstants.BLUETOOTH_ADDRESS_CMD);
        if (recData == null) {
            return "-1";
        }
        return DataCheck.checkPrinterMacAddress(recData);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String uuid) {
        // The reply goes to checkPrinterRfidParameter with no head check.
        byte[] sendData = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, true);
        return DataCheck.checkPrinterRfidParameter(sendData);
    }

    /**
     * Fixed capability answers: success-RFID and history queries are supported.
     */
    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        return true;
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterConstants.LABEL_TYPE_CMD, 8, callback, false);
    }


    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The result map always holds two keys: a status code (0 when any record was parsed, -1
        // otherwise) and the list, which is empty rather than null on failure.
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<>();
        HashMap<String, Object> printingHistoryMap = new HashMap<>(2);
        byte[] sendData = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, true);
        // An empty reply skips parsing. sendData is dereferenced here, so a null reply would
        // throw.
        if (sendData.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(sendData, callback, false);
        }

        if (printingHistoryData.size() > 0) {
            printingHistoryMap.put("rfidHistoryMetresStatusCode", 0);
        } else {
            printingHistoryMap.put("rfidHistoryMetresStatusCode", -1);
        }
        printingHistoryMap.put("rfidHistoryMetres", printingHistoryData);
        return printingHistoryMap;
    }
}
