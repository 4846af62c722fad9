/*
 * Turns a page stored as one byte per pixel into printer row packets, grouped into segments. build
 * walks each segment row by row: packRow packs the dots into bits, equal neighbouring rows are
 * merged into runs, and row wraps each run in a CMD_ROW packet. getTopMargin and getBottomMargin
 * count blank rows through isBlank. createLine and fromLines build the same page structure from
 * packets that are already made.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.NiimbotSppPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把一页点阵（每像素一个字节，非 0 为出点）切成每段 segmentHeight 行的行数据包。
 * 每行一个数据包（PrinterConstants.CMD_ROW）：行号（2 字节）、重复次数、按位压缩的点阵（高位在前）。
 */
public class PageDataBuilder {

    /**
     * @param data          每像素一个字节
     * @param width         宽（点）
     * @param height        高（行）
     * @param segmentHeight 每段行数，每段发送后校验一次
     * @param maxWidth      打印头宽度（点），超出部分不发送
     * @param compress      为 true 时去掉每行末尾的空白字节
     * @param duplicate     为 true 时相同的相邻行合并为一个包
     */
    public static PrintData build(byte[] data, int width, int height, int segmentHeight, int maxWidth, boolean compress, boolean duplicate) {
        // Columns past maxWidth are dropped, but width stays the stride into data. Example: width
        // 400, maxWidth 384 packs 384 dots per row starting at y * 400.
        int rowWidth = Math.min(width, maxWidth);
        // A zero or negative segment height falls back to 200 rows.
        int segment = segmentHeight > 0 ? segmentHeight : 200;
        List<PrintData.PageData> pages = new ArrayList<>();
        for (int start = 0; start < height; start += segment) {
            // Example: height 450 with segment 200 gives rows 0-199, 200-399 and 400-449.
            int end = Math.min(height, start + segment);
            List<PrintData.PageRow> rows = new ArrayList<>();
            // The run state is reset for each segment, so a run never spans two segments.
            byte[] previous = null;
            int previousRow = 0;
            int repeat = 0;
            for (int y = start; y < end; y++) {
                byte[] bits = packRow(data, width, rowWidth, y, compress);
                // The repeat count is capped at 255 because it is sent as one byte; the 256th
                // equal row starts a new run.
                if (duplicate && previous != null && Arrays.equals(previous, bits) && repeat < 255) {
                    repeat++;
                    continue;
                }
                // The finished run is written out before the current row starts a new one.
                if (previous != null) {
                    rows.add(row(previousRow, repeat, previous));
                }
                previous = bits;
                previousRow = y;
                repeat = 1;
            }
            if (previous != null) {
                rows.add(row(previousRow, repeat, previous));
            }
            PrintData.PageData page = new PrintData.PageData();
            page.rows = rows.toArray(new PrintData.PageRow[0]);
            pages.add(page);
        }
        PrintData printData = new PrintData();
        printData.pages = pages.toArray(new PrintData.PageData[0]);
        printData.data = data;
        printData.pageIndex = height;
        printData.pageCount = width;
        return printData;
    }

    /**
     * 页顶空白行数
     */
    public static int getTopMargin(byte[] data, int width) {
        // Null data or a width of zero or less gives 0.
        if (data == null || width <= 0) {
            return 0;
        }
        // Integer division ignores a trailing partial row, e.g. 1000 bytes at width 384 gives 2
        // rows.
        int rows = data.length / width;
        int y = 0;
        while (y < rows && isBlank(data, width, y)) {
            y++;
        }
        return y;
    }

    /**
     * 页底空白行数
     */
    public static int getBottomMargin(byte[] data, int width) {
        if (data == null || width <= 0) {
            return 0;
        }
        int rows = data.length / width;
        int y = rows - 1;
        while (y >= 0 && isBlank(data, width, y)) {
            y--;
        }
        // Example: 5 rows with the last two blank stops at y = 2 and returns 5 - 1 - 2 = 2. An
        // all-blank page returns rows.
        return rows - 1 - y;
    }

    /**
     * 空白行的数据包：行号 (rowHigh, rowLow)，重复 repeat 次
     */
    public static List<Byte> createLine(int repeat, byte rowHigh, byte rowLow) {
        // The payload has no dot bytes, and repeat is narrowed to one byte, so only its low 8 bits
        // are sent.
        byte[] frame = new NiimbotSppPacket(PrinterConstants.CMD_ROW, rowHigh, rowLow, (byte) repeat).toBytes();
        List<Byte> line = new ArrayList<>(frame.length);
        for (byte b : frame) {
            line.add(b);
        }
        return line;
    }

    /**
     * 由现成的行数据包组成一页：段、行、字节
     */
    public static PrintData fromLines(List<List<List<Byte>>> segments) {
        List<PrintData.PageData> pages = new ArrayList<>();
        for (List<List<Byte>> segment : segments) {
            PrintData.PageData page = new PrintData.PageData();
            page.rows = new PrintData.PageRow[segment.size()];
            for (int i = 0; i < segment.size(); i++) {
                // Each line's bytes are copied as they are, without packing; a null Byte element
                // throws NullPointerException when unboxed.
                List<Byte> line = segment.get(i);
                PrintData.PageRow row = new PrintData.PageRow();
                row.pixels = new byte[line.size()];
                for (int j = 0; j < line.size(); j++) {
                    row.pixels[j] = line.get(j);
                }
                page.rows[i] = row;
            }
            pages.add(page);
        }
        PrintData printData = new PrintData();
        printData.pages = pages.toArray(new PrintData.PageData[0]);
        return printData;
    }

    private static boolean isBlank(byte[] data, int width, int y) {
        for (int x = 0; x < width; x++) {
            // Callers keep y below data.length / width, so every index stays inside data.
            if (data[y * width + x] != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] packRow(byte[] data, int width, int rowWidth, int y, boolean compress) {
        // Rounds up to whole bytes: 384 dots need 48 bytes, and 385 need 49.
        byte[] bits = new byte[(rowWidth + 7) / 8];
        int used = 0;
        for (int x = 0; x < rowWidth; x++) {
            int index = y * width + x;
            // Pixels past the end of data count as blank.
            if (index < data.length && data[index] != 0) {
                // Most significant bit first: x = 10 sets mask 0x20 in byte 1.
                bits[x / 8] |= (byte) (0x80 >> (x % 8));
                used = x / 8 + 1;
            }
        }
        // Compression drops trailing zero bytes but keeps at least one, so a blank row still sends
        // a byte.
        return compress ? Arrays.copyOf(bits, Math.max(used, 1)) : bits;
    }

    private static PrintData.PageRow row(int y, int repeat, byte[] bits) {
        byte[] payload = new byte[bits.length + 3];
        // Big-endian row number, e.g. y = 300 gives 0x01 0x2C. Rows above 65535 lose their high
        // bits.
        payload[0] = (byte) (y >> 8);
        payload[1] = (byte) y;
        payload[2] = (byte) repeat;
        System.arraycopy(bits, 0, payload, 3, bits.length);
        PrintData.PageRow row = new PrintData.PageRow();
        row.pixels = new NiimbotSppPacket(PrinterConstants.CMD_ROW, payload).toBytes();
        return row;
    }
}
