/*
 * Passes the channel straight to the parent constructor and adds nothing else.
 */
package com.melbebex.www.jcprintersdk;

public class SizedPrinterCommand extends ExtendedPrinterInfoGetter {
    public SizedPrinterCommand(int channel) {
        super(channel);
    }
}
