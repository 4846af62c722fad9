/*
 * Answers printer queries by sending one instruction through DataSend on the given streams and
 * turning the reply into a result. Integer queries return DataSend's value directly. The info and
 * history queries first test the reply for the not-supported and failed markers and map them to -3
 * and -2. The RFID query answers locally when the printer lacks RFID support, and the
 * network-state query always does. The capability flags are constants, except the write-RFID flag,
 * which reads the shared JCPrinter.printerInfo.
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

public class PrinterQueryImpl extends PrinterInfoReader {
    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 获取纸张类型
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterConstants.GET_LABEL_TYPE, 8, callback, false);
    }

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 获取打印机浓度
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterConstants.GET_DENSITY, 8, callback, false);
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 获取打印机信息
        PrinterInfo printerInfo = new PrinterInfo();
        byte[] bytes = DataSend.getPrinterInformation(outputStream, inputStream, callback, false);
        // Not-supported is tested before failed, so a reply holding both markers yields -3; only a
        // reply with neither marker is parsed.
        if (DataCheck.isContainData(bytes, PrinterConstants.NOT_SUPPORTED_REPLY)) {
            printerInfo.setIsSupportGetPrinterInfo(-3);
            return printerInfo;
        }
        if (DataCheck.isContainData(bytes, PrinterConstants.FAILED_REPLY)) {
            printerInfo.setIsSupportGetPrinterInfo(-2);
            return printerInfo;
        }
        return DataCheck.checkPrinterInformation(bytes, false);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion) {
        // Without RFID support nothing is sent: the seven keys come back with empty strings and -3
        // codes, so callers always see the same key set.
        if (!JCPrinter.printerInfo.isSupportRfid()) {
            HashMap<String, Object> map = new HashMap<>(7);
            map.put("RfidUuid", "");
            map.put("RfidBarCode", "");
            map.put("RfidBatchSerialNumber", "");
            map.put("RfidAllPaperMetres", -3);
            map.put("RfidUsedPaperMetres", -3);
            map.put("RfidConsumablesType", -3);
            map.put("RfidDefaultState", -3);
            return map;
        }
        //发送指令 获取打印机RFID参数
        byte[] bytes = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, false);
        return DataCheck.checkPrinterRfidParameter(bytes);
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 获取打印机速度
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, PrinterConstants.GET_SPEED, 8, callback, false);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //发送指令 打印历史
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<PrintingHistoryData>();
        HashMap<String, Object> historyMap = new HashMap<String, Object>(2);

        byte[] bytes = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, false);
        // Here failed is tested first, the reverse of getPrinterInformation. Status codes: -2
        // failed, -3 not supported, 0 parsed, -1 empty reply.
        if (DataCheck.isContainData(bytes, PrinterConstants.FAILED_REPLY)) {
            historyMap.put("rfidHistoryMetresStatusCode", -2);
            historyMap.put("rfidHistoryMetres", printingHistoryData);
        } else if (DataCheck.isContainData(bytes, PrinterConstants.NOT_SUPPORTED_REPLY)) {
            historyMap.put("rfidHistoryMetresStatusCode", -3);
            historyMap.put("rfidHistoryMetres", printingHistoryData);
        } else {
            if (bytes.length > 0) {
                printingHistoryData = DataCheck.printingHistoryData(bytes, callback, false);
                historyMap.put("rfidHistoryMetresStatusCode", 0);
            } else {
                historyMap.put("rfidHistoryMetresStatusCode", -1);
            }
            // The list key is always set, and it holds an empty list unless parsing ran.
            historyMap.put("rfidHistoryMetres", printingHistoryData);
        }
        return historyMap;
    }

    /**
     * Always returns -3 without touching the streams.
     */
    @Override
    public int getPrinterNetworkState(OutputStream outputStream, InputStream inputStream, Callback callback) {
        //不支持获取打印机网络状态
        return -3;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        //是否支持获取打印机成功状态
        return true;
    }

    /**
     * Unlike the other flags, this one depends on the info already stored in
     * JCPrinter.printerInfo.
     */
    @Override
    public boolean isPrinterSupportrWriteRfid() {
        //是否支持写RFID
        return JCPrinter.printerInfo.isPrinterSupportrWriteRfid();
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        //是否支持获取打印机历史纸信息
        return true;
    }
}
