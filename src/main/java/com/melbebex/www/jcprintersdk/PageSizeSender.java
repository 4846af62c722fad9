/*
 * Sends the page size and copy count to the printer before page data, and turns any non-zero reply
 * status into exception 5642.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

public class PageSizeSender extends RightTrimStrategy {
    public static volatile PageSizeSender instance;

    public static PageSizeSender getInstance() {
        if (instance == null) {
            synchronized (PageSizeSender.class) {
                if (instance == null) {
                    instance = new PageSizeSender();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageSize(PagePrintTask task) {
        PrintData data = (PrintData) task.data;
        int offline = 0;
        // A page taller than maxPacket is sent with a copy count of 1. Otherwise the task's
        // requested quantity is passed.
        if (data.pageIndex > maxPacket) {
            offline = 1;
        } else {
            offline = task.quantity;
        }
        // Shares sendDataLock with the page-data writer so this message cannot interleave with
        // page bytes.
        synchronized (DataSend.sendDataLock) {
            // 发页高
            if (DataSend.sendPageSize(data.pageIndex, data.pageCount, offline, 0, data.finished, outputStream, inputStream, printCallback) != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }
}
