/*
 * Queries a connected printer over the given streams for its serial number, Bluetooth address,
 * hardware and software versions, label type, RFID parameters and printing history, building on
 * D11PrinterInfoGetter. Each query sends one command through DataSend and hands the reply to
 * DataCheck, which strips the header and decodes it. Failures come back as text codes rather than
 * exceptions: "-1" when the reply lacks the expected head, and also "-2" and "-3" for fail and
 * busy replies to the address query. Serial decoding also reads the software version already held
 * in the shared JCPrinter.printerInfo.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ExtendedPrinterInfoGetter extends D11PrinterInfoGetter {

    public ExtendedPrinterInfoGetter(int printerModel) {
        super(printerModel);
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, PrinterConstants.SN_CMD, 12, callback, true);
        recData = DataCheck.parseContainHeadData(recData, PrinterConstants.SN_CMD);
        if (recData == null) {
            return "-1";
        }
        // A stored version below 1.0 passes true to checkPrinterSn. For example, 0.9 takes this
        // branch, while 1.0 and above pass false.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 1.0) {
            return DataCheck.checkPrinterSn(recData, true);
        }
        return DataCheck.checkPrinterSn(recData, false);
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, PrinterConstants.BLUETOOTH_ADDRESS_CMD, 13, callback, false);
        // Busy and fail replies are checked on the raw reply before head parsing, so they yield
        // "-3" and "-2" rather than the generic "-1".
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
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.HARDWARE_VERSION_CMD, 9, callback, true);
        recData = DataCheck.parseContainHeadData(recData, PrinterConstants.HARDWARE_VERSION_CMD);
        if (recData == null) {
            return "-1";
        }
        // The hardware and software version replies are both decoded with the flag false, with no
        // version branch.
        return DataCheck.checkPrinterHardWareVersion(recData, false);
    }

    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] recData = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.SOFTWARE_VERSION_CMD, 9, callback, true);
        recData = DataCheck.parseContainHeadData(recData, PrinterConstants.SOFTWARE_VERSION_CMD);
        if (recData == null) {
            return "-1";
        }
        return DataCheck.checkPrinterSoftWareVersion(recData, false);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String uuid) {
        // There is no head check here; the raw reply goes straight to checkPrinterRfidParameter.
        byte[] sendData = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, true);
        return DataCheck.checkPrinterRfidParameter(sendData);
    }

    /**
     * Fixed capability answers: success-RFID and history queries are supported, and RFID writing
     * is not.
     */
    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }

    @Override
    public boolean isPrinterSupportrWriteRfid() {
        return false;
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
        // Starts with an empty list, so the map still gets a list value when the reply is empty.
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<>();
        HashMap<String, Object> printingHistoryMap = new HashMap<>(2);
        byte[] sendData = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, true);
        // An empty reply skips parsing. sendData is dereferenced here, so a null reply would
        // throw.
        if (sendData.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(sendData, callback, false);
        }

        // Status 0 means at least one history record was parsed. Status -1 covers both an empty
        // reply and a reply that decoded to no records. The map always ends up with exactly these
        // two keys.
        if (printingHistoryData.size() > 0) {
            printingHistoryMap.put("rfidHistoryMetresStatusCode", 0);
        } else {
            printingHistoryMap.put("rfidHistoryMetresStatusCode", -1);
        }
        printingHistoryMap.put("rfidHistoryMetres", printingHistoryData);
        return printingHistoryMap;
    }

}
