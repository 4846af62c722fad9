/*
 * Stand-in for the printer SDK's frame builder (the byte protocol is not in the source tree).
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterConstants;

public class DataGenerator {

    /**
     * The error report the printer sends for an error code (command word 0xDB).
     */
    public static byte[] generateAbnormalResponse(int errorCode) {
        return PrinterConstants.frame(PrinterConstants.CMD_ERROR, errorCode);
    }
}
