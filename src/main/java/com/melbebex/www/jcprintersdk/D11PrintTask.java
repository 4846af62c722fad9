/*
 * Runs a page job and counts finished copies from the printer's replies. printPage starts the job
 * when the state is 0. Then, holding lock, it sends the clear check, page start, height, copy
 * count, data and end page, and waitProgressResponse consumes one copy per positive page count
 * read. cancelJob sets state 3 and calls waitForPrintEnd, which sends cancel and end queries, then
 * restores the heartbeat and ignored-error settings that printPage changed. indexOf,
 * parsePrintQuantity and readPrintQuantity find and decode reply sections, throwing on abnormal
 * replies.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * D11的打印流程
 * 1、开始打印
 * 2、页开始
 * 4、发送都是连续打印数据
 * 5、页结束后
 * 6、查询打印数量
 * 7、进度回调
 */
public class D11PrintTask extends BasePrintTask {


    /**
     * Shared instance, created lazily by getInstance with a double-checked null test; volatile so
     * other threads see it fully built.
     */
    public static volatile D11PrintTask instance = null;

    public static D11PrintTask getInstance() {
        if (instance == null) {
            synchronized (D11PrintTask.class) {
                if (instance == null) {
                    instance = new D11PrintTask();
                }
            }
        }
        return instance;
    }

    /**
     * Monitor shared by printPage, waitProgressResponse and cancelJob. printPage holds it for the
     * whole page, and the 10 ms waits in the progress loop release it so cancelJob can take it,
     * set state 3 and end that loop.
     */
    public final Object lock = new Object();

    public D11PrintTask() {
        new ArrayList<>();
    }

    @Override
    public void sendPageStart() {
        // A failure sets printState to 4 before throwing 5637, so the state-1 checks in printPage
        // and waitProgressResponse no longer pass.
        int res = DataSend.printPageStartInstructionSend(outputStream, inputStream, 16, printCallback);
        if (res != 0) {//发送失败
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        } else {
            PrintLogger.info("D11PrintTask", "sendPageStart", "页开始成功");
        }
    }

    @Override
    public void setTotalQuantityOfPrints(int printQuantity) {

    }

    public void checkPageSize() {
        // -3 is rethrown as its own code and -1 as 5632. Other results, including 0 when no clear
        // is sent, let the page continue.
        int res = sendAllowPrintClear(jobData, outputStream, inputStream, printCallback);
        if (res == -3) {//发送失败
            throw new JCPrinter.PrinterException(res);
        } else if (res == -1) {
            throw new JCPrinter.PrinterException(5632);
        }
    }

    /**
     * 由一个线程检测页码减少的回调Progress
     */
    public final void waitProgressResponse() {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "begin");
        // Polls while the task has copies left and printState stays 1. Each read with a positive
        // count consumes exactly one copy whatever the count is, so a count of 2 still consumes
        // one.
        while (pagePrintTask != null && !pagePrintTask.isDone() && printState.get() == 1) {
            synchronized (lock) {
                // readPrintQuantity blocks up to about 10 s and throws on an abnormal reply, which
                // ends the page through printPage's catch.
                int printQuantity = readPrintQuantity(inputStream);
                if (printQuantity > 0) {
                    pagePrintTask.consumeOne();
                    PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "onProgress:" + pagePrintTask.getProgress());
                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                }
                try {
                    lock.wait(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "waitProgressResponse", "end");
    }

    @Override
    public int[] computeCropRect(int index, int paddingSize, double internal, double blank) {
        // internal and blank are truncated to int first, so 2.7 becomes 2. The two sides are
        // trimmed equally: a trimming of 5 gives {0, 5, 0, 5}, and zero or a negative value gives
        // no crop.
        int trimming = BitmapFileUtils.getTrimming(paddingSize, (int) internal, (int) blank,
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        return trimming > 0 ? new int[]{0, trimming, 0, trimming} : new int[]{0, 0, 0, 0};
    }

    @Override
    public int getMaxPrintWidth() {
        return 96;
    }

    @Override
    public float getDotsPerMm() {
        return 8;
    }

    @Override
    public void printPage() {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "printPage", "begin");
        try {
            // The heartbeat is turned off and errors matching byte 0x0A are ignored for the job;
            // cancelJob's finally block restores both.
            HeartBeatSwitch.getInstance().setEnabled(false);
            DataProcess.setIgnoredErrors(new byte[]{0x0A});
            // A job is started only from state 0; if the state is then anything but 1, no page is
            // sent.
            if (printState.get() == 0) {
                sendStartJob();
            }
            if (printState.get() == 1) {
                synchronized (lock) {
                    // These steps go out in this order under lock. The progress loop then runs
                    // until the copies are done or the state leaves 1.
                    checkPageSize();

                    sendPageStart();
                    sendPageHeight(currentPageData);
                    sendPrintTimes(pagePrintTask.remain);
                    sendPrintData(currentPageData);
                    sendEndPage();
                    waitProgressResponse();
                    // In state 2 or 3 the thread waits a further 10 ms on lock before releasing
                    // it.
                    if (printState.get() == 2 || printState.get() == 3) {
                        try {
                            lock.wait(10);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Any printer error sets state 4 and goes to handleException; either way, finally
            // wakes every thread waiting on lock.
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
            PrintLogger.debug(D11PrintTask.class.getSimpleName(), "printPage", "end");
        }
    }

    public int parsePrintQuantity(byte[] data) {
        PrintLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(data));

        int printNum = -1;
        // The page count is the big-endian pair at bytes 4 and 5 after the match; 0x01 and 0x02
        // give 258. It stays -1 when the pattern is missing or too close to the end.
        int pageLocation = indexOf(data, PrinterConstants.PAGE_RESPONSE_PATTERN, 0, data.length);
        if (pageLocation != -1 && pageLocation + 5 < data.length) {
            printNum = ByteUtil.byte2int(data[pageLocation + 4]) * 256 + ByteUtil.byte2int(data[pageLocation + 5]);
        }
        PrintLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-解析完成页码为:" + printNum);
        return printNum;
    }


    public int sendAllowPrintClear(String jobData, OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        // jobData is parsed as a number: 3.0 or more sends the clear command and returns its
        // result, and lower values return 0 without sending. Non-numeric text throws
        // NumberFormatException.
        if (Double.parseDouble(jobData) >= 3.0d) {
            return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, printCallback);
        }
        return 0;
    }


    @Override
    public int indexOf(byte[] dataSource, byte[] pattern, int start, int end) {//匹配特征字节位置return index;
        // Returns the first index in [start, end) where the pattern matches, or -1, with end
        // clamped to the array length. A candidate counts only when i + pattern.length is less
        // than end; with end 10 and a 4-byte pattern, i can be at most 5.
        if (dataSource == null || pattern == null || dataSource.length == 0 || pattern.length == 0) return -1;
        if (end > dataSource.length) end = dataSource.length;
        for (int i = start; i < end; i++) {
            if (dataSource[i] == pattern[0]) {
                if (pattern.length + i >= end) continue;
                int j = 1;
                while (j < pattern.length) {
                    if (dataSource[i + j] != pattern[j]) break;
                    j++;
                }
                if (j == pattern.length) return i;
            }
        }
        return -1;
    }

    public int readPrintQuantity(InputStream is) {
        try {
            //等待缓冲区有数据
            waitForData(is, 0, 0);
            // Reads only the bytes already buffered when waitForData returns.
            byte[] data = new byte[is.available()];
            DataSend.readData(is, data);
            //打印过程中的异常判断
            for (int j = 1; j <= 8; j++) {
                byte[] errorResponse = DataGenerator.generateAbnormalResponse(j);
                if (DataCheck.isContainData(data, errorResponse)) {//检测是否包含异常数据
                    // 打印过程中出现异常，终止打印并抛错
                    PrinterConstants.errorFlag = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(j << 8);
                }
            }
            return parsePrintQuantity(data);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(5632);
        }
    }

    /**
     * Polls every 10 ms and throws 5644 after more than 1000 empty polls (about 10 s), or at once
     * when interrupted. The arguments are only starting values.
     */
    public final void waitForData(InputStream is, int waitCount, int available) throws IOException {
        // Loops only while nothing is buffered and the state is not 4; state 4 ends the wait at
        // once, even with no data.
        while (available == 0 && printState.get() != 4) {
            available = is.available();
            waitCount++;
            try {
                if (waitCount > 1000) {
                    throw new JCPrinter.PrinterException(5644);
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new JCPrinter.PrinterException(5644);
            }
        }
    }


    public boolean waitForPrintEnd(OutputStream os, InputStream is) throws InterruptedException {
        PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "begin");
        boolean flagCancel = false;
        int checkCancelNumber = 2;
        // The cancel query is sent up to twice. A page section starting 0x55 0x55 0xe0 consumes
        // one copy, and a cancel section starting 0x55 0x55 0xd0 with status 1 ends the loop
        // early.
        for (int i = 0; i < checkCancelNumber; i++) {
            byte[] data = DataSend.printCancelInstructionSendWaitPageNumber(os, is);
            //拿到剩余页码
            if (data != null) {

                int location = indexOf(data, PrinterConstants.PAGE_RESPONSE_PATTERN, 0, data.length);
                if (location != -1 && data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xe0) {
                    pagePrintTask.consumeOne();
                    PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getProgress());
                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                }
                //cover取消打印
                location = indexOf(data, PrinterConstants.CANCEL_RESPONSE_PATTERN, 0, data.length);
                if (location != -1) {
                    try {
                        // The catch absorbs an index past the reply's end when the cancel pattern
                        // sits near its last bytes.
                        if (data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xd0) {//取消打印即取消发送了
                            int status = data[location + 4];
                            if (status == 0x01) {
                                flagCancel = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }
        if (!flagCancel) {
            PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "取消失败:");
        }
        //拿到剩余页码
        boolean flagEnd = false;
        // Then up to 100 end queries are sent 100 ms apart, about 10 s in all. Page sections still
        // consume copies, and an end section starting 0x55 0x55 0xf4 with status 1 counts as
        // success.
        for (int i = 0; i < 100; i++) {

            Thread.sleep(100);
            byte[] data = DataSend.printEndInstructionSendWaitPageNumber(os, is);

            if (data != null) {
                int location = indexOf(data, PrinterConstants.PAGE_RESPONSE_PATTERN, 0, data.length);
                if (location != -1 && data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xe0) {
                    pagePrintTask.consumeOne();
                    PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getProgress());
                    reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                }
                //cover末端指令
                location = indexOf(data, PrinterConstants.END_RESPONSE_PATTERN, 0, data.length);
                if (location != -1 && location + 4 < data.length && data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xf4) {
                    int status = data[location + 4];
                    if (status == 0x01) {
                        flagEnd = true;
                        break;
                    }
                }
            }
        }
        // Without that acknowledgement, 5632 is reported through the callback unless the state is
        // already 4, and false is returned.
        if (!flagEnd) {
            PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
            if (printState.get() != 4) {
                printCallback.onError(5632, printState.get());
            }
            return false;
        } else {
            PrintLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
            return true;
        }
    }

    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback printCallback) {
        pageIndex = 1;
        return super.endJob(os, is, printCallback);
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback printCallback) {
        PrintLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "begin");
        try {
            // Taking lock waits until printPage is inside one of its waits or has finished.
            // Setting state 3 under it stops waitProgressResponse's loop, and sCancelJob is set
            // before the queries go out.
            synchronized (lock) {
                printState.set(3);
                DataSend.sCancelJob = true;
                boolean isFinish;
                try {
                    // Any failure while waiting, including an interrupt, is rethrown as 5632.
                    isFinish = waitForPrintEnd(os, is);
                } catch (Exception e) {
                    PrintLogger.debug("D11PrintTask", "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
                    throw new JCPrinter.PrinterException(5632);
                }
                return isFinish;
            }
        } finally {
            // This cleanup always runs: ignored errors are cleared, the current task is dropped
            // and the heartbeat is turned back on, undoing what printPage set up.
            DataProcess.setIgnoredErrors(new byte[0]);
            pagePrintTask = null;
            HeartBeatSwitch.getInstance().setEnabled(true);
            PrintLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "end");
        }

    }
}
