/*
 * Stand-in for the printer SDK's reply filter (the byte protocol is not in the source tree): the
 * printer error codes a task asks DataSend to pass over while it prints.
 */
package com.melbebex.www.jcprintersdk.data;

public class DataProcess {

    private static volatile byte[] ignoredErrors = new byte[0];

    public static void setIgnoredErrors(byte[] errors) {
        ignoredErrors = errors == null ? new byte[0] : errors.clone();
    }

    public static boolean isIgnored(int code) {
        for (byte b : ignoredErrors) {
            if ((b & 0xFF) == code) {
                return true;
            }
        }
        return false;
    }
}
