/*
 * Stand-in for the printer SDK's reply parser (the byte protocol is not in the source tree).
 * Reads the frames of data.DataSend's answers; the frame layout is in PrinterConstants.
 * Text values (versions, serial number) travel as ASCII, numbers big-endian.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterConstants;
import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DataCheck {

    public static boolean isContainData(byte[] data, byte[] pattern) {
        return indexOf(data, pattern, 0) != -1;
    }

    /**
     * True when the head occurs with at least length bytes from its start.
     */
    public static boolean isContainDataHead(byte[] data, byte[] head, int length) {
        int index = indexOf(data, head, 0);
        return index != -1 && data.length >= index + length;
    }

    /**
     * The data of the first whole frame with the command word of the given head, or null.
     */
    public static byte[] parseContainHeadData(byte[] data, byte[] head) {
        if (data == null || head == null || head.length < 3) {
            return null;
        }
        for (NiimbotSppPacket packet : NiimbotSppPacket.parse(data)) {
            if (packet.getCommandWord() == head[2]) {
                return packet.getData();
            }
        }
        return null;
    }

    public static int checkAreaCode(byte[] data) {
        return data == null || data.length == 0 ? -1 : data[0] & 0xFF;
    }

    /**
     * A one-byte value (kind names which one: 6 auto shutdown time, 9 battery level) from a raw
     * answer: -3 when not supported, -2 when the printer reported an error, -1 without an answer.
     */
    public static int checkPrinterInfo(int kind, byte[] raw) {
        if (isContainData(raw, PrinterConstants.NOT_SUPPORTED_RESPONSE)) {
            return -3;
        }
        for (NiimbotSppPacket packet : NiimbotSppPacket.parse(raw)) {
            int word = packet.getCommandWord() & 0xFF;
            if (word == PrinterConstants.CMD_ERROR || word == PrinterConstants.CMD_REPLY) {
                return -2;
            }
            if (packet.getData().length > 0) {
                return packet.getData()[0] & 0xFF;
            }
        }
        return -1;
    }

    public static int checkPrinterType(byte[] data) {
        if (data == null || data.length < 2) {
            return -1;
        }
        return ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
    }

    public static String checkPrinterSoftWareVersion(byte[] data, boolean flag) {
        return text(data);
    }

    public static String checkPrinterHardWareVersion(byte[] data, boolean flag) {
        return text(data);
    }

    public static String checkPrinterSn(byte[] data, boolean flag) {
        return text(data);
    }

    public static String checkPrinterSn(byte[] data, int minLength) {
        return data == null || data.length < minLength ? "-1" : text(data);
    }

    public static String checkPrinterMacAddress(byte[] data) {
        if (data == null || data.length < 6) {
            return "-1";
        }
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(String.format(Locale.ROOT, "%02X", data[i] & 0xFF));
        }
        return mac.toString();
    }

    /**
     * RFID tag data: state, all metres (2 bytes), used metres (2 bytes), consumable type, then the
     * tag id as ASCII.
     */
    public static HashMap<String, Object> checkPrinterRfidParameter(byte[] raw) {
        HashMap<String, Object> map = new HashMap<>(7);
        byte[] data = parseContainHeadData(raw, new byte[]{0x55, 0x55, (byte) PrinterConstants.CMD_RFID_INFO});
        if (data == null || data.length < 6) {
            map.put("RfidUuid", "");
            map.put("RfidBarCode", "");
            map.put("RfidBatchSerialNumber", "");
            map.put("RfidAllPaperMetres", -1);
            map.put("RfidUsedPaperMetres", -1);
            map.put("RfidConsumablesType", -1);
            map.put("RfidDefaultState", -1);
            return map;
        }
        String uuid = new String(data, 6, data.length - 6, StandardCharsets.US_ASCII);
        map.put("RfidUuid", uuid);
        map.put("RfidBarCode", uuid);
        map.put("RfidBatchSerialNumber", uuid);
        map.put("RfidAllPaperMetres", ((data[1] & 0xFF) << 8) + (data[2] & 0xFF));
        map.put("RfidUsedPaperMetres", ((data[3] & 0xFF) << 8) + (data[4] & 0xFF));
        map.put("RfidConsumablesType", data[5] & 0xFF);
        map.put("RfidDefaultState", data[0] & 0xFF);
        return map;
    }

    /**
     * State, read total (2 bytes), read successes (2 bytes).
     */
    public static HashMap<String, Object> getPrinterRfidSuccessTimes(byte[] raw) {
        HashMap<String, Object> map = new HashMap<>(3);
        byte[] data = parseContainHeadData(raw, new byte[]{0x55, 0x55, (byte) PrinterConstants.CMD_RFID_SUCCESS_TIMES});
        if (data == null || data.length < 5) {
            map.put("RfidDefaultState", -1);
            map.put("RfidReadTotalNumber", -1);
            map.put("RfidReadSuccessNumber", -1);
            return map;
        }
        map.put("RfidDefaultState", data[0] & 0xFF);
        map.put("RfidReadTotalNumber", ((data[1] & 0xFF) << 8) + (data[2] & 0xFF));
        map.put("RfidReadSuccessNumber", ((data[3] & 0xFF) << 8) + (data[4] & 0xFF));
        return map;
    }

    /**
     * One entry per two bytes (metres used).
     */
    public static ArrayList<PrintingHistoryData> printingHistoryData(byte[] raw, Callback callback, boolean flag) {
        ArrayList<PrintingHistoryData> list = new ArrayList<>();
        byte[] data = parseContainHeadData(raw, new byte[]{0x55, 0x55, (byte) PrinterConstants.CMD_PRINTING_HISTORY});
        if (data == null) {
            return list;
        }
        for (int i = 0; i + 1 < data.length; i += 2) {
            list.add(new PrintingHistoryData(((data[i] & 0xFF) << 8) + (data[i + 1] & 0xFF)));
        }
        return list;
    }

    /**
     * RFID support flag, RFID write flag, then "software;hardware" as ASCII.
     */
    public static PrinterInfo checkPrinterInformation(byte[] raw, boolean flag) {
        PrinterInfo info = new PrinterInfo();
        byte[] data = parseContainHeadData(raw, new byte[]{0x55, 0x55, (byte) PrinterConstants.CMD_PRINTER_INFORMATION});
        if (data == null || data.length < 3) {
            info.setIsSupportGetPrinterInfo(-3);
            return info;
        }
        info.setSupportRfid(data[0] == 1);
        info.setPrinterSupportrWriteRfid(data[1] == 1);
        String[] versions = new String(data, 2, data.length - 2, StandardCharsets.US_ASCII).split(";");
        info.setPrinterSoftwareVersion(versions[0]);
        if (versions.length > 1) {
            info.setPrinterHardwareVersion(versions[1]);
        }
        return info;
    }

    public static int checkEndPage(int tries, OutputStream os, InputStream is, PrintCallback callback) {
        return repeat(tries, os, is, PrinterConstants.CMD_END_PAGE);
    }

    public static int checkEndJob(int tries, OutputStream os, InputStream is, PrintCallback callback) {
        return repeat(tries, os, is, PrinterConstants.CMD_END_JOB);
    }

    /**
     * Sends the command until the printer acknowledges it (0), reports an error (its code shifted
     * left 8) or the tries run out (-1). An answer of 0 means "not yet" and is asked again.
     */
    private static int repeat(int tries, OutputStream os, InputStream is, int command) {
        for (int i = 0; i < tries; i++) {
            try {
                int result = DataSend.resultOf(DataSend.exchange(os, is, PrinterConstants.frame(command, 1), command, DataSend.replyTimeout), command);
                if (result != -1) {
                    return result;
                }
                Thread.sleep(100);
            } catch (IOException e) {
                return -1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        return -1;
    }

    /**
     * After a block of rows: true when the printer has every row up to line.
     */
    public static boolean printCheckData200(OutputStream os, InputStream is, int line, boolean flag) {
        return printCheckDataDataResend(os, is, line, flag) == 1;
    }

    /**
     * Asks whether every row up to line arrived: 1 yes, 3 rows missing (send them again), -1 no answer.
     */
    public static int printCheckDataDataResend(OutputStream os, InputStream is, int line, boolean flag) {
        int command = PrinterConstants.CMD_CHECK_LINE;
        try {
            byte[] reply = DataSend.exchange(os, is, PrinterConstants.frame(command, (line >> 8) & 0xFF, line & 0xFF), command, DataSend.replyTimeout);
            byte[] data = parseContainHeadData(reply, new byte[]{0x55, 0x55, (byte) command});
            return data == null || data.length == 0 ? -1 : data[0];
        } catch (IOException e) {
            return -1;
        }
    }

    private static String text(byte[] data) {
        if (data == null || data.length == 0) {
            return "-1";
        }
        return new String(data, StandardCharsets.US_ASCII).trim();
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        outer:
        for (int i = from; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
