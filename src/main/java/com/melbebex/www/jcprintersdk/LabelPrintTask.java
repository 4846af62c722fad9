/*
 * Drives a page-by-page print job over the printer's streams, as a shared singleton built on
 * ProtocolPrinterTask with a maximum print width of 864 and 11.81 dots per mm. printPage sends the
 * job start on the first page, then the page start, optional RFID data, height, remaining count,
 * bitmap and page end. It then blocks in waitProgressResponse until the printer reports enough
 * pages done. State moves under stateLock: state 0 triggers a job start, state 1 allows a page to
 * be sent, states 2 and 3 stop progress waiting, 3 is set on cancel and 4 on error. cancelJob sets
 * cancelling so that progress errors raised during a cancel are logged rather than rethrown.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LabelPrintTask extends ProtocolPrinterTask {

    public static volatile LabelPrintTask instance;
    // 是否正在取消任务
    public boolean cancelling = false;

    public static LabelPrintTask getInstance() {
        if (instance == null) {
            synchronized (LabelPrintTask.class) {
                if (instance == null) {
                    instance = new LabelPrintTask();
                }
            }
        }

        return instance;
    }

    @Override
    public int getMaxPrintWidth() {
        return 864;
    }

    @Override
    public float getDotsPerMm() {
        return 11.81f;
    }

    /**
     * Writes a page's RFID payload. A -3 result becomes PrinterException 5120. An IOException or
     * any other non-zero result only logs "fail" and returns normally, so the page still prints.
     */
    public final void writeRfid(byte[] data) {
        PrintLogger.debug("B32NewPrintTask", "sendWriteRFID", ByteUtil.toHexLog(data));
        try {
            int ret = DataSend.sendWriteRFID(data, this.outputStream, this.inputStream, this.printCallback);
            if (ret == -3) {
                throw new JCPrinter.PrinterException(5120);
            } else if (ret == 0) {
                PrintLogger.debug("B32NewPrintTask", "sendWriteRFID", "success");
                return;
            }
        } catch (IOException ignored) {
        }

        PrintLogger.debug("B32NewPrintTask", "sendWriteRFID", "fail");
    }

    /**
     * Cancels the current job and reports true on every path. Sends an end-job check in states 2
     * and 6, or a cancel command in state 1, and ends in state 3 unless it returned early.
     */
    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {

        PrintLogger.debug("B32NewPrintTask", "cancelJob", " begin");

        // Set before taking stateLock. printPage holds the lock but releases it inside its
        // stateLock.wait calls, which is when this method can get in.
        cancelling = true;
        synchronized (stateLock) {
            // In states 2 and 6 only checkEndJob is sent and the method returns early. The
            // heartbeat and printState stay as they are, and exceptions from the check are
            // dropped.
            if (printState.get() == 2 || printState.get() == 6) {
                try {
                    DataCheck.checkEndJob(15, outputStream, inputStream, printCallback);

                } catch (Exception ignored) {
                }
                return true;
            }
        }

        synchronized (stateLock) {
            // While in state 1, a cancel command is sent and the thread waits 10 ms on stateLock
            // before moving to state 3.
            if (printState.get() == 1) {
                // 发送取消打印
                DataSend.cancelPrintInstructionSend(outputStream, inputStream);
                try {
                    stateLock.wait(10);
                    printState.set(3);
                } catch (Exception e) {
                }
            }

            // The end job is sent and the state set to 3 for every state other than 2 and 6, even
            // if no job was started.
            sendEndJob();
            printState.set(3);

        }

        // Turns back on the heartbeat that printPage switched off.
        HeartBeatSwitch.getInstance().setEnabled(true);

        PrintLogger.debug("B32NewPrintTask", "cancelJob", " end");
        return true;
    }

    /**
     * Sends one page and waits for the printer to report it. Any PrinterException moves the state
     * to 4 and goes to handleException; other runtime exceptions propagate.
     */
    @Override
    public void printPage() {
        PrintLogger.debug("B32NewPrintTask", "printPage", "method begin");
        // Clears the ignored-error list for this page by passing an empty array.
        DataProcess.setIgnoredErrors(new byte[0]);

        // printPage never re-enables the heartbeat itself; only cancelJob in the shown code does.
        HeartBeatSwitch.getInstance().setEnabled(false);
        this.cancelling = false;
        try {
            // 打印图片
            synchronized (stateLock) {

                PrintLogger.debug("B32NewPrintTask", "printPage", "start print begin");

                // On the first page of a job, this resets the printed-page counter that
                // waitProgress compares against and sends the job start. If that leaves the state
                // at 1, the same call goes on to send this page.
                if (printState.get() == 0) {
                    lastPage = 0;
                    // 打印任务开始
                    sendStartJob();
                }

                if (printState.get() == 1) {

                    sendPageStart();

                    byte[] pageData = this.pagePrintTask.pageData;
                    // RFID data is written only for printer types 2050 and 2052, and only when the
                    // page carries non-empty pageData.
                    if (pageData != null && pageData.length > 0 && (JCPrinter.printerType == 2050 || JCPrinter.printerType == 2052)) {
                        writeRfid(pageData);
                    }

                    // 发送页面高度
                    sendPageHeight(this.currentPageData);
                    // Passes the page task's remaining count to sendPrintTimes.
                    sendPrintTimes(this.pagePrintTask.remain);
                    sendPrintData(this.currentPageData);
                    sendEndPage();
                    try {
                        // A 10 ms wait on stateLock that releases the lock, giving cancelJob a
                        // chance to run before progress polling starts.
                        stateLock.wait(10L);
                    } catch (Exception e) {
                    }
                    waitProgressResponse();

                } else {
                    PrintLogger.error("B32NewPrintTask", "printPage", "failed to send page data cause of wrong state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException ex) {
            printState.set(4);
            handleException(ex);
        }

        PrintLogger.debug("B32NewPrintTask", "printPage", "end");
    }

    /**
     * Polls every 100 ms for up to 30 s. Returns true as soon as the printer's printed-page count
     * advances, and false once the state is 2 or 3. A null poll reply, an error frame or a timeout
     * sets state 4 and throws.
     */
    @Override
    public boolean waitProgress() {
        final int timeout = 30 * 1000; // 30秒超时
        final int sleep_time = 100;
        int elapsed_time = 0;

        while (elapsed_time < timeout) {
            byte[] buffer = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (null == buffer) {
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }

            if (printState.get() == 2 || printState.get() == 3) {
                return false; // 不需要再等待进度了
            }

            // An error head takes priority; the progress head is only looked for when no error
            // head is in the reply.
            int fail_head_index = indexOf(buffer, PrinterConstants.END_PAGE_HEAD);
            if (fail_head_index != -1) {
                // indexOf only locates the head; these three fixed bytes confirm it before the
                // frame is treated as an error.
                if (buffer[fail_head_index] == 85 &&
                        buffer[fail_head_index + 1] == 85 &&
                        buffer[fail_head_index + 2] == -37) {

                    PrinterConstants.abortFlag = true;
                    printState.set(4);
                    // The error code sits 4 bytes after the head start. If the reply is cut short
                    // there, the generic 5644 is thrown instead.
                    int fail_index = fail_head_index + 4;
                    if (fail_index < buffer.length) {
                        // 将打印机返回的错误码转换为SDK错误码
                        switch (buffer[fail_index]) {
                            case 14:
                                buffer[fail_index] = 0x0d;
                                break;

                            case 10:
                                buffer[fail_index] = 0x14;
                                break;

                            case 15:
                                buffer[fail_index] = 0x0c;
                                break;
                        }

                        throw new JCPrinter.PrinterException(buffer[fail_index] << 8);
                    } else {
                        throw new JCPrinter.PrinterException(5644);
                    }
                }
            } else {
                //检查最近打印了多少页
                int progress_head_index = indexOf(buffer, PrinterConstants.PROGRESS_HEAD);
                if (progress_head_index != -1) {
                    if (buffer[progress_head_index] == 85 &&
                            buffer[progress_head_index + 1] == 85 &&
                            buffer[progress_head_index + 2] == -77) {
                        if (progress_head_index + 5 < buffer.length) {
                            // The page count is two bytes at offsets 4 and 5 after the head. For
                            // example, 0x01 and 0x02 give 258. The high byte is shifted as a
                            // signed Java byte, and the low byte goes through ByteUtil.byte2int.
                            int printed_page = (buffer[progress_head_index + 4] << 8) + ByteUtil.byte2int(buffer[progress_head_index + 5]);
                            if (printed_page != this.lastPage) {
                                PrintLogger.info("B32NewPrintTask", "waitProgress", "page:" + printed_page + "   lastPage:" + this.lastPage);
                                // Each page printed since the last report consumes one page and
                                // reports progress. For example, lastPage 3 and printed_page 5
                                // fire two reports. An unchanged count keeps polling.
                                int diff = printed_page - this.lastPage;
                                this.lastPage = printed_page;
                                for (int i = 0; i < diff; i++) {
                                    this.pagePrintTask.consumeOne();
                                    reportProgress(this.pagePrintTask.getPageIndex(), this.pagePrintTask.getProgress());
                                }
                                try {
                                    stateLock.wait(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    }
                }
            }
            try {
                stateLock.wait(sleep_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            elapsed_time += sleep_time;
        }

        // elapsed_time only counts the 100 ms waits, not time spent inside printWaitPageNumber, so
        // the real timeout can run past 30 s.
        PrinterConstants.abortFlag = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }

    /**
     * Keeps calling waitProgress until the page task is null or done, or printState leaves 1.
     * While cancelling is set, errors are logged and the loop re-checks its condition rather than
     * rethrowing.
     */
    public final void waitProgressResponse() {
        PrintLogger.debug("B32NewPrintTask", "waitProgressResponse", "begin");
        while (!(this.pagePrintTask == null || this.pagePrintTask.isDone() || printState.get() != 1)) {
            try {
                waitProgress();
            } catch (JCPrinter.PrinterException ex) {
                PrintLogger.debug("B32NewPrintTask", "waitProgressResponse", "error:" + ex.errorCode);
                if (!cancelling) {
                    throw ex;
                }
            } catch (Exception ex) {
                PrintLogger.debug("B32NewPrintTask", "waitProgressResponse", "error:" + ex.getMessage());
                if (!cancelling) {
                    throw ex;
                }
            }
        }

        PrintLogger.debug("B32NewPrintTask", "waitProgressResponse", "end");
    }

    /**
     * Trims both ends by the amount getTrimming returns and puts mm2Pix of getScaleFactor in the
     * third slot. Direction 2 passes 1.0 and any other direction 0.0. A cut of 0 or less gives
     * zero in the second and fourth slots.
     */
    @Override
    public int[] computeCropRect(int printDirection, int length, double topOffset, double bottomOffset) {

        int cut = BitmapFileUtils.getTrimming(length, (int) topOffset, (int) bottomOffset, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        if (cut > 0) {
            return new int[]{0, cut, mm2Pix(getScaleFactor(printDirection)), cut};
        }

        return new int[]{0, 0, mm2Pix(getScaleFactor(printDirection)), 0};
    }

    public double getScaleFactor(int orientation) {
        if (2 == orientation) {
            return 1.0;
        } else {
            return 0.0;
        }
    }

    /**
     * Ignores the caller's side and bit-order flags and always passes false for both to the
     * parent.
     */
    @Override
    public PrintData createPageData(byte[] compressedData, int originDataLen, int page_number, boolean isLeftRightSide, boolean reverseBitOrder) {

        return super.createPageData(compressedData, originDataLen, page_number, false, false);
    }
}
