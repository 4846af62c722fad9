/*
 * Reads printer information by sending getter instructions through DataSend and decoding the
 * replies with DataCheck. Several queries turn the printer's not-supported reply into -3, its busy
 * reply into -2 and a reply that cannot be parsed into -1. Some answers are fixed or come from
 * JCPrinter.printerInfo without contacting the printer.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取打印机信息
 */

public class PrinterInfoQuery extends PrinterQueryImpl {


    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The reply is decoded inside DataSend, which is given the label-type head to look for,
        // and its result is returned as is.
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterConstants.LABEL_TYPE_HEAD, 8, callback, false);
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        PrinterInfo printerInfo = new PrinterInfo();
        byte[] response = DataSend.getPrinterInformation(outputStream, inputStream, callback, false);
        // Not-supported is checked before busy; either returns an otherwise empty PrinterInfo
        // carrying only the status.
        if (DataCheck.isContainData(response, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            printerInfo.setIsSupportGetPrinterInfo(-3);
            return printerInfo;
        }

        if (DataCheck.isContainData(response, PrinterConstants.DEVICE_BUSY_RESPONSE)) {
            printerInfo.setIsSupportGetPrinterInfo(-2);
            return printerInfo;
        }

        return DataCheck.checkPrinterInformation(response, false);
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {

        // SN_HEAD is used both for the request and to find where the serial payload starts in the
        // reply.
        byte[] headData = PrinterConstants.SN_HEAD;
        byte[] response = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, headData, 12, callback, false);
        if (DataCheck.isContainData(response, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            return String.valueOf(-3);
        }
        if (DataCheck.isContainData(response, PrinterConstants.DEVICE_BUSY_RESPONSE)) {
            return String.valueOf(-2);
        }
        // If the head is not found in the reply, "-1" is returned as a string, matching the "-3"
        // and "-2" status strings above.
        response = DataCheck.parseContainHeadData(response, headData);
        if(response == null) {
            return String.valueOf(-1);
        }
        return DataCheck.checkPrinterSn(response, false);
    }

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterConstants.DENSITY_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, PrinterConstants.SPEED_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No network state is queried; -3 is the same code used for not-supported replies.
        return -3;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        return true;
    }

    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return JCPrinter.printerInfo.isPrinterSupportrWriteRfid();
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback,
                                                           String Software) {
        // Without RFID support no command is sent; the map has seven keys, with empty strings for
        // the text fields and -3 for the numeric ones.
        if (!JCPrinter.printerInfo.isSupportRfid()) {
            HashMap<String, Object> map = new HashMap<String, Object>(7);
            map.put("RfidUuid", "");
            map.put("RfidBarCode", "");
            map.put("RfidBatchSerialNumber", "");
            map.put("RfidAllPaperMetres", -3);
            map.put("RfidUsedPaperMetres", -3);
            map.put("RfidConsumablesType", -3);
            map.put("RfidDefaultState", -3);
            return map;
        }
        byte[] rfidData = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, false);
        return DataCheck.checkPrinterRfidParameter(rfidData);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The heartbeat is switched off only for the request itself and back on before the reply
        // is parsed.
        HeartBeatSwitch.getInstance().setEnabled(false);
        byte[] rfidSuccessTimesData = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false);
        HeartBeatSwitch.getInstance().setEnabled(true);
        return DataCheck.getPrinterRfidSuccessTimes(rfidSuccessTimesData);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The result map always has two keys: a status code and a list of history entries, which
        // stays empty unless the reply parses.
        String rfidHistoryMetresStatusCode = "rfidHistoryMetresStatusCode";
        String rfidHistoryMetres = "rfidHistoryMetres";

        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>(2);
        byte[] data = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, false);
        // 设备忙
        if (DataCheck.isContainData(data, PrinterConstants.DEVICE_BUSY_RESPONSE)) {
            map.put(rfidHistoryMetresStatusCode, -2);
            map.put(rfidHistoryMetres, printingHistoryData);
            return map;
        }
        // 设备不支持
        if (DataCheck.isContainData(data, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            map.put(rfidHistoryMetresStatusCode, -3);
            map.put(rfidHistoryMetres, printingHistoryData);
            return map;
        }

        // An empty reply gives status -1 with an empty list; otherwise the list is parsed and the
        // status is 0.
        if (data.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(data, callback,false);
            map.put(rfidHistoryMetresStatusCode, 0);
        } else {
            map.put(rfidHistoryMetresStatusCode, -1);
        }

        map.put(rfidHistoryMetres, printingHistoryData);
        return map;
    }

}
