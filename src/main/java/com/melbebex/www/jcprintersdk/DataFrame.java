/*
 * Splits a raw byte buffer into typed frames. A frame is two 0x55 bytes, a type byte, a length
 * byte, the payload, an XOR checksum and two 0xAA bytes. parseFrames tries a frame start at every
 * offset and keeps each candidate whose markers and checksum match. Malformed candidates are
 * skipped.
 */
package com.melbebex.www.jcprintersdk;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 传输帧
 */
public class DataFrame {
    /**
     * 帧类型
     */
    public byte type;
    /**
     * 帧数据，不包含header 、type、 length、 checksum、footer部分
     */
    public byte[] data;

    public DataFrame(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public static DataFrame[] parseFrames(byte[] rawData) {

        if (rawData == null) {
            return new DataFrame[0];
        }

        ArrayList<DataFrame> frames = new ArrayList<DataFrame>();
        try {
            // The bound of length minus 8 is the smallest possible frame: 2 header, type, length,
            // 1 data byte, checksum and 2 footer bytes.
            for (int i = 0; i <= rawData.length - 8; i++) {
                if (rawData[i] != (byte) 0x55 || rawData[i + 1] != (byte) 0x55) {
                    continue;
                }

                // data length
                byte len = rawData[i + 3];
                // len is a signed byte, so lengths above 127 read as negative and are rejected
                // with zero, which limits payloads to 127 bytes.
                if (len <= 0 || i + 6 + len >= rawData.length
                        || rawData[i + 5 + len] != (byte) 0xAA || rawData[i + 6 + len] != (byte) 0xAA) {
                    continue;
                }

                byte type = rawData[i + 2];
                // Example: type 01, len 02 and data 0A 0B give 01^02^0A^0B = 0x02, which must
                // equal the byte after the data.
                byte checksum = (byte) (type ^ len);
                for (int j = 0; j < len; j++) {
                    checksum ^= rawData[i + 4 + j];
                }
                if (checksum != rawData[i + 4 + len]) {
                    continue;
                }

                byte[] data = Arrays.copyOfRange(rawData, i + 4, i + 4 + len);
                DataFrame frame = new DataFrame(type, data);
                frames.add(frame);
            }
        } catch (Exception e) {
            // Any unexpected error lands here and discards every frame, including ones
            // already parsed.
            return new DataFrame[0];
        }

        return frames.toArray(new DataFrame[0]);
    }
}
