/*
 * Reuses B203PrintTask's page handling unchanged and remaps error code 4352 to 3840 when an
 * exception is reported.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;

public class DefaultPrintTask2 extends B203PrintTask {

    public static volatile DefaultPrintTask2 instance;

    /**
     * Uses its own instance field, separate from the parent class's singleton.
     */
    public static DefaultPrintTask2 getInstance() {
        if (instance == null) {
            synchronized (DefaultPrintTask2.class) {
                if (instance == null) {
                    instance = new DefaultPrintTask2();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageData(PagePrintTask pagePrintTask) {
        // Pure delegation; page data is sent exactly as B203PrintTask sends it.
        super.sendPageData(pagePrintTask);
    }

    @Override
    public void reportException(JCPrinter.PrinterException e) {
        if (e.errorCode == 4352) {
            e.errorCode = 3840;
        }
        // Goes straight to handleException; the parent's reportException is not called.
        handleException(e);
    }
}
