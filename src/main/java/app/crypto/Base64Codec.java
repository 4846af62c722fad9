/*
 * Encodes bytes to Base64 text and decodes it back, using one 64-entry table to encode and
 * matching range arithmetic to decode. encode turns each whole 3-byte group into four characters
 * and adds a newline after every 76 output characters. It then pads a 1- or 2-byte tail with '='.
 * decodeBytes strips trailing whitespace and '=', skips inner whitespace, folds each 6-bit value
 * into an int, and emits 3 bytes per 4 values.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;

/**
 * BASE64编码解码
 */
public final class Base64Codec {
    /**
     * Indexed by a 6-bit value from 0 to 63. The range arithmetic in decodeBytes maps each entry
     * back to its index.
     */
    private static final byte[] ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public static String encode(byte[] input, String charset) throws UnsupportedEncodingException {
        int len = input.length * 4 / 3;
        // Capacity is n*4/3 characters, plus one newline per 76, plus 3 for the padded tail. For 5
        // input bytes, len is 6 and the buffer is 9, of which 8 are used: 4 from the one whole
        // group and 4 from the tail.
        byte[] buffer = new byte[len + (len / 76 + 3)];
        int eidx = input.length - (input.length % 3);
        int did = 0;
        int lcnt = 0;
        for (int sid = 0; sid < eidx; sid += 3) {
            buffer[did++] = ALPHABET[(input[sid] & 255) >> 2];
            buffer[did++] = ALPHABET[((input[sid] & 3) << 4) | ((input[sid + 1] & 255) >> 4)];
            buffer[did++] = ALPHABET[((input[sid + 1] & 15) << 2) | ((input[sid + 2] & 255) >> 6)];
            buffer[did++] = ALPHABET[input[sid + 2] & 63];
            // 每76个编码字符后插入换行
            if ((did - lcnt) % 76 == 0 && did != 0) {
                // Subtracting lcnt, the count of newlines already written, makes the test count
                // only encoded characters, so a break follows every 19 groups.
                buffer[did++] = 10;
                lcnt++;
            }
        }
        int i = eidx;
        switch (input.length % 3) {
            case 1:
                buffer[did++] = ALPHABET[(input[i] & 255) >> 2];
                buffer[did++] = ALPHABET[(input[i] & 3) << 4];
                buffer[did++] = 61;
                buffer[did++] = 61;
                break;
            case 2:
                buffer[did++] = ALPHABET[(input[i] & 255) >> 2];
                buffer[did++] = ALPHABET[((input[i] & 3) << 4) | ((input[i + 1] & 255) >> 4)];
                buffer[did++] = ALPHABET[(input[i + 1] & 15) << 2];
                buffer[did++] = 61;
                break;
        }
        return new String(buffer, 0, did, charset);
    }

    public static byte[] decode(byte[] val) {
        return decodeBytes(val, val.length);
    }

    public static byte[] decodeBytes(byte[] sArr, int smax) {
        // Upper bound on the output size. Input shorter than 4 bytes yields an empty array.
        int i = smax / 4 * 3;
        if (i == 0) {
            return new byte[0];
        }
        byte[] dArr = new byte[i];
        int pad = 0;
        // 去掉末尾的空白和'='，并统计'='的个数
        while (true) {
            byte b = sArr[smax - 1];
            if (!(b == 10 || b == 13 || b == 32 || b == 9)) {
                if (b != 61) {
                    break;
                }
                pad++;
            }
            smax--;
        }
        int bits = 0;
        int didx = 0;
        int cycle = 0;
        for (int sidx = 0; sidx < smax; sidx++) {
            int ch = sArr[sidx];
            if (ch == 10 || ch == 13 || ch == 32 || ch == 9) {
                continue;
            }
            byte value;
            if (ch >= 65 && ch <= 90) {
                value = (byte) (ch - 65);
            } else if (ch >= 97 && ch <= 122) {
                value = (byte) (ch - 71);
            } else if (ch >= 48 && ch <= 57) {
                value = (byte) (ch + 4);
            } else if (ch == 43) {
                value = (byte) 62;
            } else if (ch == 47) {
                value = (byte) 63;
            } else {
                // Any other byte, including an '=' that is not trailing, makes the whole decode
                // return null.
                return null;
            }
            bits = (bits << 6) | value;
            if (cycle % 4 == 3) {
                dArr[didx++] = (byte) ((bits & 16711680) >> 16);
                dArr[didx++] = (byte) ((bits & 65280) >> 8);
                dArr[didx++] = (byte) (bits & 255);
            }
            cycle++;
        }
        if (pad > 0) {
            // Leftover values are shifted up to a full 24 bits. One pad means 3 values (18 bits)
            // giving 2 bytes, and two pads mean 2 values (12 bits) giving 1 byte.
            int shifted = bits << (pad * 6);
            dArr[didx++] = (byte) ((shifted & 16711680) >> 16);
            if (pad == 1) {
                dArr[didx++] = (byte) ((shifted & 65280) >> 8);
            }
        }
        byte[] out = new byte[didx];
        System.arraycopy(dArr, 0, out, 0, didx);
        return out;
    }
}
