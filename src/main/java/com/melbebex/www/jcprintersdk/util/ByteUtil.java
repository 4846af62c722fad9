/*
 * Byte helpers for logging and RFID data: unsigned conversion, spaced hex dumps, and hex strings
 * converted to bytes and back.
 */
package com.melbebex.www.jcprintersdk.util;

import java.util.Locale;

/**
 * 字节工具
 */
public class ByteUtil {

    /**
     * 无符号字节转 int
     */
    public static int byte2int(byte b) {
        // Example: (byte) 0xB3 gives 179 instead of -77.
        return b & 0xFF;
    }

    /**
     * 十六进制日志，如 "55 55 B3"
     */
    public static String toHexLog(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (byte b : data) {
            // Locale.ROOT keeps the hex digits ASCII on any device locale. The trailing space is
            // trimmed, and an empty array gives "".
            builder.append(String.format(Locale.ROOT, "%02X ", b & 0xFF));
        }
        return builder.toString().trim();
    }

    /**
     * RFID 字节转十六进制字符串（无分隔）
     */
    public static String convertRFIDBytesToString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Example: {0x0A, (byte) 0xFF} gives "0AFF". Null gives "".
            builder.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转 RFID 字节，非十六进制内容抛出 NumberFormatException
     */
    public static byte[] convertRFIDStringToBytes(String epc) {
        if (epc == null) {
            throw new NumberFormatException("null");
        }
        String hex = epc.trim();
        // Surrounding spaces are trimmed first, and an odd count of digits throws.
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException(epc);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16, lower or upper case, e.g. "0AFF" gives {0x0A, (byte)
            // 0xFF}. An empty string gives an empty array.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
