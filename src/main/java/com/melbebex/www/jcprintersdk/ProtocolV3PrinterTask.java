/*
 * Streams print jobs to a printer over the task's input and output streams using a page-oriented
 * protocol. printPage resets per-job state and starts a single-thread executor, which sends the
 * start-of-job command, asks the data callback for a page, then polls progress until the job
 * stops. Each page given to sendPageData is queued in pendingTasks and sent as page start, page
 * size, row packets and page end. Packets wait while the printer's reported free space
 * (sparePacket) is too small. waitProgress parses each status reply to refresh free space, the
 * printed-page counter, pause state and error codes, consumes finished copies and advances to the
 * next queued page. Device writes are serialized on DataSend.sendDataLock, shared task state on
 * stateLock, and printState 0, 3 or 4 is rechecked between steps to stop sending.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.NeedDataCallBack;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

// ProtocolV3 打印任务基类
// 打印状态：0、3（取消）、4（异常）时停止发送；1 打印中；2 暂停
public abstract class ProtocolV3PrinterTask extends BasePrintTask {
    // 每包大小（默认 200）
    public int packetSize = 200;
    // 最大包数
    public int maxPacket = 0;
    /**
     * Printed-page counter from the last status reply; the difference to a new reading is the
     * number of copies finished since the previous poll. It is reset to 0 by both printPage and
     * startJob.
     */
    public volatile int lastPage = 0;
    /**
     * Status byte (offset 6) from the last reply; any change resets waitCounter, so a printer that
     * changes state is not timed out.
     */
    public volatile int lastStatus = 0;
    /**
     * Free space reported by the printer (reply bytes 8 and 9). printPage sets it to maxPacket,
     * sendPrintData lowers it by packetSize per packet sent, and the next poll overwrites it.
     */
    public volatile int sparePacket;
    // 第一包数据标记
    public boolean firstPacket = true;
    // 空包计数
    public int emptyCount = 0;
    /**
     * Copied from reply byte 11; the value 2 together with printState 2 holds sendPrintData in its
     * pause loop. cancelJob resets it to 0.
     */
    public int pauseState = 0;
    /**
     * need() asks the caller for the next page and onError hands back pages refused after an
     * error; it must be set before printPage, whose worker calls need() right away.
     */
    public NeedDataCallBack dataCallBack;
    /**
     * handleException delays by one second when the current time is within 1000 ms of this value.
     */
    public long lastErrorTime;
    /**
     * Number of polls without progress while printing; a page or status change resets it, and
     * going past maxWaitCount aborts with error 5644.
     */
    public int waitCounter = 0;
    // 无进度的最大轮询次数（约 30 秒）
    public int maxWaitCount = 600;
    /**
     * One executor per job: printPage creates it and shuts down the previous one, and cancelJob
     * shuts it down.
     */
    public ThreadPoolExecutor printExecutor;
    /**
     * Copies still to print in the job; waitProgress lowers it once per finished copy, and
     * reaching 0 ends both polling and sending.
     */
    public int totalPrints;
    /**
     * Pages accepted by sendPageData, guarded by stateLock; when the current page is done,
     * waitProgress removes it and the head of this list becomes pagePrintTask.
     */
    public ArrayList<PagePrintTask> pendingTasks = new ArrayList<>();

    /**
     * 设置数据回调
     */
    public void setDataCallBack(NeedDataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    /**
     * 发送页数据
     */
    public void sendPageData(PagePrintTask pagePrintTask) {
        // The first page of a job becomes the current task, so waitProgress has a page to count
        // finished copies against.
        synchronized (stateLock) {
            if (this.pagePrintTask == null) {
                this.pagePrintTask = pagePrintTask;
            }

            // A null page changes nothing and asks for no more data.
            if( pagePrintTask == null){
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPageData", "无数据");
                return;
            }

            PrintLogger.debug("ProtocolV3PrinterTask", "sendPageData", "printTask:" + pagePrintTask.toString() + " page_height:" + ((PrintData) pagePrintTask.data).pageIndex + "   maxPacket:" + maxPacket);
            // After an error the page is not queued but returned at once through onError, in a new
            // list.
            if (printState.get() == 4) {
                ArrayList<PagePrintTask> tasks = new ArrayList<>();
                tasks.add(pagePrintTask);
                dataCallBack.onError(new ArrayList<>(tasks));
                return;
            }
            // Added under stateLock, the same lock waitProgress holds when it removes finished
            // pages, so the list is never changed by two threads at once.
            pendingTasks.add(pagePrintTask);
        }

        // When stopped or cancelled, the page stays queued but nothing is sent and no further page
        // is requested.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return;
        }
        try {
            // Pages taller than maxPacket are sent once per copy, each declaring one copy in
            // sendPageSize; shorter pages are sent once, declaring quantity copies. Example:
            // maxPacket 500, quantity 3: pageIndex 800 gives three full sends, while pageIndex 300
            // gives one send.
            if (((PrintData) pagePrintTask.data).pageIndex > maxPacket) {
                // 超长标签处理
                for (int i = 0; i < pagePrintTask.quantity; i++) {
                    // 手动取消
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        return;
                    }
                    sendPageInfo(pagePrintTask);
                }
            } else {
                sendPageInfo(pagePrintTask);
            }
            // 手动取消
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                return;
            }

            // Only after the whole page, or all its copies, has been sent is the next page
            // requested; the callback may call sendPageData again.
            dataCallBack.need();
        } catch (JCPrinter.PrinterException p) {
            // Protocol failures from any step move the task to error state 4 through
            // handleException.
            handleException(p);
        }
    }

    // 发送页信息（页开始、页大小、打印数据、页结束）
    public void sendPageInfo(PagePrintTask pagePrintTask) {
        // Page start and page size are sent under stateLock, so cancelJob, which takes the same
        // lock to send end-of-job, cannot slip between them.
        synchronized (stateLock) {
            PrintLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "获得printLock锁");
            // Only logs the stop state; the next check does the return.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4)
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4)
                return;

            sendPageStart();
            sendPageSize(pagePrintTask);
        }

        // 发送所有页数据
        sendPrintData((PrintData) pagePrintTask.data);
        // 发送页结束指令
        synchronized (stateLock) {
            // Row data is sent outside stateLock so polling and cancel can take the lock
            // meanwhile; the state is checked again so a page cancelled mid-send gets no page-end
            // command.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    // 发送页大小
    public void sendPageSize(PagePrintTask pagePrintTask) {
        PrintData pairData = (PrintData) pagePrintTask.data;

        // 实现类的特殊处理：page_height > maxPacket 时使用 1
        int pageNumber = (pairData.pageIndex > maxPacket) ? 1 : pagePrintTask.quantity;

        // 使用 DataSend 同步锁，确保与 checkLine 的串行化
        synchronized (DataSend.sendDataLock) {
            // Declares the page height, length in millimetres and copy count; any status other
            // than 0 aborts the page with error 5642.
            int status = DataSend.sendPageSize(pairData.pageIndex, pairData.lengthMm, pageNumber, outputStream, inputStream, printCallback);
            if (status != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        PrintLogger.debug("ProtocolV3PrinterTask", "cancelJob", "call method");
        // The global cancel flag and state 3 are set before waiting for stateLock, so sending
        // loops that check printState return and release the lock.
        DataSend.sCancelJob = true;
        pauseState = 0;
        printState.set(3);

        synchronized (stateLock) {
            PrintLogger.debug("ProtocolV3PrinterTask", "cancelJob", "获得printLock锁");

            //发送取消后续业务执行逻辑
            try {
                // End-of-job is sent first, then shutdownNow interrupts the worker polling in
                // waitForProgress, then a one-second pause; a failure in any step is only logged.
                sendEndJob();
                if (printExecutor != null) {
                    printExecutor.shutdownNow();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }


            PrintLogger.debug("ProtocolV3PrinterTask", "cancelJob", "end " + printState);
            // 重新开启心跳机制
            HeartBeatSwitch.getInstance().setEnabled(true);
            // Without a current task, waitProgress counts no more finished copies. The method
            // returns true whether or not the steps above succeeded.
            pagePrintTask = null;
            return true;
        }
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        // Drops the current page before the base class ends the job, so a later poll counts no
        // copies against it.
        pagePrintTask = null;
        return super.endJob(outputStream, inputStream, printCallback);
    }

    @Override
    // 启动打印，发送打印开始指令
    public void printPage() {
        // A single 100 ms wait; the stream is not checked again afterwards.
        if (outputStream == null) {
            // 输出流尚未就绪时稍等
            SystemClock.sleep(100);
        }
        try {
            // Clears the list of ignored error codes before the job starts.
            DataProcess.setIgnoredErrors(new byte[0]);

            // 在开始打印前暂停心跳机制
            if (needsReset()) {
                // Heartbeat is switched off only when needsReset() says so; cancelJob switches it
                // back on.
                HeartBeatSwitch.getInstance().setEnabled(false);
            }

            synchronized (stateLock) {
                // Per-job state is reset under stateLock, so a sendPageData or poll running at the
                // same time sees either the old or the new values, not a mix.
                lastPage = 0;
                lastStatus = 0;
                firstPacket = true;
                pendingTasks.clear();
                // Free space starts at maxPacket; the first packet is sent without asking the
                // printer, because firstPacket is true.
                sparePacket = maxPacket;
                // A worker left from an earlier job is interrupted and replaced, so only one
                // thread polls the printer at a time.
                if (printExecutor != null) {
                    try {
                        printExecutor.shutdownNow();
                        printExecutor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                printExecutor = ThreadUtil.getSingleThreadPool("CommitDataExecutor-" + UUID.randomUUID());
                printExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Order matters: the start command must succeed before the first page
                            // is requested, and polling then runs on this thread until the job
                            // stops.
                            sendStartJob();
                            dataCallBack.need();
                            //等待反馈
                            waitForProgress();
                        } catch (JCPrinter.PrinterException p) {
                            handleException(p);
                        }catch (Exception e){
                            // Other exceptions are only logged here; printState is left unchanged.
                            PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "Exception......... " + e.getMessage());
                        }
                        PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "waitProgress......... end");
                    }
                });
            }
        } catch (JCPrinter.PrinterException p) {
            handleException(p);
        }
        PrintLogger.debug("ProtocolV3PrinterTask", "printPage", "end state:" + printState);
    }

    // 发送页结束
    @Override
    public void sendEndPage() {
        // 使用 DataSend 同步锁，确保与 checkLine 的串行化
        synchronized (DataSend.sendDataLock) {
            // Any status other than 0 from the page-end check aborts with error 5638.
            int status = DataCheck.checkEndPage(15, outputStream, inputStream, printCallback);
            PrintLogger.info(BasePrintTask.class.getSimpleName(), "sendEndPage", "receive response");
            if (status != 0) {
                throw new JCPrinter.PrinterException(5638);
            }
        }
    }

    @Override
    public void sendPageStart() {
        // 使用 DataSend 同步锁，确保与 checkLine 的串行化
        synchronized (DataSend.sendDataLock) {
            // Any status other than 0 aborts with error 5637 before any page size or rows go out.
            int status = DataSend.printPageStartInstructionSend(outputStream, inputStream, printCallback);
            if (status != 0) {
                throw new JCPrinter.PrinterException(5637);
            }
            PrintLogger.info("ProtocolV3PrinterTask", "sendPageStart", "页开始成功");
        }
    }

    @Override
    public void sendStartJob() {
        // The start command is sent only when the job is not already printing; a repeated call in
        // state 1 just sets state 1 again.
        if (printState.get() != 1) {
            // The printer is told the total copy count of the job; status other than 0 gives error
            // 2306.
            int status = DataSend.printStartInstructionSendV3(outputStream, inputStream, totalPrints);
            if (status != 0) {
                throw new JCPrinter.PrinterException(2306);
            }
        }

        PrintLogger.info("ProtocolV3PrinterTask", "startJob", "设置为PRINT_STATE_START");
        printState.set(1);
    }

    public void waitForProgress() {
        // Both counters start fresh for each job, so timeouts and empty replies from an earlier
        // job do not count.
        waitCounter = 0;
        emptyCount = 0; // 重置空包计数

        // Polling also ends when totalPrints reaches 0, which waitProgress counts down as copies
        // finish.
        while (printState.get() != 0 && printState.get() != 3 && printState.get() != 4 && totalPrints != 0){
             //检查打印进度，获取打印完成数。直接用来更新打印进度
            waitProgress(true);
            try {
                int sleepTime;
                // Poll interval: 1000 ms in printer pause state 2, 2000 ms while paused by the
                // caller, 50 ms otherwise.
                if (printState.get() == 2) {
                    // 暂停时稍慢，减少CPU占用
                    sleepTime = 1000;
                } else if (paused) {
                    // 暂停标志
                    sleepTime = 2000;
                } else {
                    // 正常情况
                    sleepTime = 50;
                }
                synchronized (stateLock) {
                    // A notify on stateLock can only cut short this 5 ms wait, not the sleep that
                    // follows.
                    stateLock.wait(5);
                }
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With 50 ms sleeps plus request time, 600 polls without progress come to roughly 30
            // seconds; state 4 is set before throwing so the sending loops stop as well.
            if (waitCounter > maxWaitCount) {
                PrintLogger.debug("ProtocolV3PrinterTask", "waitProgressAlways", "超时抛出异常：");
                PrinterConstants.exceptionOccurred = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }
        }

    }


    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        this.totalPrints = totalQuantityOfPrints;
    }

    @Override
    public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // Page counters are cleared before the base class takes the streams and callback, so the
        // first reply of the new job is compared with 0.
        lastPage = 0;
        lastStatus = 0;
        PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "lastPage =" + lastPage);
        super.startJob(printCallback, inputStream, outputStream);
        PrintLogger.info("ProtocolV3PrinterTask", "waitDataCommitNew", "outputStrem4:" + this.inputStream + "   ");
    }

    /**
     * packetSize is both the row count PageDataBuilder uses to split pages and the amount taken
     * from sparePacket per packet; maxPacket is the starting free space and the height limit in
     * sendPageData. Set both before printPage.
     */
    public void setPacketSize(int maxPacket, int packetSize) {
        this.packetSize = packetSize;
        this.maxPacket = maxPacket;
    }

    /**
     * Bytes per write when chunkMode is 1; unused in whole-packet mode 0.
     */
    public int chunkSize = 1024;  // 默认 1024B（整包模式下无效，分包模式生效）
    public int chunkMode = 1;


    /**
     * 设置发送分包配置
     *
     * @param chunkSize 分包大小（0=默认200B，>0=自定义分包大小）
     * @param chunkMode 发送模式（0=整包，1=分包）
     */
    public void setChunkConfig(int chunkSize, int chunkMode) {
        // A size of 0 maps to 200 bytes, e.g. setChunkConfig(0, 1) writes in 200-byte pieces; any
        // mode other than 0 sends in chunks.
        this.chunkSize = (chunkSize == 0) ? 200 : chunkSize;
        this.chunkMode = chunkMode;
    }

    // 发送数据（按行）
    @Override
    public void sendPrintData(PrintData pairData) {
        // 1-based packet number, used to build the cumulative row count the printer confirms.
        int i = 1;
        // Remaining page height, lowered by packetSize after each confirmed packet; it decides
        // when checkLine switches to the full page height.
        int pageHeight = pairData.pageIndex;
        PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "pageHeight is " + pageHeight);
        // Each PageData is one packet of rows, sent only when the printer has room for it.
        for (PrintData.PageData data : pairData.pages) {
            while (true) {
                try {
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4 || totalPrints == 0) {
                        PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }

                    // The first packet of a job skips the free-space wait, since sparePacket was
                    // just set to maxPacket.
                    if (firstPacket) {
                        break;
                    }

                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }

                    PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "剩余空间 " + sparePacket);
                    // Polls the printer so sparePacket reflects real free space; these polls never
                    // count toward the timeout.
                    waitProgress(false);

                    // Sends once free space exceeds the packet's row count, packetSize or the page
                    // height. Example: space 150, 200 rows, packetSize 200, page height 120 gives
                    // 150 > 120, so the packet is sent; space 100 with page height 800 waits.
                    if (sparePacket > data.rows.length || sparePacket > packetSize || sparePacket > pairData.pageIndex) {
                        break;
                    }

                    PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "空间不足 " + sparePacket);

                    // About 155 ms between free-space polls.
                    Thread.sleep(100);
                    synchronized (stateLock) {
                        stateLock.wait(5);
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Printer pause (pauseState 2 and printState 2) holds the packet until either value
            // changes or the job has no copies left.
            while (pauseState == 2 && printState.get() == 2 && totalPrints != 0) {
                try {
                    Thread.sleep(100);
                    synchronized (stateLock) {
                        stateLock.wait(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "暂停等待中： " + printState.get());
            }

            // State is checked again after the waits, so a cancel during a pause sends nothing
            // more.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                return;
            }

            firstPacket = false;
            // 使用 DataSend 同步锁，确保与 checkLine 的串行化
            synchronized (DataSend.sendDataLock) {
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "生成包数据前： ");
                // This local buffer hides the field; the device stream is reached as
                // this.outputStream.
                ByteArrayOutputStream outputStream = null;
                byte[] allData;
                try {
                    outputStream = new ByteArrayOutputStream();
                    for (PrintData.PageRow row : data.rows) {
                        outputStream.write(row.pixels);
                    }
                    PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "生成包数据后： ");
                    allData = outputStream.toByteArray();

                    PrintLogger.debug(DataSend.class.getSimpleName(), "writeData", "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                    // Mode 0 writes the packet in one call; otherwise it is cut into chunkSize
                    // pieces. Example: 450 bytes with chunkSize 200 gives ceil(2.25) = 3 writes of
                    // 200, 200 and 50 bytes, 1 ms apart.
                    if (chunkMode == 0) {
                        this.outputStream.write(allData);
                    } else {
                        if (chunkSize == 0) {
                            chunkSize = 200;
                        }
                        int chunkCount = (int) Math.ceil((float) allData.length / chunkSize);
                        for (int j = 0; j < chunkCount; j++) {
                            int start = j * chunkSize;
                            int end = start + chunkSize;
                            if (end > allData.length) {
                                end = allData.length;
                            }
                            byte[] sendData = Arrays.copyOfRange(allData, start, end);
                            PrintLogger.debug(DataSend.class.getSimpleName(), "writeData", "start:" + start + "  end:" + end + "    sendData. length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                            this.outputStream.write(sendData);
                            SystemClock.sleep(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write aborts the page with error 1539.
                    throw new JCPrinter.PrinterException(1539);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 计算剩余空间
                int checkLine = pageHeight < packetSize ? pairData.pageIndex : packetSize * i;
                // Space is lowered before confirmation; a later poll replaces it with the
                // printer's figure.
                sparePacket -= packetSize;
                PrintLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);

                // Confirmation is still inside sendDataLock, so no other command reaches the
                // device between the packet and its check.
                int result = checkLineAndResend(checkLine, data);
                if (result == 1) {
                    pageHeight = pageHeight - packetSize;
                }
            }
            i++;
        }

    }



    @Override
    public PrintData createPageData(byte[] sendData, int quantity, int pageIndex, boolean isStartPos, boolean isEndPos) {
        // Splitting into packets and rows is left to PageDataBuilder, using this task's packetSize
        // and the printer's maximum print width.
        return PageDataBuilder.build(sendData, quantity, pageIndex, packetSize, getMaxPrintWidth(), isStartPos, isEndPos);
    }

    /**
     * Synchronized on the task, not on stateLock, so the worker, the sending thread and setPaused
     * never poll at the same time. Returns true on a stop state, disconnect or reported error,
     * otherwise false.
     */
    public synchronized boolean waitProgress(boolean needCompareWaitCount){
        // 检查状态（防御性编程）
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return true;
        }

        PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "开始发送数据a3");
        byte[] dataResponse = DataSend.printWaitPageNumber(outputStream, inputStream);

        // A null reply is treated as a disconnect (error 5632); the state check below then returns
        // false.
        if (dataResponse == null) {
            PrinterConstants.exceptionOccurred = true;
            handleException(new JCPrinter.PrinterException(5632));
        } else if (Arrays.equals(dataResponse, new byte[30])) {
            // 空包，增加计数
            emptyCount++;
            PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "emptyCount:" + emptyCount);
            // 连续5次空包，认为断开返回断开连接的异常
            if (emptyCount >= 5) {
                PrinterConstants.exceptionOccurred = true;
                handleException(new JCPrinter.PrinterException(5632));
                return true;
            }
        } else {
            emptyCount = 0;  // 非空包，重置计数
        }

        // 检查状态（防御性编程）
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return false;
        }
        // Locates the status-reply header anywhere in the buffer; all offsets below are relative
        // to it.
        int checkLineStartIndex = DataResloveUtil.getByteIndexOf(dataResponse, PrinterConstants.PACKET_HEADER);

        if (checkLineStartIndex != -1) {
            try {
                if (dataResponse[checkLineStartIndex] == 0x55 && dataResponse[checkLineStartIndex + 1] == 0x55 && dataResponse[checkLineStartIndex + 2] == (byte) 0xb3) {

                    // When byte 3 is 0x08 but bytes 13 and 14 are not both 0xaa, the reply is
                    // treated as incomplete and skipped; while printing it still counts toward the
                    // timeout.
                    if (dataResponse[checkLineStartIndex + 3] == 0x08 && (dataResponse[checkLineStartIndex + 13] != (byte) 0xaa || dataResponse[checkLineStartIndex + 14] != (byte) 0xaa)) {
                        PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "包不完整：" + ByteUtil.toHexLog(dataResponse));
                        if (printState.get() == 1 && needCompareWaitCount) {
                            waitCounter++;
                        }
                        return false;
                    }

                    // Free space is bytes 8 and 9, high byte first; for example 0x01 and 0x2C give
                    // 256 + 44 = 300.
                    if (dataResponse.length >= checkLineStartIndex + 8) {
                        sparePacket = dataResponse[checkLineStartIndex + 8] << 8;
                        sparePacket += ByteUtil.byte2int(dataResponse[checkLineStartIndex + 9]);
                        PrintLogger.debug("ProtocolV3PrinterTask", "waitProgress", "sparePacket is " + sparePacket);
                    }

                    if (dataResponse.length >= checkLineStartIndex + 6) {
                        // The printed-page counter is bytes 4 and 5, high byte first, and the
                        // status is byte 6.
                        int page = (dataResponse[checkLineStartIndex + 4] << 8) + ByteUtil.byte2int(dataResponse[checkLineStartIndex + 5]);

                        int dataResponseStatus = ByteUtil.byte2int(dataResponse[checkLineStartIndex + 6]);
                        if(dataResponseStatus != lastStatus){
                            lastStatus = dataResponseStatus;
                            waitCounter = 0;
                        }
                        // 页码刷新
                        if (page != lastPage) {
                            waitCounter = 0;
                            PrintLogger.info("ProtocolV3PrinterTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(dataResponse));
                            // Each step of the counter is one finished copy. Example: lastPage 2
                            // and page 5 give offset 3, so three copies are consumed, totalPrints
                            // drops by 3 and progress is reported three times.
                            int offset = page - lastPage;
                            lastPage = page;
                            PrintLogger.info("ProtocolV3PrinterTask", "waitProgress", "   设置lastPage:" + lastPage);
                            if (pagePrintTask != null) {
                                //增加偏移量。减去总数
                                for (int i = 0; i < offset; i++) {
                                    pagePrintTask.consumeOne();
                                    totalPrints--;
                                    PrintLogger.info("ProtocolV3PrinterTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                    // 现将打印进度回调给用户
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());

                                    // A finished page is dropped from the queue and the next
                                    // queued page becomes current; with an empty queue there is no
                                    // current page until sendPageData adopts one.
                                    if (pagePrintTask.isDone()) {
                                        // Under stateLock, like sendPageData's add, so a page
                                        // queued meanwhile neither corrupts the list nor is lost.
                                        synchronized (stateLock) {
                                            pendingTasks.remove(pagePrintTask);
                                            if (pendingTasks.size() > 0) {
                                                pagePrintTask = pendingTasks.get(0);
                                            } else {
                                                if (this.pagePrintTask != null) {
                                                    this.pagePrintTask = null;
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

                    if (dataResponse.length > checkLineStartIndex + 11) {
                        // Byte 11 is the printer's pause state, read by sendPrintData's pause
                        // loop.
                        pauseState = dataResponse[checkLineStartIndex + 11];
                    }

                    // A positive byte 10 is an error; its value shifted left by 8 becomes the
                    // code, e.g. 0x03 gives 768.
                    if (dataResponse.length >= checkLineStartIndex + 10 && dataResponse[checkLineStartIndex + 10] > 0) {
                        JCPrinter.PrinterException printerException = new JCPrinter.PrinterException(dataResponse[checkLineStartIndex + 10] << 8);
                        reportException(printerException);
                        return true;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // A reply too short for these offsets is only logged, and the poll goes on to the
                // second header check.
                e.printStackTrace();
            }
        }

        // A reply with the second header carries an error code in byte 4, also shifted left by 8,
        // and stops the job.
        int checkLineAndPageNum = DataResloveUtil.getByteIndexOf(dataResponse, PrinterConstants.PACKET_HEADER_SUCC);
        if (checkLineAndPageNum != -1) {
            if (dataResponse[checkLineAndPageNum] == 0x55 && dataResponse[checkLineAndPageNum + 1] == 0x55 && dataResponse[checkLineAndPageNum + 2] == (byte) 0xdb) {
                JCPrinter.PrinterException printerException = new JCPrinter.PrinterException(dataResponse[checkLineAndPageNum + 4] << 8);
                handleException(printerException);
                return true;
            }
        }
        // Only polls from the worker thread in printing state 1 count toward the timeout.
        if (printState.get() == 1 && needCompareWaitCount) {
            waitCounter++;
        }
        // This throws without setting state 4; the caller's catch passes the error to
        // handleException.
        if (waitCounter > maxWaitCount) {
            PrintLogger.debug("ProtocolV3PrinterTask", "waitProgressAlways", "超时抛出异常：");
            PrinterConstants.exceptionOccurred = true;
            throw new JCPrinter.PrinterException(5644);
        }
        return false;
    }

    public void reportException(final JCPrinter.PrinterException printerException) {
        // Errors read from a status reply take the same path as any other printer error.
        handleException(printerException);
    }

    @Override
    public void setPaused(boolean paused) {
        // On resume during printing, one poll refreshes free space and pause state at once,
        // without counting toward the timeout.
        this.paused = paused;
        if (!paused && this.pagePrintTask != null && printState.get() == 1) {
            waitProgress(false);
        }
    }

    /**
     * Asks the printer to confirm rows up to checkLine, up to ten times. Result 1 confirms the
     * packet, 3 resends the same packet, and any other result just asks again; after ten tries it
     * fails with error 1539.
     */
    public int checkLineAndResend(int checkLine, PrintData.PageData data) {
        int result;

        for(int i = 0; i < 10; i++){
            // The last argument is true only when printState is 0.
            result = DataCheck.printCheckDataDataResend(outputStream, inputStream, checkLine,printState.get() == 0);
            PrintLogger.info("ProtocolV3PrinterTask", "checkLine", "result:" + result);
            if (result == 1) {
                return 1;
            }

            // 检查失败点，重发本包数据
            if (result == 3) {
                // 使用 try-with-resources 确保 ByteArrayOutputStream 被关闭
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    for (PrintData.PageRow row : data.rows) {
                        outputStream.write(row.pixels);
                    }
                    byte[] allData = outputStream.toByteArray();
                    PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                        "    allData length:" + allData.length + "     " +
                        String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                    // 使用配置好的参数
                    if (chunkMode == 0) {
                        this.outputStream.write(allData);
                    } else {
                        if (chunkSize == 0) {
                            chunkSize = 200;
                        }
                        int chunkCount = (int) Math.ceil((float) allData.length / chunkSize);
                        for (int j = 0; j < chunkCount; j++) {
                            int start = j * chunkSize;
                            int end = Math.min(start + chunkSize, allData.length);
                            byte[] sendData = Arrays.copyOfRange(allData, start, end);
                            PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                                "    sendData length:" + sendData.length + "     " +
                                String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                            this.outputStream.write(sendData);
                            SystemClock.sleep(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The resent packet is checked again on the next try; a write failure is only
                // logged, so that try is still used up.
                continue;
            }
        }

        throw new JCPrinter.PrinterException(1539);
    }

    @Override
    public void handleException(JCPrinter.PrinterException e) {
        // An error within one second of lastErrorTime is held back one second before it is
        // handled.
        long cTime = System.currentTimeMillis();
        if (cTime - lastErrorTime < 1000) {
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // After a cancel, errors are dropped so the caller gets no error callback.
        if (printState.get() == 3) {
            PrintLogger.info("ProtocolV3PrinterTask", "handleException", "取消后抛异常return:");
            return;
        }

        PrinterConstants.exceptionOccurred = true;
        // Only the first error of a job reaches the base handler; later ones just set the global
        // flag.
        if (printState.get() == 4) {
            return;
        }

        printState.set(4);
        super.handleException(e);
    }
}
