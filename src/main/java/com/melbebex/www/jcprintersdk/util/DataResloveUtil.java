/*
 * Finds a byte pattern inside a reply buffer.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 返回数据解析工具
 */
public class DataResloveUtil {

    /**
     * pattern 在 data 中首次出现的位置，没有时返回 -1
     */
    public static int getByteIndexOf(byte[] data, byte[] pattern) {
        // A null array or an empty pattern gives -1.
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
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
