/*
 * Prints pages on a printer 384 dots wide at 8 dots/mm, using a command-and-reply protocol over
 * the shared output and input streams. sendPageData queues a page task and, unless printState is
 * 0, 3 or 4, calls sendPageInfo, which sends page start, page size, the row packets (through
 * sendPrintData) and page end. sendPrintData holds back each packet until waitProgress reports
 * enough free rows on the printer. waitProgress also counts printed copies against the current
 * task and moves on to the next pending one. stateLock guards pendingTasks, pagePrintTask and the
 * pause waits, and cancelJob sets state 3 so the send loops return.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public class B21PrintTask extends ProtocolV3PrinterTask {

    /**
     * Volatile so that a thread which sees it non-null in the first check of getInstance also sees
     * a fully constructed object.
     */
    public static volatile B21PrintTask instance;

    /**
     * Creates the single shared task on first use; the second null check under the class lock
     * stops two threads that both passed the first check from each building one.
     */
    public static B21PrintTask getInstance() {
        if (instance == null) {
            synchronized (B21PrintTask.class) {
                if (instance == null) {
                    instance = new B21PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int labelMode, int srcHeight, double pageWidth, double pageHeight) {
        // getTrimming gets the page size and the 384-dot limit, with trimming on both sides; a
        // positive result goes into both the second and fourth slots of the returned array.
        int cropHeight = BitmapFileUtils.getTrimming(srcHeight, (int) pageWidth, (int) pageHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,
                getMaxPrintWidth());
        if (cropHeight > 0) {
            // The width comes from getRatioByType, so label mode 2 converts 1.0 mm and every other
            // mode converts 0 mm.
            int width = mm2Pix(getRatioByType(labelMode));
            return new int[]{0, cropHeight, width, cropHeight};
        } else {
            int width = mm2Pix(getRatioByType(labelMode));
            return new int[]{0, 0, width, 0};
        }
    }

    @Override
    public void sendPageInfo(PagePrintTask printTask) {
        // Page start and page size go out together under stateLock, so cancelJob, which also takes
        // stateLock before sending end-job, cannot slip in between them.
        synchronized (stateLock) {
            PrintLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "获得printLock锁");
            // While paused (state 2) it sleeps, then briefly waits on stateLock, which releases
            // the lock during the wait so other threads can take it.
            while (printState.get() == 2) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    stateLock.wait(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (printState.get() == 0 || printState.get() == 3
                    || printState.get() == 4) {
                PrintLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }

            sendPageStart();
            sendPageSize(printTask);
        }

        // The row packets are sent outside stateLock, so cancelJob and pause waiters are not
        // locked out for the whole transfer.
        PrintData printData = (PrintData) printTask.data;
        sendPrintData(printData);

        synchronized (stateLock) {
            // The state is checked again because a cancel or error may have happened during the
            // transfer; page end is sent only if the job is still live.
            if (printState.get() == 0 || printState.get() == 3
                    || printState.get() == 4) {
                PrintLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }


    @Override
    public void sendPageSize(PagePrintTask printTask) {
        PrintData printData = (PrintData) printTask.data;
        int quantity = printTask.quantity;
        // Pages taller than maxPacket rows declare one copy here, because sendPageData repeats
        // them itself; for example, quantity 3 becomes three page-size commands of one copy each.
        if (printData.pageIndex > maxPacket) {
            quantity = 1;
        }
        // sendDataLock keeps this command and its reply from interleaving with other senders on
        // the same streams; a non-zero reply throws 5642.
        synchronized (DataSend.sendDataLock) {
            int result = DataSend.sendPageSize(printData.pageIndex, printData.pageCount, quantity, outputStream, inputStream, printCallback);
            if (result != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callBack) {
        PrintLogger.debug("B21C2BZXPrintTask", "cancelJob", "call method");

        // The cancel flag and state 3 are set before stateLock is taken, so send loops running
        // outside the lock see the cancel and return.
        DataSend.sCancelJob = true;
        printState.set(3);

        synchronized (stateLock) {
            PrintLogger.debug("B21C2BZXPrintTask", "cancelJob", "获得printLock锁");
            try {
                // Sends end-job, interrupts the print executor's threads and pauses one second;
                // any exception is only printed, so the method goes on to re-enable the heartbeat
                // and returns true.
                sendEndJob();
                ThreadPoolExecutor executor = this.printExecutor;
                if (executor != null) {
                    executor.shutdownNow();
                }
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrintLogger.debug("B21C2BZXPrintTask", "cancelJob", "end " + printState);

            HeartBeatSwitch.getInstance().setEnabled(true);

            // Clearing the current task stops waitProgress from counting later progress against
            // it.
            pagePrintTask = null;

            return true;
        }
    }

    @Override
    public void sendStartJob() {
        // The start instruction (which carries totalPrints) is skipped when the state is already
        // 1, so calling this again during a running job sends nothing; if it is sent and fails,
        // 2306 is thrown.
        if (printState.get() != 1 && DataSend.printStartInstructionSendV3(outputStream, inputStream, totalPrints) != 0) {
            throw new JCPrinter.PrinterException(2306);
        }
        PrintLogger.info("B21C2BZXPrintTask", "sendPrintStart", "设置为PRINT_STATE_START");
        printState.set(1);
    }

    @Override
    public void sendPageData(PagePrintTask printTask) {
        synchronized (stateLock) {
            // The first task becomes pagePrintTask, the task that waitProgress counts printed
            // copies against; later tasks only join pendingTasks.
            if (pagePrintTask == null) {
                pagePrintTask = printTask;
            }

            if (printTask == null) {
                PrintLogger.debug("B21C2BZXPrintTask", "sendPageData", "无数据");
                return;
            } else {
                PrintLogger.debug("B21C2BZXPrintTask", "sendPageData", "printTask:" + printTask.toString() + " page_height:" +  ((PrintData) printTask.data).pageIndex + "   maxPacket:" + maxPacket);
                // In error state 4 the task is not queued but handed back through
                // dataCallBack.onError.
                if (printState.get() == 4) {
                    ArrayList tasks = new ArrayList<>();
                    tasks.add(printTask);
                    dataCallBack.onError(new ArrayList<>(tasks));
                    return;
                } else {
                    // It is added under stateLock because waitProgress removes finished tasks
                    // under the same lock.
                    pendingTasks.add(printTask);
                }
            }
        }

        if (printState.get() != 0 && printState.get() != 3 && printState.get() != 4) {
            try {
                // A page of at most maxPacket rows is sent once, and its quantity goes in the
                // page-size command; a taller page is sent quantity times, and the state is
                // checked before each copy.
                if (((PrintData) printTask.data).pageIndex <= maxPacket) {
                    sendPageInfo(printTask);
                } else {
                    for (int i = 0; i < printTask.quantity; i++) {
                        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                            return;
                        }
                        sendPageInfo(printTask);
                    }
                }

                if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                    return;
                }
                // The next page is requested only if the job is still live after this one was
                // sent.
                dataCallBack.need();
            } catch (JCPrinter.PrinterException e) {
                handleException(e);
            }
        }
    }

    /**
     * pageIndex holds the page height in rows here, and packetIndex counts packets from 1 to build
     * the cumulative row count that is confirmed after each packet.
     */
    @Override
    public void sendPrintData(PrintData page) {
        int pageHeight = page.pageIndex;
        int packetIndex = 1;
        PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "pageHeight is " + pageHeight);

        for (PrintData.PageData pageData : page.pages) {

            while (true) {
                try {
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }

                    // The first packet of a job skips the flow-control wait and is sent without
                    // polling the printer.
                    if (firstPacket) {
                        break;
                    }

                    // 暂停
                    if (printState.get() == 2) {
                        Thread.sleep(100L);
                        synchronized (stateLock) {
                            stateLock.wait(5);
                        }
                        continue;
                    }
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }

                    // false keeps these polls out of the stall counter that waitProgress limits to
                    // 200.
                    waitProgress(false);

                    // It waits only while free rows do not exceed the packet's row count,
                    // packetSize and the page height; for example, with packetSize 200, a 200-row
                    // packet and a 1000-row page, 150 free rows waits and 300 sends.
                    if (sparePacket <= pageData.rows.length
                            && sparePacket <= packetSize && sparePacket <= page.pageIndex) {  // 剩余可接收行数不足
                        PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "空间不足 " + sparePacket);
                        // 等待100ms后再次发送
                        Thread.sleep(100L);
                        synchronized (stateLock) {
                            stateLock.wait(5);
                        }
                    } else {
                        break;
                    }

                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 暂停
            while (printState.get() == 2) {
                try {
                    Thread.sleep(100L);
                    synchronized (stateLock) {
                        stateLock.wait(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "暂停等待中： " + printState.get());
            }

            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                return;
            }

            // Cleared only after the first packet passes the checks, so every later packet goes
            // through the free-space wait.
            if (firstPacket) {
                firstPacket = false;
            }

            PrintData.PageRow[] rows = pageData.rows;

            for (PrintData.PageRow row : rows) {

                sendLineData(row);
            }

            int size = packetSize;
            // The value checked is cumulative: for a 500-row page with packetSize 200, packets
            // check 200, then 400 (300 rows left), then 500 once the remaining 100 rows fall below
            // packetSize.
            int send = pageHeight < size ? page.pageIndex : size * packetIndex;
            // The local free-row count drops by a full packet so that the next wait does not rely
            // on the count from before this packet.
            sparePacket = sparePacket - packetSize;
            PrintLogger.debug("B21C2BZXPrintTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);

            int state = checkLineAndResend(send, pageData);
            if(state == 1) {
               pageHeight = pageHeight - packetSize;
            }
            packetIndex++;
        }
    }

    @Override
    public PrintData createPageData(byte[] page, int width, int height, boolean reversal, boolean dither) {
        return PageDataBuilder.build(page, width, height, packetSize, getMaxPrintWidth(), reversal, dither);
    }

    /**
     * Tries up to 10 times to confirm a packet: result 1 succeeds, result 3 resends the packet's
     * rows and checks again, any other result just checks again, and after 10 tries 1539 is
     * thrown.
     */
    @Override
    public int checkLineAndResend(int send, PrintData.PageData pageData) {
        int checkCount = 0;

        while (checkCount < 10) {
            int result;
            synchronized (DataSend.sendDataLock) {
                // The last argument is true only when the state is 0.
                result =  DataCheck.printCheckDataDataResend(outputStream, inputStream, send, printState.get() == 0);
            }
            PrintLogger.info("B21C2BZXPrintTask", "sendPrintData", "result:" + result);
            if (result == 1) {
                return 1;
            } else if (result == 3) {
                PrintData.PageRow[] rows = pageData.rows;

                for (PrintData.PageRow row : rows) {
                    sendLineData(row);
                }
            }

            ++checkCount;
        }

        throw new JCPrinter.PrinterException(1539);
    }

    /**
     * Synchronized on the task, so only one progress query runs at a time. It returns true when an
     * error was reported or the job is not running, and false when sending can go on.
     */
    @Override
    public synchronized boolean waitProgress(boolean count) {
        if (this.printState.get() != 0 && this.printState.get() != 3 && this.printState.get() != 4) {
            PrintLogger.debug("B21C2BZXPrintTask", "waitProgress", "开始发送数据a3");
            byte[] queryResponseResult = DataSend.printWaitPageNumber(outputStream, inputStream);


            // 处理指令无回复或回复为空的情况
            if (queryResponseResult == null) {
                PrinterConstants.communicationError = true;
                handleException(new JCPrinter.PrinterException(5632));
            } else {
                // A 30-byte all-zero reply counts as empty; five in a row raise 5632, and any
                // non-empty reply resets the count.
                if (Arrays.equals(queryResponseResult, new byte[30])) {
                    this.emptyCount++;
                    PrintLogger.debug("B21C2BZXPrintTask", "waitProgress", "emptyCount:" + this.emptyCount);

                    if (this.emptyCount >= 5) {
                        // 无数据累计阈值（阈值5，有数据累计计数清0）
                        PrinterConstants.communicationError = true;
                        handleException(new JCPrinter.PrinterException(5632));
                        return true;
                    }

                } else {
                    this.emptyCount = 0;
                }
            }

            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                return false;
            }

            int startIndex;
            // A progress frame starts at PRINT_PROGRESS_HEAD and begins with 0x55 0x55 0xB3; each
            // field is read only if the reply is long enough to hold it.
            if ((startIndex = DataResloveUtil.getByteIndexOf(queryResponseResult, PrinterConstants.PRINT_PROGRESS_HEAD)) != -1
                    && queryResponseResult[startIndex] == 85
                    && queryResponseResult[startIndex + 1] == 85
                    && queryResponseResult[startIndex + 2] == -77) {
                if (queryResponseResult.length >= startIndex + 10) {
                    // Free rows are big-endian in bytes 8 and 9, so 0x01 0x2C gives 256 + 44 =
                    // 300.
                    this.sparePacket = queryResponseResult[startIndex + 8] << 8;
                    this.sparePacket += ByteUtil.byte2int(queryResponseResult[startIndex + 9]);
                    PrintLogger.debug("B21C2BZXPrintTask", "waitProgress", "sparePacket is " + this.sparePacket);
                }

                if (queryResponseResult.length >= startIndex + 6) {
                    int page = (queryResponseResult[startIndex + 4] << 8) + ByteUtil.byte2int(queryResponseResult[startIndex + 5]);
                    if (page != this.lastPage) {

                        this.waitCounter = 0;
                        PrintLogger.info("B21C2BZXPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(queryResponseResult));

                        // The printer's page counter is compared with the last value seen; moving
                        // from 3 to 5 consumes two copies, lowers totalPrints by two and reports
                        // progress twice.
                        int size = page - this.lastPage;
                        this.lastPage = page;

                        PrintLogger.info("B21C2BZXPrintTask", "waitProgress", "   设置lastPage:" + lastPage);
                        if (pagePrintTask != null) {
                            for (int i = 0; i < size; i++) {
                                pagePrintTask.consumeOne();
                                totalPrints--;
                                PrintLogger.info("B21C2BZXPrintTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());

                                if (pagePrintTask.isDone()) {
                                    // 该打印完毕
                                    // Under stateLock, like sendPageData's add.
                                    synchronized (this.stateLock) {
                                        // A finished task leaves pendingTasks, and the next queued
                                        // task, if there is one, becomes the one counted.
                                        pendingTasks.remove(pagePrintTask);

                                        if (pendingTasks.size() > 0) {
                                            pagePrintTask = pendingTasks.get(0);
                                        } else {
                                            if (pagePrintTask != null) {
                                                pagePrintTask = null;
                                            }
                                            if (pendingTasks.size() > 0) {
                                                pagePrintTask = pendingTasks.get(0);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                }

                // A positive byte 10 in the progress frame is raised as an error code shifted left
                // 8 bits, so 2 becomes 512.
                if (queryResponseResult.length > startIndex + 10 && queryResponseResult[startIndex + 10] > 0) {
                    handleException(new JCPrinter.PrinterException(queryResponseResult[startIndex + 10] << 8));
                    return true;
                }
            }

            // A separate error frame begins 0x55 0x55 0xDB and carries its code in byte 4, shifted
            // the same way.
            if ((startIndex = DataResloveUtil.getByteIndexOf(queryResponseResult, PrinterConstants.PRINT_ERROR_HEAD)) != -1
                    && queryResponseResult[startIndex] == 85
                    && queryResponseResult[startIndex + 1] == 85
                    && queryResponseResult[startIndex + 2] == -37) {
                handleException(new JCPrinter.PrinterException(queryResponseResult[startIndex + 4] << 8));
                return true;
            }

            // 仅在打印状态下改变计数
            if(printState.get() == 1 && count) {
                waitCounter++;
            }
            if (waitCounter > 200) {
                PrinterConstants.communicationError = true;
                throw new JCPrinter.PrinterException(5644);
            }
            return false;
        }
        return true;
    }

    /**
     * Only label type 2 maps to 1.0; every other type yields 0.
     */
    public double getRatioByType(int labelType) {
        double rowRatio = 0;
        if (labelType == 2) {
            rowRatio = 1.0;
        }
        return rowRatio;
    }

    @Override
    public int getMaxPrintWidth() {
        // 384 dots at 8 dots/mm gives a 48 mm print width.
        return 384;
    }

    @Override
    public float getDotsPerMm() {
        return 8;
    }
}
