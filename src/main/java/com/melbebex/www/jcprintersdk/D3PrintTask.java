/*
 * Specialises D11PrintTask by turning error code 4352 into 3840 before the inherited handling, and
 * is shared as a lazily created singleton.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;

public class D3PrintTask extends D11PrintTask {

    public static volatile D3PrintTask instance;

    public static D3PrintTask getInstance() {
        if (instance == null) {
            synchronized (D3PrintTask.class) {
                if (instance == null) {
                    instance = new D3PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleException(JCPrinter.PrinterException e) {
        // The exception is changed in place, so any later holder also sees 3840.
        if (e.errorCode == 4352) {
            e.errorCode = 3840;
        }
        super.handleException(e);
    }
}
