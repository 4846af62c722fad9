/*
 * Drives one printer model through a page-by-page protocol. printPage opens the job when
 * printState is 0. While the state is 1, it sends page start, height, remaining copies, image data
 * and page end, and waitForProgress keeps calling waitProgress until the page task is done or the
 * state changes. printPage, waitProgress and cancelJob share printState, lastPage and
 * pagePrintTask and synchronize on stateLock; the waits inside waitProgress release that monitor
 * so cancelJob can run mid-page. cancelRequested lets a cancel turn read failures into a quiet
 * stop instead of an error.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class B16NewPrintTask extends ProtocolPrinterTask {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built object.
     */
    public static volatile B16NewPrintTask instance;
    public boolean cancelRequested = false;

    public static B16NewPrintTask getInstance() {
        if (instance == null) {
            synchronized (B16NewPrintTask.class) {
                if (instance == null) {
                    instance = new B16NewPrintTask();
                }
            }
        }
        return instance;
    }


    @Override
    public void sendPageHeight(PrintData rowData) {
        super.sendPageHeight(rowData);
    }


    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        PrintLogger.debug("B16NewPrintTask", "cancelJob", " begin");
        // Set before taking the lock so that waitForProgress, still polling, swallows the failures
        // a cancel causes.
        cancelRequested = true;
        synchronized (stateLock) {
            // At states 2 or 6, only the end-job check is sent and the method returns; the
            // heartbeat re-enable below is skipped on this path.
            if (printState.get() == 2 ||
                    printState.get() == 6) {
                DataCheck.checkEndJob(15, outputStream, inputStream, callback);
                printState.set(3);
                return true;
            }
        }
        synchronized (stateLock) {
            if (printState.get() == 1) {
                // While printing, the cancel instruction goes first; the 10 ms wait releases
                // stateLock so printPage can see the change.
                DataSend.cancelPrintInstructionSend(outputStream, inputStream);
                try {
                    stateLock.wait(10);
                    printState.set(3);
                } catch (Exception e) {
                }
            }
            // Runs for every state not handled above, including 0.
            sendEndJob();
            printState.set(3);
        }
        HeartBeatSwitch.getInstance().setEnabled(true);
        PrintLogger.debug("B16NewPrintTask", "cancelJob", " end");
        return true;
    }

    @Override
    public void printPage() {
        PrintLogger.debug("B16NewPrintTask", "printPage", "begin");
        try {
            // Cleared at each page so an earlier cancel does not hide errors of this one.
            cancelRequested = false;
            // Heartbeat is off while printing; cancelJob turns it back on.
            HeartBeatSwitch.getInstance().setEnabled(false);
            DataProcess.setIgnoredErrors(new byte[]{0x0a});
            synchronized (stateLock) {
                // lastPage resets with the job because waitProgress counts progress relative to
                // it.
                if (printState.get() == 0) {
                    lastPage = 0;
                    sendStartJob();
                }
                // This is not an else, so when sendStartJob moves the state to 1, the same call
                // goes on to print the page.
                if (printState.get() == 1) {
                    validatePrintParams();
                    sendPageStart();
                    sendPageHeight(currentPageData);
                    // pagePrintTask.remain is sent as the copy count for this page.
                    sendPrintTimes(pagePrintTask.remain);
                    sendPrintData(currentPageData);
                    sendEndPage();
                    waitForProgress();
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Any protocol error ends in state 4 and is passed to handleException.
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (stateLock) {
                // Wakes any thread waiting on stateLock, such as cancelJob in its 10 ms wait.
                stateLock.notifyAll();
            }
            PrintLogger.debug("B16NewPrintTask", "printPage", "end");
        }
    }

    @Override
    public boolean waitProgress() {
        emptyReadCount = 0;
        // At most 300 reads are made. Each non-empty report that carries no new page number costs
        // a 100 ms wait, so a printer that never reports progress runs out after at least 30 s.
        for (int i = 0; i < 300; i++) {
            byte[] report = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (report == null) {
                PrinterConstants.printAbnormal = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }
            // A report of 30 zero bytes counts as empty. Five in a row fail with 5644, and empty
            // reads skip the pause.
            byte[] emptyReport = new byte[30];
            if (Arrays.equals(report, emptyReport)) {
                if (++emptyReadCount == 5) {
                    PrinterConstants.printAbnormal = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(5644);
                }
            } else {
                emptyReadCount = 0;
                // A cancel seen in the state ends the wait with false.
                if (printState.get() == 2 ||
                        printState.get() == 3) {
                    return false;
                }
                int errorHeadIndex = indexOf(report, PrinterConstants.ERROR_PACKET_HEAD);
                if (errorHeadIndex != -1) {
                    // An error packet starts with 0x55 0x55 0xdb. The byte four past the head is
                    // shifted into the error code, so 0x03 gives 768. A head without these bytes
                    // falls through to the pause.
                    if (report[errorHeadIndex] == 0x55 && report[errorHeadIndex + 1] == 0x55 && report[errorHeadIndex + 2] == (byte) 0xdb) {
                        PrinterConstants.printAbnormal = true;
                        printState.set(4);
                        int index = errorHeadIndex + 4;
                        if (index < report.length) {
                            throw new JCPrinter.PrinterException(report[index] << 8);
                        } else {

                            throw new JCPrinter.PrinterException(5644);
                        }
                    }
                } else {
                    int progressHeadIndex = indexOf(report, PrinterConstants.PAGE_PROGRESS_HEAD);
                    if (progressHeadIndex != -1 && report[progressHeadIndex] == 0x55 && report[progressHeadIndex + 1] == 0x55 && report[progressHeadIndex + 2] == (byte) 0xb3) {
                        if (progressHeadIndex + 5 < report.length) {
                            // The page number is big-endian in bytes 4 and 5 after the head: 0x00,
                            // 0x03 gives 3.
                            int page = (report[progressHeadIndex + 4] << 8) + ByteUtil.byte2int(report[progressHeadIndex + 4 + 1]);
                            if (page != lastPage) {
                                PrintLogger.info("B16NewPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage);
                                // Progress is cumulative, so the gap is consumed one copy at a
                                // time: with lastPage 1 and page 3, two copies are consumed and
                                // two progress reports sent.
                                int incrementPage = page - lastPage;
                                lastPage = page;
                                for (int j = 0; j < incrementPage; j++) {
                                    pagePrintTask.consumeOne();
                                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                                    pagePrintTask.isDone();
                                }
                                try {
                                    // stateLock.wait needs the monitor; it is held because
                                    // printPage calls waitForProgress inside synchronized
                                    // (stateLock).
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
            }
        }
        // Reached after 300 reads without progress, error or cancel.
        PrinterConstants.printAbnormal = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }


    public void validatePrintParams() {
        int result = allowPrintClear(jobData, outputStream, inputStream, printCallback);
        // Results -3 and -1 stop the page with 5632; any other value lets it print.
        if (result == -3 || result == -1)
            throw new JCPrinter.PrinterException(5632);
    }

    public final void waitForProgress() {
        PrintLogger.debug("B16NewPrintTask", "waitProgressResponse", "begin");
        while (true) {
            PagePrintTask task = pagePrintTask;
            // Copies the field into a local so the null check and isDone use the same object.
            if (task == null || task.isDone() || printState.get() != 1) {
                break;
            }
            try {
                waitProgress();
            } catch (JCPrinter.PrinterException e) {
                // After a cancel, failures are swallowed and the loop re-checks the state to exit,
                // since cancelJob sets it to 3.
                if (!cancelRequested) {
                    throw e;
                }
            } catch (Exception e) {
                if (!cancelRequested) {
                    throw e;
                }
            }
        }
        PrintLogger.debug("B16NewPrintTask", "waitProgressResponse", "end");
    }

    /**
     * printerSN is not used; only the streams and callback reach the instruction.
     */
    public int allowPrintClear(String printerSN, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
    }

    @Override
    public int[] computeCropRect(int printAreaHorizontalOffset, int widthPx, double widthMm, double heightMm) {
        // Millimetre sizes are truncated to int, so 39.9 mm is passed as 39.
        int trim = BitmapFileUtils.getTrimming(widthPx, (int) widthMm,
                (int) heightMm, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        // The same trim goes to entries 1 and 3; zero or a negative result gives no crop.
        return trim > 0 ?
                new int[]{0, trim, 0, trim} :
                new int[]{0, 0, 0, 0};
    }

    @Override
    public int getMaxPrintWidth() {
        // Passed to getTrimming as the maximum print width in computeCropRect.
        return 96;
    }

    @Override
    public float getDotsPerMm() {
        return 8;
    }
}
