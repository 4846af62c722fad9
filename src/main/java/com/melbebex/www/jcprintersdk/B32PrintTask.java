/*
 * Runs print jobs for one printer model over a pair of streams. printPage sends a job start when
 * the printer is idle, then page start, an optional RFID write, page size, copy count, bitmap data
 * and end of page, and then waits for progress frames until the page task is done or the state
 * leaves printing. The state lives in the inherited printState, and pageLock guards the start and
 * cancel transitions. finishedTasks and finishedPrintCount turn the progress index, which runs
 * across tasks, into a count for the current task. cancelJob and endJob send the end-job command,
 * return the state to off and turn back on the heartbeat that printPage turned off.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.NiimbotSppPacket;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingDeque;

public class B32PrintTask extends RightTrimPageTask {
    // 打印状态，与 BasePrintTask.printState 的取值一致
    public static final int PRINT_STATE_OFF = 0;
    public static final int PRINT_STATE_PRINTING = 1;
    public static final int PRINT_STATE_PAUSE = 2;
    public static final int PRINT_STATE_CANCEL = 3;
    public static final int PRINT_STATE_PRINT_FAIL = 4;
    public static final int PRINT_STATE_PRINTED = 5;
    /**
     * Page tasks whose copies have already been added to finishedPrintCount; the set lets
     * updateFinishedCount add each task at most once.
     */
    public final HashSet<PagePrintTask> finishedTasks = new HashSet<>();
    /**
     * Progress index already used by finished tasks, subtracted from every reported index. For
     * example, after a finished task of 3 copies, a reported index of 5 gives the next task a
     * progress of 2.
     */
    public int finishedPrintCount = 0;

    /**
     * This class only clears the queue, on cancel and when page data cannot be sent in printing
     * state.
     */
    public LinkedBlockingDeque<NamedRunnable> pendingTasks = new LinkedBlockingDeque<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance
     * before other threads can see it as non-null.
     */
    public static volatile B32PrintTask instance;

    public static B32PrintTask getInstance() {
        if (instance == null) {
            synchronized (B32PrintTask.class) {
                if (instance == null) {
                    instance = new B32PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int srcWidth, int rightEmptyLimit, double scale, double srcHeight) {
        int rightCutEmpty = BitmapFileUtils.getTrimming(rightEmptyLimit, (int) (scale), (int) srcHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());

        return rightCutEmpty > 0 ? new int[]{0, rightCutEmpty, mm2Pix(getScale(srcWidth)), rightCutEmpty}
                :
                new int[]{0, 0, mm2Pix(getScale(srcWidth)), 0};
    }

    @Override
    public float getDotsPerMm() {
        // 11.81 dots per millimetre is about 300 dots per inch (11.81 × 25.4 ≈ 300).
        return 11.81F;
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback printCallback) {
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "begin");

        int state;
        synchronized (pageLock) {
            PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "synchronized begin");
            state = printState.get();
            if (state == PRINT_STATE_PRINTING) {
                cancelPrint();
                printState.set(PRINT_STATE_CANCEL);

                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "set state:PRINT_STATE_CANCEL");
            }

            PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "synchronized end");
        }


        // 6 is not one of the named states; that case only returns to off and sends no end job. It
        // tests the snapshot taken under the lock, while the later branches read printState again.
        if (state == 6) {
            printState.set(PRINT_STATE_OFF);
        } else if (printState.get() == PRINT_STATE_PRINTED || printState.get() == PRINT_STATE_PRINT_FAIL) {
            // 已打印或打印失败，结束job
            endJob(os, is, printCallback);
            // endJob sets off only when sending succeeds, so this line also covers the failure
            // path.
            printState.set(PRINT_STATE_OFF);
        } else if (printState.get() == PRINT_STATE_CANCEL) {
            if (pagePrintTask != null && !pagePrintTask.isDone()) {
                try {
                    // 取消后clear缓冲区数据
                    waitProgressResponse(false);
                } catch (JCPrinter.PrinterException e) {
                    // 忽略异常
                }
            }
            // endJob is called while the state is still cancel, so its early return for off does
            // not skip the end-job command.
            endJob(os, is, printCallback);
            printState.set(PRINT_STATE_OFF);
        }
        // resetState also drops pagePrintTask, so a later waitProgressResponse returns at once.
        resetState();
        // Heartbeat is turned back on here on every path, because printPage turns it off at the
        // start of each page.
        HeartBeatSwitch.getInstance().setEnabled(true);
        pendingTasks.clear();
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "end");
        return true;
    }

    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback aidlPrintCallback) {
        synchronized (pageLock) {
            if (printState.get() == PRINT_STATE_OFF) {
                return true;
            }
        }

        try {
            sendEndJob();
            printState.set(PRINT_STATE_OFF);
        } catch (JCPrinter.PrinterException exception) {
            handleException(exception);
            return false;
        } finally {
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return true;
    }

    @Override
    public void printPage() {
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "printPage", "method begin");

        DataProcess.setIgnoredErrors(new byte[0]);

        HeartBeatSwitch.getInstance().setEnabled(false);

        if (printState.get() == PRINT_STATE_PAUSE) {
            PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "开始任务之前点击了暂停");
            return;
        }

        try {
            synchronized (pageLock) {
                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "printPage", "start print begin");
                int tempState = printState.get();
                // Only off or printed may start a page. Printed means an earlier page of the same
                // job finished, so the job start is skipped and only the page commands follow.
                if (tempState != PRINT_STATE_OFF && tempState != PRINT_STATE_PRINTED) {
                    PrintLogger.error(B32PrintTask.class.getSimpleName(), "printPage", "failed to start print cause of wrong state:" + tempState);
                    return;
                }
                if (printState.get() == PRINT_STATE_OFF) {
                    //发送开始
                    sendStartJob();
                }

                printState.set(PRINT_STATE_PRINTING);

                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "printPage", "send page data begin");
                tempState = printState.get();
                if (tempState == PRINT_STATE_PRINTING) {
                    sendPageStart();
                    if (pagePrintTask.pageData != null && pagePrintTask.pageData.length > 0) {
                        // The RFID write happens only for printer types 2050 and 2052, and only
                        // when the page task carries page data. Its failures are only logged,
                        // except result -3.
                        if (2050 == JCPrinter.printerType || 2052 == JCPrinter.printerType) {
                            writeRfid(pagePrintTask.pageData);
                        }
                    }

                    //发送页数
                    sendPageSize(currentPageData.pageCount, currentPageData.pageIndex);

                    // The copy count sent is the task's remaining quantity, not the full count.
                    sendPrintTimes(pagePrintTask.remain);
                    sendPrintData(currentPageData);
                    sendEndPage();

                    try {
                        // wait releases pageLock for up to 10 ms, which lets a thread blocked in
                        // cancelJob enter before the progress wait starts.
                        pageLock.wait(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }

                    PrintLogger.debug(B32PrintTask.class.getSimpleName(), "printPage", "send page data end");
                } else {
                    PrintLogger.error(B32PrintTask.class.getSimpleName(), "printPage", "failed to send page data cause of wrong state:" + tempState);
                    pendingTasks.clear();
                }
            }

            // 等待进度
            if (printState.get() == PRINT_STATE_PRINTING) {
                waitProgressResponse(true);
            }
        } catch (JCPrinter.PrinterException exception) {
            printState.set(PRINT_STATE_PRINT_FAIL);
            handleException(exception);
        }
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "printPage", "end");
    }


    /**
     * 上报进度
     */
    public final void handleProgressPacket(NiimbotSppPacket packet) {
        // Called from the command retry loops when a progress frame arrives among the
        // acknowledgments; it updates the task the same way waitProgressResponse does.
        PrintProgress progress = parseProgress(packet.toBytes());

        if (progress != null) {
            pagePrintTask.setProgress(progress.index - finishedPrintCount);

            // The amount reported is lengthMm when status is 90 or 270, and widthMm otherwise.
            double carbonUsed = currentPageData.status == 90 || currentPageData.status == 270 ?
                    currentPageData.lengthMm : currentPageData.widthMm;

            HashMap<String, Object> params = new HashMap<>(1);
            if (!TextUtils.isEmpty(progress.rfid)) {
                params.put("rfid", progress.rfid);
            }
            params.put("carbonUsed", carbonUsed);

            reportProgressWithData(pagePrintTask.getPageIndex(), pagePrintTask.getProgress(), params);

            // Marking the task done here means a waitProgressResponse that follows sees isDone,
            // counts the task once and sets printed.
            if (pagePrintTask.isDone()) {
                updateFinishedCount();
                printState.set(PRINT_STATE_PRINTED);
            }
        }
    }

    public final void sendPageSize(int pageWidth, int pageHeight) {
        // DataSend takes pageHeight before pageWidth. printPage passes pageCount as pageWidth and
        // pageIndex as pageHeight, so DataSend receives the index first and the count second. -3
        // becomes error 6144, and any other nonzero code is thrown as it is.
        int errorCode = DataSend.sendPageSize(pageHeight, pageWidth, outputStream, inputStream, printCallback);
        if (errorCode == -3) {
            throw new JCPrinter.PrinterException(6144);
        } else if (errorCode != 0) {
            throw new JCPrinter.PrinterException(errorCode);
        }
    }

    public final void writeRfid(byte[] rfidData) {
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "sendWriteRFID", ByteUtil.toHexLog(rfidData));
        try {
            int result = DataSend.sendWriteRFID(rfidData, outputStream, inputStream, printCallback);
            // Only -3 throws; the exception is not an IOException, so it escapes to printPage's
            // handler. Other nonzero results and IOExceptions fall through to the failure log, and
            // the page still continues.
            if (result == -3) {
                throw new JCPrinter.PrinterException(5120);
            }
            if (result == 0) {
                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "sendWriteRFID", "success");
                return;
            }
        } catch (IOException e) {
            // 按写入失败处理
        }
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "sendWriteRFID", "fail");
        LogFileUtils.d("B32PrintTask", "write RFID fail");
    }

    @Override
    public boolean sendEndJob() {
        int reEndJobCount = 0;
        // Up to 20 rounds. In each round the command is sent and the response frames are scanned:
        // -37 frames are checked for error codes, which may throw, and -32 frames update progress.
        // A -12 acknowledgment with 0 waits 500 ms and resends, skipping the rest of that batch,
        // while 1 means success. If every round is acknowledged with 0, false comes back after at
        // least 10 seconds.
        while (reEndJobCount++ < 20) {
            try {
                NiimbotSppPacket[] responsePackets = DataSend.sendRequest(10, outputStream, inputStream, PrinterConstants.endJobCommand);
                if (responsePackets.length == 0) {
                    // An empty response and an IOException both become error 5632.
                    throw new JCPrinter.PrinterException(5632);
                }
                boolean isSuccess = false;
                for (NiimbotSppPacket item : responsePackets) {
                    if (item.getCommandWord() == -37) {
                        checkAbnormalResponse(item.toBytes());
                    }
                    if (item.getCommandWord() == -32) {
                        handleProgressPacket(item);
                    }
                    if (item.getCommandWord() == -12) {
                        byte[] data = item.getData();
                        if (data != null) {
                            byte result = data[0];
                            if (result == 0) {
                                SystemClock.sleep(500);
                                break;
                            }
                            if (result == 1) {
                                isSuccess = true;
                            }
                        }
                    }
                }
                if (isSuccess) {
                    return true;
                }
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);
            }
        }
        // Reached only when no round got a success acknowledgment.
        return false;
    }

    @Override
    public void sendEndPage() {
        int reSendCount = 0;
        while (reSendCount++ < 10) {
            try {
                NiimbotSppPacket[] responsePackets = DataSend.sendRequest(10, outputStream, inputStream, PrinterConstants.endPageCommand);
                if (responsePackets.length == 0) {
                    throw new JCPrinter.PrinterException(5632);
                }

                boolean isSuccess = false;
                for (NiimbotSppPacket item : responsePackets) {
                    if (item.getCommandWord() == -37) {
                        checkAbnormalResponse(item.toBytes());
                    }
                    if (item.getCommandWord() == -32) {
                        handleProgressPacket(item);
                    }

                    if ((item.getCommandWord() == -28)) {
                        byte[] data = item.getData();
                        if (data != null) {
                            byte result = data[0];
                            if (result == 0) {
                                SystemClock.sleep(500);
                                break;
                            }
                            if (result == 1) {
                                isSuccess = true;
                            }
                        }
                    }
                }
                if (isSuccess) {
                    return;
                }
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);
            }
        }
    }

    /**
     * Same retry pattern with -48 as the acknowledgment and 10 rounds; it returns true on
     * acknowledgment 1 and false otherwise. Any progress frames received here are still applied,
     * before cancelJob sets cancel.
     */
    public boolean cancelPrint() {
        PrintLogger.info(B32PrintTask.class.getSimpleName(), "cancelPrint", "call method");

        int reSendCount = 0;
        while (reSendCount++ < 10) {
            try {
                NiimbotSppPacket[] responsePackets = DataSend.sendRequest(10, outputStream, inputStream, PrinterConstants.cancelPrintCommand);
                if (responsePackets.length == 0) {
                    throw new JCPrinter.PrinterException(5632);
                }

                boolean isSuccess = false;
                for (NiimbotSppPacket item : responsePackets) {
                    if (item.getCommandWord() == -37) {
                        checkAbnormalResponse(item.toBytes());
                    }
                    if (item.getCommandWord() == -32) {
                        handleProgressPacket(item);
                    }

                    if ((item.getCommandWord() == -48)) {
                        byte[] data = item.getData();
                        if (data != null) {
                            byte result = data[0];
                            if (result == 0) {
                                SystemClock.sleep(500);
                                break;
                            }
                            if (result == 1) {
                                isSuccess = true;
                            }
                        }
                    }
                }
                if (isSuccess) {
                    return true;
                }
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);
            }
        }

        return false;
    }

    public void resetState() {
        finishedTasks.clear();
        finishedPrintCount = 0;

        pagePrintTask = null;
    }

    /**
     * The set's add returns false for a task already counted, so handleProgressPacket and
     * waitProgressResponse may both call this for the same task. For example, a task with progress
     * 3 adds 3 once only.
     */
    public void updateFinishedCount() {
        if (pagePrintTask != null) {
            if (finishedTasks.add(pagePrintTask)) {
                finishedPrintCount += pagePrintTask.getProgress();
            }
        }

        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "updateFinishedCount", "finishedPrintCount: " + finishedPrintCount);
    }

    @Override
    public void startJob(PrintCallback aidlPrintCallback, InputStream is, OutputStream os) {
        super.startJob(aidlPrintCallback, is, os);
        finishedTasks.clear();
        finishedPrintCount = 0;
    }

    @Override
    public int getMaxPrintWidth() {
        return 856;
    }

    /**
     * Waits for bytes, reads everything available and checks it for error frames, which throw,
     * before parsing progress. It returns null when nothing arrived before the wait ended. An
     * IOException becomes error 5632.
     */
    public PrintProgress readProgress(boolean isTerminate) {
        try {
            waitPrintQuantityResponse(0, 0, isTerminate);

            PrintProgress progress = null;

            if (inputStream.available() > 0) {
                byte[] result = new byte[inputStream.available()];
                DataSend.readData(inputStream, result);

                checkAbnormalResponse(result);

                progress = parseProgress(result);
            }

            return progress;
        } catch (IOException e) {
            e.printStackTrace();
            throw new JCPrinter.PrinterException(5632);
        }
    }

    /**
     * A task already done is counted and the state set to printed. Otherwise up to three reads are
     * tried while the state is neither cancel nor fail, and the first progress found is applied
     * and reported. With isContinue true and the state still printing, the method calls itself, so
     * each progress report adds one stack frame until the task is done or the state changes.
     */
    public void waitProgressResponse( boolean isContinue) {
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitProgressResponse", "begin isContinue:" + isContinue);

        PagePrintTask task = pagePrintTask;
        if (task == null) {
            return;
        }

        if (task.isDone()) {
            updateFinishedCount();
            synchronized (pageLock) {
                printState.set(PRINT_STATE_PRINTED);
            }

            return;
        }

        int repeatCount = 0;
        while (repeatCount++ < 3 && printState.get() != PRINT_STATE_CANCEL && printState.get() != PRINT_STATE_PRINT_FAIL) {
            PrintProgress progress = readProgress(isContinue);
            // A null read, such as a frame without RFID on the RFID models, still uses up one of
            // the three attempts.
            if (progress == null) {
                continue;
            }

            PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitProgressResponse", "progress:" + progress.toString());

            task.setProgress(progress.index - finishedPrintCount);
            PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitProgressResponse", "progress response:" + progress.index + ", task remain quantity:" + task.remain);
            double carbonUsed = currentPageData.status == 90 || currentPageData.status == 270 ?
                    currentPageData.lengthMm : currentPageData.widthMm;
            HashMap<String, Object> params = new HashMap<>(1);
            if (!TextUtils.isEmpty(progress.rfid)) {
                params.put("rfid", progress.rfid);
            }
            params.put("carbonUsed", carbonUsed);

            reportProgressWithData(task.getPageIndex(), task.getProgress(), params);
            break;
        }

        // Recursion stops once handling a done task sets printed, or once cancel, fail or pause
        // takes effect.
        if (isContinue && printState.get() == PRINT_STATE_PRINTING) {
            waitProgressResponse(true);
        }
    }

    public final void checkAbnormalResponse(byte[] result) {
        // Codes 1 to 8 are checked in order, and the first match throws i << 8; for example, code
        // 3 gives 768. These are the only codes that also set PrinterConstants.open, and every
        // match sets the state to fail first.
        for (int i = 1; i <= 8; i++) {
            if (DataCheck.isContainData(result, DataGenerator.generateAbnormalResponse(i))) {
                printState.set(PRINT_STATE_PRINT_FAIL);
                PrinterConstants.open = true;
                throw new JCPrinter.PrinterException((i << 8));
            }
        }

        // Codes 10, 0x0e and 0x0f use fixed error values instead of the shift; other codes are not
        // checked here.
        if (DataCheck.isContainData(result, DataGenerator.generateAbnormalResponse(10))) {
            printState.set(PRINT_STATE_PRINT_FAIL);
            throw new JCPrinter.PrinterException(5120);
        }

        if (DataCheck.isContainData(result, DataGenerator.generateAbnormalResponse(0x0e))) {
            printState.set(PRINT_STATE_PRINT_FAIL);
            throw new JCPrinter.PrinterException(3328);
        }

        if (DataCheck.isContainData(result, DataGenerator.generateAbnormalResponse(0x0f))) {
            printState.set(PRINT_STATE_PRINT_FAIL);
            throw new JCPrinter.PrinterException(3072);
        }
    }

    @Override
    public PrintData createPageData(byte[] bitmapBuf, int bitmapWidth, int bitmapHeight, boolean printQuality, boolean passLinePaging) {
        return super.createPageData(bitmapBuf, bitmapWidth, bitmapHeight, false, false);
    }

    @Override
    public HashSet<Integer> getIgnoredErrors() {
        return new HashSet<>();
    }

    public abstract static class NamedRunnable implements Runnable {
        public NamedRunnable(String format) {

        }
    }

    /**
     * index is the printer's progress count and rfid is the string form of the RFID bytes; this
     * class never sets quantity.
     */
    public static class PrintProgress {
        public int index;

        public String rfid;

        public int quantity = 0;

        public PrintProgress(int index, byte[] rfid) {
            this.index = index;
            this.rfid = ByteUtil.convertRFIDBytesToString(rfid);
        }

        @Override
        public String toString() {
            return "index:" + index + "rfid:" + rfid;
        }
    }

    /**
     * Polls available() once per 50 ms pageLock wait, and the wait releases the lock. The loop
     * ends when bytes arrive or after 150 polls, about 7.5 seconds. At that point it throws 5644
     * if the state is printing and returns otherwise. A nonzero readCount skips the loop.
     */
    public void waitPrintQuantityResponse(int timeout, int readCount, boolean isTerminate) throws IOException {
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitPrintQuantityResponse", "wait begin, printState: " + printState);

        while (readCount == 0) {
            int printState = this.printState.get();
            // With isTerminate set and the state cancel, pause or fail, the wait stops early, but
            // only once timeout reaches 50. Starting from 0, as readProgress does, that takes
            // about 2.5 seconds.
            if ((printState == PRINT_STATE_CANCEL || printState == PRINT_STATE_PAUSE || printState == PRINT_STATE_PRINT_FAIL)
                    && isTerminate && timeout >= 50) {
                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitPrintQuantityResponse", "wait interrupt, printState: " + this.printState);
                break;
            }

            readCount = inputStream.available();
            timeout++;
            if (timeout <= 150) {
                synchronized (pageLock) {
                    try {
                        pageLock.wait(50L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                if (this.printState.get() == PRINT_STATE_PRINTING) {
                    PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitPrintQuantityResponse", "wait timeout");
                    throw new JCPrinter.PrinterException(5644);
                }

                break;
            }
        }
        PrintLogger.debug(B32PrintTask.class.getSimpleName(), "waitPrintQuantityResponse", "wait end, printState: " + this.printState);
    }

    /**
     * Scans frames in order, and the first progress frame (-32) whose data is 2 or 14 bytes
     * decides the result. The index is the first two bytes, big-endian; for example, 0x01 0x02
     * gives 258. Progress frames of other lengths are skipped and the scan goes on.
     */
    public final PrintProgress parseProgress(byte[] result) {
        PagePrintTask task = pagePrintTask;
        for (DataFrame packet : DataFrame.parseFrames(result)) {
            if (packet.type == -32) {
                if (packet.data.length == 2) {
                    // On types 2050 and 2052, when the page has page data, a 2-byte frame returns
                    // null at once rather than moving on to later frames.
                    if (task != null && !(task.pageData == null || task.pageData.length <= 0) && ((JCPrinter.printerType == 2050) || (JCPrinter.printerType == 2052))) {
                        // 无rfid的进度不解析
                        return null;
                    }
                    return new PrintProgress((ByteUtil.byte2int(packet.data[0]) << 8) + ByteUtil.byte2int(packet.data[1]), new byte[0]);
                } else if (packet.data.length == 14) {
                    // In a 14-byte frame, bytes 2 to 13 are the twelve RFID bytes.
                    return new PrintProgress((ByteUtil.byte2int(packet.data[0]) << 8) + ByteUtil.byte2int(packet.data[1]), Arrays.copyOfRange(packet.data, 2, 14));
                }
            } else if (packet.type == -58) {
                PrintLogger.debug(B32PrintTask.class.getSimpleName(), "byteToProgress", "reset timeout");
            }
        }

        return null;
    }
}
