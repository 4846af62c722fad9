/*
 * Polls the printer for page progress during a print job, overriding the base task's waitProgress
 * with its own reply handling. Each read either raises a printer error, reports newly finished
 * pages to pagePrintTask and the progress callback, or counts toward a timeout. Every failure path
 * sets PrinterConstants.printAborted and printState to 4 before throwing, so other code sees the
 * aborted job. The emptyReadCount, lastPage and stateLock members are inherited and shared with
 * the base task.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.util.Arrays;

public class B16NewPrintTask2 extends B16NewPrintTask {
    /**
     * Double-checked singleton; volatile makes sure a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static volatile B16NewPrintTask2 instance;

    /**
     * Creates the single instance on first call under the class lock; later calls return it
     * without locking.
     */
    public static B16NewPrintTask2 getInstance() {
        if (instance == null) {
            synchronized (B16NewPrintTask2.class) {
                if (instance == null) {
                    instance = new B16NewPrintTask2();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean waitProgress() {
        // Pages reported by the current reply, the gap between the new and the last page number.
        int progressCountDown = 0;
        emptyReadCount = 0;
        // At most 300 reads; if none yields a new page number the loop ends and the job aborts
        // with error 5644. Non-empty reads wait 100 ms each, while empty reads do not wait.
        for (int i = 0; i < 300; i++) {
            byte[] bytesRead = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (bytesRead == null) {
                PrinterConstants.printAborted = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }
            // An all-zero 30-byte reply is treated as an empty read.
            if (!Arrays.equals(bytesRead, new byte[30])) {
                emptyReadCount = 0;

                // 可能在进度过程中处理来自UI等线程的异常
                if ((printState.get() == 2) || (printState.get() == 3)) {
                    return false;
                }

                int pos = ProtocolPrinterTask.indexOf(bytesRead, PrinterConstants.STATUS_HEADER_1);
                if (pos != -1) {
                    // A 55 55 DB status frame carries the error byte at pos + 4, shifted into the
                    // high byte of the code, so byte 0x02 gives 512. Byte 0x11 is rewritten to
                    // 0x0F first, giving 3840.
                    if (bytesRead[pos] == 0x55 && bytesRead[pos + 1] == 0x55 && bytesRead[pos + 2] == (byte) 0xDB) {
                        PrinterConstants.printAborted = true;
                        printState.set(4);
                        int index = pos + 4;
                        if (index < bytesRead.length) {
                            if (bytesRead[index] == 0x11) {
                                bytesRead[index] = 0x0F;
                            }
                            throw new JCPrinter.PrinterException(bytesRead[index] << 8);
                        } else {
                            throw new JCPrinter.PrinterException(5644);
                        }
                    }
                } else {
                    pos = ProtocolPrinterTask.indexOf(bytesRead, PrinterConstants.STATUS_HEADER_2);
                    // 这里是正常的读进度数据
                    if (pos != -1 && bytesRead[pos] == 0x55 && bytesRead[pos + 1] == 0x55 && bytesRead[pos + 2] == (byte) 0xB3) {
                        if (bytesRead.length >= pos + 6) {
                            // High byte shifted by 8 plus the unsigned low byte, so bytes 0x01,
                            // 0x2C give page 300.
                            int page = (bytesRead[pos + 4] << 8) + ByteUtil.byte2int(bytesRead[(pos + 5)]);
                            if (page != lastPage) {
                                PrintLogger.info("B16NewPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage);
                                // If lastPage is 3 and page is 5, two pages are consumed and
                                // progress is reported twice before returning true.
                                progressCountDown = page - lastPage;
                                lastPage = page;
                                for (int j = 0; j < progressCountDown; j++) {
                                    pagePrintTask.consumeOne();
                                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                                    pagePrintTask.isDone();
                                }
                                try {
                                    stateLock.wait(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    }
                }

                try {
                    stateLock.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // 这里是空数据，连续5次就认为连接断开了
                if (++emptyReadCount == 5) {
                    PrinterConstants.printAborted = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(5644);
                }
            }
        }
        PrinterConstants.printAborted = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }
}
