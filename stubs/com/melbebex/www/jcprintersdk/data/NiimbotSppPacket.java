/*
 * Stand-in for the printer SDK's packet class (the byte protocol is not in the source tree).
 * A packet is one frame in the layout the tree's DataFrame reads:
 * 0x55 0x55, command word, data length, data, checksum (xor of command, length and data), 0xAA 0xAA.
 */
package com.melbebex.www.jcprintersdk.data;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NiimbotSppPacket {

    private final byte commandWord;
    private final byte[] data;

    public NiimbotSppPacket(int commandWord, byte... data) {
        this.commandWord = (byte) commandWord;
        this.data = data == null ? new byte[0] : data;
    }

    public byte getCommandWord() {
        return commandWord;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 7);
        out.write(0x55);
        out.write(0x55);
        out.write(commandWord);
        out.write(data.length);
        byte checksum = (byte) (commandWord ^ data.length);
        for (byte b : data) {
            out.write(b);
            checksum ^= b;
        }
        out.write(checksum);
        out.write(0xAA);
        out.write(0xAA);
        return out.toByteArray();
    }

    /**
     * Every whole, checksum-correct frame found in the bytes, in order.
     */
    public static NiimbotSppPacket[] parse(byte[] raw) {
        List<NiimbotSppPacket> packets = new ArrayList<>();
        if (raw == null) {
            return new NiimbotSppPacket[0];
        }
        int i = 0;
        while (i + 7 <= raw.length) {
            int end = frameEnd(raw, i);
            if (end < 0) {
                i++;
                continue;
            }
            int len = raw[i + 3] & 0xFF;
            packets.add(new NiimbotSppPacket(raw[i + 2], Arrays.copyOfRange(raw, i + 4, i + 4 + len)));
            i = end;
        }
        return packets.toArray(new NiimbotSppPacket[0]);
    }

    /**
     * The index just past a whole frame starting at start, or -1.
     */
    public static int frameEnd(byte[] raw, int start) {
        if (start + 7 > raw.length || raw[start] != 0x55 || raw[start + 1] != 0x55) {
            return -1;
        }
        int len = raw[start + 3] & 0xFF;
        int end = start + 7 + len;
        if (end > raw.length || raw[end - 2] != (byte) 0xAA || raw[end - 1] != (byte) 0xAA) {
            return -1;
        }
        byte checksum = (byte) (raw[start + 2] ^ raw[start + 3]);
        for (int j = 0; j < len; j++) {
            checksum ^= raw[start + 4 + j];
        }
        return checksum == raw[start + 4 + len] ? end : -1;
    }

    @Override
    public String toString() {
        return "packet " + Integer.toHexString(commandWord & 0xFF) + " " + Arrays.toString(data);
    }
}
