/*
 * Queries one printer model for hardware version, serial number, Bluetooth address and general
 * information over the caller's streams. The string results share codes: "-3" for not supported,
 * "-2" for an error reply and "-1" when the expected reply header is missing. Anything else is the
 * parsed value.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;

public class PrinterInfoQuery2 extends PrinterQueryImpl {

    @Override
    public boolean isSupportSetMaterial() {
        // Material setting is always reported as unsupported for this model.
        return false;
    }

    // 获取打印机硬件版本
    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] data = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, PrinterConstants.GET_HARDWARE_VERSION, 9, callback, false);
        byte[] content = DataCheck.parseContainHeadData(data, PrinterConstants.GET_HARDWARE_VERSION);
        // A reply without the hardware-version header gives "-1" instead of a parsed version.
        if (content == null) {
            return "-1";
        } else {
            return DataCheck.checkPrinterHardWareVersion(content, false);
        }
    }

    // 获取打印机Sn
    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // 此处做了一个过滤，如果检测到的是旧版本的打印机，则不通过该指令获取打印机SN
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 2.0) return "-3";

        // Reached only when the stored software version number is at least 2.0. Older printers get
        // "-3" without any command being sent.
        byte[] data = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, PrinterConstants.GET_SN, 12, callback, false);
        if (DataCheck.isContainData(data, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            return "-3";
        }
        byte[] content = DataCheck.parseContainHeadData(data, PrinterConstants.GET_SN);
        if (content == null) {
            return "-1";
        } else {
            return DataCheck.checkPrinterSn(content, false);
        }
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] header = PrinterConstants.GET_BLUETOOTH_ADDRESS;
        byte[] data = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, header, 13, callback, false);
        // The not-supported reply is checked before the error reply, so a reply matching both
        // gives "-3".
        if (DataCheck.isContainData(data, PrinterConstants.NOT_SUPPORTED_RESPONSE)) return "-3";
        if (DataCheck.isContainData(data, PrinterConstants.ERROR_RESPONSE)) return "-2";
        byte[] content = DataCheck.parseContainHeadData(data, header);
        if (content == null) {
            return "-1";
        }
        return DataCheck.checkPrinterMacAddress(content);
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // On a not-supported or error reply, a nearly empty PrinterInfo is returned with only the
        // support flag set to -3 or -2. Otherwise the whole reply is parsed into a new object.
        PrinterInfo printerInfo = new PrinterInfo();
        byte[] bArr = DataSend.getPrinterInformation(outputStream, inputStream, callback, false);
        if (DataCheck.isContainData(bArr, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            printerInfo.setIsSupportGetPrinterInfo(-3);
            return printerInfo;
        }
        if (DataCheck.isContainData(bArr, PrinterConstants.ERROR_RESPONSE)) {
            printerInfo.setIsSupportGetPrinterInfo(-2);
            return printerInfo;
        }
        return DataCheck.checkPrinterInformation(bArr, false);
    }
}
