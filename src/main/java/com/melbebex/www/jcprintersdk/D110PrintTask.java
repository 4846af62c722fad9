/*
 * Print task variant that, after sending each page, reads the printer's raw responses to count
 * printed copies. printPage opens the job at state 0. At state 1 it checks the page size and sends
 * page start, height, remaining copies, data and page end under lock. waitForPageResponses then
 * polls readPrintQuantity, consuming one copy per positive reply. cancelJob shares lock with these
 * loops and their 10 ms waits release it, so a cancel can set state 3, wait for the print to end
 * and clear pagePrintTask, which ends the polling loop.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class D110PrintTask extends D11PrintTask {

    /**
     * Uses the inherited instance field, so if it is already set, that object is returned whatever
     * its class.
     */
    public static D11PrintTask getInstance() {
        if (instance == null) {
            synchronized (D110PrintTask.class) {
                if (instance == null) {
                    instance = new D110PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int readPrintQuantity(InputStream inputStream) {
        byte[] receiveData = null;
        int available = 0, count = 0;
        int printQuantity = 0;
        try {
            // The count and available arguments are copied, so each call starts from zero.
            waitForAvailableData(inputStream, count, available);
            // Reads whatever is buffered now; if the wait ended on state 4 or 2 with nothing
            // buffered, this array is empty.
            receiveData = new byte[inputStream.available()];
            DataSend.readData(inputStream, receiveData);
            for (int i = 1; i <= 8; i++) {
                // Response kinds 1 to 8 are checked in turn. The first match ends the job with
                // code i << 8, so kind 3 gives 768.
                if (DataCheck.isContainData(receiveData, DataGenerator.generateAbnormalResponse(i))) {
                    PrinterConstants.printAbnormal = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(i << 8);
                }
            }
            printQuantity = parsePrintQuantity(receiveData);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(5632);
        }
        return printQuantity;
    }


    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "begin");
        boolean result;
        try {
            // The cancel waits until no other thread holds lock, for instance while the page loop
            // sits in one of its 10 ms waits.
            synchronized (lock) {
                printState.set(3);
                DataSend.sCancelJob = true;
                try {
                    // Any failure while waiting for the end becomes 5632, after the finally below
                    // has notified one waiter.
                    result = waitForPrintEnd(outputStream, inputStream);
                } catch (Exception e) {
                    PrintLogger.debug("D110PrintTask", "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
                    throw new JCPrinter.PrinterException(5632);
                } finally {
                    lock.notify();
                }
                // Back to 0 so the next printPage opens a new job; this is skipped when the wait
                // fails.
                printState.set(0);
            }
        } finally {
            // Runs even when the cancel fails: ignored errors are cleared, the page task is
            // dropped and the heartbeat is turned back on.
            DataProcess.setIgnoredErrors(new byte[0]);
            pagePrintTask = null;
            HeartBeatSwitch.getInstance().setEnabled(true); //开启心跳包开关
            PrintLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "end");
        }
        return result;
    }

    @Override
    public void printPage() {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "printPage", "begin");
        try {
            // Heartbeat stays off while printing; cancelJob turns it back on.
            HeartBeatSwitch.getInstance().setEnabled(false);
            DataProcess.setIgnoredErrors(new byte[]{0x0a});
            // This is not an else, so when sendStartJob moves the state to 1, the same call prints
            // the page.
            if (printState.get() == 0) {
                sendStartJob();
            }
            if (printState.get() == 1) {
                synchronized (lock) {
                    checkPageSize();
                    sendPageStart();
                    sendPageHeight(currentPageData);
                    sendPrintTimes(pagePrintTask.remain);
                    sendPrintData(currentPageData);
                    sendEndPage();
                    waitForPageResponses();
                    // After a cancel or at state 2, pauses 10 ms, releasing lock for the thread
                    // changing the state.
                    if (printState.get() == 2 || printState.get() == 3) {
                        try {
                            lock.wait(10);
                        } catch (Exception e) {
                            // The interrupt flag is restored so callers still see it.
                            if (e instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (lock) {
                // Wakes threads waiting on lock once the page ends, whether by success or error.
                lock.notifyAll();
            }
            PrintLogger.debug(D11PrintTask.class.getSimpleName(), "printPage", "end");
        }
    }

    private void waitForAvailableData(InputStream inputStream,
                                      int count,
                                      int available) throws IOException {
        // Loops until bytes arrive, state 4 is seen, or state 2 is seen with nothing buffered.
        while (available == 0) {
            int currentPrinterState = printState.get();
            if (currentPrinterState == 4) {
                break;
            }
            available = inputStream.available();
            if (available == 0 && currentPrinterState == 2) {
                break;
            }
            count++;
            try {
                // More than 1000 polls of 10 ms, about 10 s, or an interrupt, fails with 5644.
                if (count > 1000) {
                    throw new JCPrinter.PrinterException(5644);
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new JCPrinter.PrinterException(5644);
            }
        }
    }

    private void waitForPageResponses() {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "begin");
        while (true) {
            PagePrintTask task = pagePrintTask;
            // Ends when the task is gone (cancelJob sets it to null), done, or the state leaves 1.
            if (task == null || task.isDone() || printState.get() != 1) {
                break;
            }
            synchronized (lock) {
                int num = readPrintQuantity(inputStream);
                // Each positive reply consumes one copy, however large num is.
                if (num > 0) {
                    PrintLogger.debug(D110PrintTask.class.getSimpleName(), "waitProgressResponse", "收到页码后，剩余张数：" + pagePrintTask.remain);
                    pagePrintTask.consumeOne();
                    PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "onProgress:" + pagePrintTask.getProgress());
                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());

                }
                try {
                    // Releases lock for 10 ms. wait gives up the monitor even though printPage
                    // also holds it, which lets cancelJob in.
                    lock.wait(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        PagePrintTask endTask = pagePrintTask;
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "剩余张数：" + (endTask == null ? null : endTask.remain) + "  当前份数:" + printQuantity + " 当前页数:" + pageIndex);
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "end");
    }
}
