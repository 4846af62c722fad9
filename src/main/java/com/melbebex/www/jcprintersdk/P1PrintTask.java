/*
 * Drives a page-by-page print job for this printer over a stream pair, as a singleton built on
 * ProtocolPrinterTask. printPage measures the page margins and builds the row data. Under
 * stateLock it sends the start-job and page-number instructions while the state is 0. For each
 * page it then sends page start, top margin, page height, copy count, rows and end page, and
 * finally polls progress until the page's copies are consumed. printState, printedCount, lastPage,
 * sending and cancelled are shared between the print path and cancelJob, which inspects the state
 * under the same lock. Failures set state 4 and throw PrinterException with a code.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class P1PrintTask extends ProtocolPrinterTask {

    /**
     * Total copies for the job, set through setTotalQuantityOfPrints; printPage refuses to start
     * when it is zero or less, and it is sent as the page-number total.
     */
    public int totalQuantity;
    /**
     * Pages confirmed by printer progress replies; reset in startJob, incremented per reported
     * page in waitProgress and sent with the page-number instruction.
     */
    public int printedCount = 0;
    public int topMargin;
    public int bottomMargin;
    /**
     * Page height minus top and bottom margins in dots, recomputed per page; used for the
     * page-size instruction, segment acknowledgements and the carbonUsed figure in progress
     * reports.
     */
    public int printableHeight;
    /**
     * Set once a page is fully sent and cleared when all copies are consumed or an error reply
     * arrives; cancelJob sends a cancel instruction only while this is true and the state is 1.
     */
    public boolean sending;
    /**
     * Set by cancelJob and cleared at the start of printPage; while it is set,
     * waitProgressResponse swallows polling exceptions.
     */
    public boolean cancelled = false;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile P1PrintTask instance;

    public static P1PrintTask getInstance() {
        if (instance == null) {
            synchronized (P1PrintTask.class) {
                if (instance == null) {
                    instance = new P1PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void applyMargin(int riseDegree, JSONObject printerTaskMap, double labelWidth, double labelHeight) throws JSONException {
        // A supplied margin array must have four non-negative entries and fit inside the label,
        // otherwise 5376 is thrown. Entries 0 and 2 are compared against the height and entries 1
        // and 3 against the width, after swapping the dimensions for 90 or 270 degree rotation.
        // The array is then rewritten in place from millimetres to dots.
        if (printerTaskMap.has("margin")) {
            JSONArray margin = printerTaskMap.getJSONArray("margin");

            if (margin.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            }

            for (int i = 0; i < margin.length(); i++) {
                if (margin.getDouble(i) < 0) {
                    throw new JCPrinter.PrinterException(5376);
                }
            }

            // Computed from the unrotated dimensions in dots; a positive result widens entries 1
            // and 3 below.
            int trimming = BitmapFileUtils.getTrimming(riseDegree, mm2Pix(labelWidth), mm2Pix(labelHeight), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());

            if (riseDegree == 90 || riseDegree == 270) {
                double temp = labelWidth;
                labelWidth = labelHeight;
                labelHeight = temp;
            }
            if (labelHeight > margin.getDouble(0) + margin.getDouble(2) && labelWidth > margin.getDouble(1) + margin.getDouble(3)) {
                if (trimming <= 0) {
                    // Without trimming each entry is raised to at least 1.5 mm before conversion,
                    // so 1.0 mm becomes mm2Pix(1.5) = 18 dots.
                    for (int i = 0; i < margin.length(); i++) {
                        double tmp = margin.getDouble(i);
                        margin.put(i, mm2Pix(tmp < 1.5 ? 1.5 : tmp));
                    }
                } else {
                    // With trimming, entries 0 and 2 get the 1.5 mm floor, while entries 1 and 3
                    // become at least trimming plus 18 dots; trimming 40 with a 2 mm margin (24
                    // dots) gives 58.
                    int safeTrimming = 18;
                    margin.put(0, mm2Pix(Math.max(margin.getDouble(0), 1.5))).put(1, Math.max(mm2Pix(margin.getDouble(1)), trimming + safeTrimming)).put(2, mm2Pix(Math.max(margin.getDouble(2), 1.5))).put(3, Math.max(mm2Pix(margin.getDouble(3)), trimming + safeTrimming));
                }
            } else {
                throw new JCPrinter.PrinterException(5376);
            }
        } else {
            // With no margin key, all four sides default to 1.5 mm, which is 18 dots.
            JSONArray margin = new JSONArray();
            int m = mm2Pix(1.5);
            margin.put(m).put(m).put(m).put(m);
            printerTaskMap.put("margin", margin);
        }
    }

    public void sendPageNumber(int printedCount, int totalQuantity) {
        // Skipped once the state is 1, so it goes out only while the job is starting; success
        // moves the state to 1, which printPage checks before sending page data.
        if (printState.get() == 1) {
            return;
        }
        int code = DataSend.printPageNumberInstructionSend(printedCount, totalQuantity, outputStream, inputStream, printCallback);
        if (code != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(code);
        } else {
            printState.set(1);
        }
    }

    /**
     * Sends the copy count for the current page; printPage passes pagePrintTask.remain.
     */
    public void sendPrintTimes2(int printTimes) {
        int code = DataSend.printTimesInstructionSend(printTimes, outputStream, inputStream, printCallback);
        if (code != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(code);
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, final PrintCallback cancelCallback) {
        PrintLogger.debug("P1NewPrintTask", "cancelJob", " begin");
        // Set before taking the lock. cancelJob can take stateLock while the print thread sits in
        // stateLock.wait, which releases it, and that thread then swallows the resulting polling
        // exception.
        cancelled = true;
        synchronized (stateLock) {
            // In states 2 and 6 only the end-job check runs, with the caller's streams and
            // callback, and the method returns without re-enabling the heartbeat.
            if (printState.get() == 2 || printState.get() == 6) {
                DataCheck.checkEndJob(15, outputStream, inputStream, cancelCallback);
                return true;
            }
        }
        synchronized (stateLock) {
            // A cancel instruction is sent only while a sent page awaits progress. The job is
            // ended in either case and the state set to 3, which makes waitProgress return false
            // on its next poll.
            if(printState.get() == 1 && sending ){
                DataSend.cancelPrintInstructionSend(outputStream, inputStream);
                try {
                    stateLock.wait(10);
                    printState.set(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sendEndJob();
            printState.set(3);
        }
        // The heartbeat is switched off in printPage and turned back on here.
        HeartBeatSwitch.getInstance().setEnabled(true);
        PrintLogger.debug("P1NewPrintTask", "cancelJob", " end");
        return true;
    }

    @Override
    public void printPage() {
        cancelled = false;
        sending = false;
        DataProcess.setIgnoredErrors(new byte[0]);
        HeartBeatSwitch.getInstance().setEnabled(false);
        byte[] bytes = currentPageData.data;
        // pageIndex serves as the page height in dots: a 240-dot page with an 18-dot top and a
        // 30-dot bottom margin leaves printableHeight 192.
        topMargin = PageDataBuilder.getTopMargin(bytes, currentPageData.pageCount);
        bottomMargin = PageDataBuilder.getBottomMargin(bytes, currentPageData.pageCount);
        printableHeight = currentPageData.pageIndex - topMargin - bottomMargin;
        PrintData data;
        // Nothing printable on this page: send a fixed blank strip instead
        if (currentPageData.pageIndex == bottomMargin) {
            List<List<List<Byte>>> whiteSpace = new ArrayList<>();
            // Replaces the measured values: the strip is 60 dots high with a 30-dot top margin.
            printableHeight = 60;
            List<List<Byte>> item = new ArrayList<>();
            item.add(PageDataBuilder.createLine(printableHeight, (byte) 0, (byte) 0));
            whiteSpace.add(item);
            data = PageDataBuilder.fromLines(whiteSpace);
            data.pageIndex = 60;
            data.pageCount = 30;
            topMargin = 30;
        } else {
            data = createPageData(bytes, currentPageData.pageCount, currentPageData.pageIndex, true, true);
        }
        // Margins larger than the page or an empty printable height raise 6145 before anything is
        // sent, and a copy total of zero or less raises 24737.
        if (topMargin > currentPageData.pageIndex || bottomMargin > currentPageData.pageIndex || printableHeight <= 0) {
            throw new JCPrinter.PrinterException(6145);
        }
        if (totalQuantity <= 0) {
            throw new JCPrinter.PrinterException(24737);
        }
        try {
            synchronized (stateLock) {
                PrintLogger.debug(P1PrintTask.class.getSimpleName(), "printPage", "sendPageStart Queue :" + printState);
                // Start-job and page number are sent only while the state is still 0;
                // sendPageNumber moves it to 1 so that the page block below runs.
                if (printState.get() == 0) {
                    sendStartJob();
                    sendPageNumber(printedCount, totalQuantity);
                }
                if (printState.get() == 1) {
                    // Each instruction in this fixed order throws on a failed reply, which ends in
                    // the catch below with state 4.
                    sendPageStart();
                    sendMarginTop(topMargin);
                    sendPageHeight(data);
                    sendPrintTimes2(pagePrintTask.remain);

                    sendPrintData(data);
                    sendEndPage();
                    try {
                        // Marks the page as handed over, so cancelJob may send a cancel; the short
                        // wait also releases stateLock for it.
                        sending = true;
                        stateLock.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Returns once all copies of this page are reported or a cancel moves the
                    // state off 1; an error reply or a timeout throws.
                    waitProgressResponse();
                } else {
                    PrintLogger.error(LabelPrintTask.class.getSimpleName(), "printPage", "failed to send page data cause of wrong state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Any protocol failure leaves the task in state 4 before the superclass handler
            // reports it.
            printState.set(4);
            handleException(e);
        }
    }

    @Override
    public void sendEndPage() {
        int check = DataCheck.checkEndPage(20, outputStream, inputStream, printCallback);
        PrintLogger.info(BasePrintTask.class.getCanonicalName(), "sendEndPage", "receive response");
        // A non-zero end-page check is reported as 5638, whatever the printer's own code was.
        if (check != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }

    @Override
    public void sendStartJob() {
        // Skipped when the job is already in state 1; a failed start is reported as 2306.
        if (printState.get() == 1) {
            return;
        }
        int code = DataSend.printStartInstructionSend(outputStream, inputStream);
        if (code != 0) {
            throw new JCPrinter.PrinterException(2306);
        } else {
            LogFileUtils.d("PrintCache", "总开始成功");
        }
    }

    @Override
    public boolean waitProgress() {
        int waitTime = 0;
        // 通过轮询的方式获取当前打印进度
        while (waitTime < 300) {
            byte[] data = DataSend.printWaitPageNumber(outputStream, inputStream);
            // A null reply means no response could be read and ends the job with 5644.
            if (null == data) {
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }
            // A cancel or end that happened while waiting makes this return false, and
            // waitProgressResponse then stops because the state is no longer 1.
            if (printState.get() == 2 || printState.get() == 3) {
                return false;
            }
            // Error replies are checked before progress replies, and the code byte is read four
            // positions after the header.
            int headIndex = indexOf(data, PrinterConstants.PRINT_ERROR_HEAD);
            if (headIndex != -1) {
                if (data[headIndex] == 0x55 && data[headIndex + 1] == 0x55 && data[headIndex + 2] == (byte) 0xDB) {
                    PrinterConstants.printFailed = true;
                    printState.set(4);
                    int codeIndex = headIndex + 4;
                    // A truncated error reply with no code byte is reported as 5644.
                    if (codeIndex >= data.length) {
                        sending = false;
                        throw new JCPrinter.PrinterException(5644);
                    }
                    // Three printer codes are remapped before the code is shifted into the high
                    // byte of the exception code; a code byte 0x0A becomes 0x14 and is thrown as
                    // 0x1400.
                    switch (data[codeIndex]) {
                        case 0x0E:
                            data[codeIndex] = 0x0D;
                            break;
                        case 0x0F:
                            data[codeIndex] = 0x0C;
                            break;
                        case 0x0A:
                            data[codeIndex] = 0x14;
                            break;
                        default:
                            break;
                    }
                    sending = false;
                    throw new JCPrinter.PrinterException(data[codeIndex] << 8);
                }
            } else {
                headIndex = indexOf(data, PrinterConstants.PAGE_PROGRESS_HEAD);
                if (headIndex != -1) {
                    if (data[headIndex] == 0x55 && data[headIndex + 1] == 0x55 && data[headIndex + 2] == (byte) 0xB3) {
                        // The page counter sits at header offsets 4 and 5 as a high and a low
                        // byte; bytes 0x01 0x02 give 258.
                        if (data.length >= headIndex + 6) {
                            int noSend = (data[headIndex + 4] * 256) + ByteUtil.byte2int(data[headIndex + 5]);
                            // Only a changed counter counts as progress. Each page in the delta
                            // since lastPage bumps printedCount, consumes one copy and sends a
                            // report, so lastPage 3 and counter 5 give two reports.
                            if (noSend != lastPage) {
                                PrintLogger.info("P1NewPrintTask", "waitProgress", "page:" + noSend + "   lastPage:" + lastPage);
                                int delta = noSend - lastPage;
                                lastPage = noSend;
                                for (int i = 0; i < delta; i++) {
                                    ++printedCount;
                                    pagePrintTask.consumeOne();
                                    HashMap<String, Object> ext = new HashMap<>(1);
                                    // The printable height is converted back to millimetres, so
                                    // 192 dots gives 16.26 mm.
                                    ext.put("carbonUsed", pixToMm((double) printableHeight));
                                    reportProgressWithData(pagePrintTask.getPageIndex(), pagePrintTask.getProgress(), ext);
                                }
                                if (pagePrintTask.isDone()) {
                                    sending = false;
                                }
                                try {
                                    stateLock.wait(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Returning after a report lets waitProgressResponse re-check
                                // whether the page is done before polling again.
                                return true;
                            }
                        }
                    }
                }
            }
            try {
                stateLock.wait(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++waitTime;
        }
        // No progress reported within the polling limit
        PrinterConstants.printFailed = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }

    public final void waitProgressResponse() {
        PrintLogger.debug("P1NewPrintTask", "waitProgressResponse", "begin");
        // Keeps polling while copies remain and the state is 1. After a cancel, polling exceptions
        // are swallowed and the loop ends once the state leaves 1; otherwise they propagate to
        // printPage's catch.
        while (pagePrintTask != null && !pagePrintTask.isDone() && printState.get() == 1) {
            try {
                waitProgress();
            } catch (Exception e) {
                if (!cancelled) {
                    throw e;
                }
            }
        }
        PrintLogger.debug("P1NewPrintTask", "waitProgressResponse", "end");
    }

    @Override
    public int mm2Pix(double mm) {
        // 11.81 dots per millimetre, rounding up any fraction above 1e-10: 1.5 mm is 17.715 and
        // gives 18, and 0 mm gives 0.
        double value = mm * 11.81;
        return (int) (value - Math.floor(value) >= 1e-10 ? (int) value + 1 : value);
    }

    @Override
    public float getDotsPerMm() {
        return 11.81F;
    }

    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        totalQuantity = totalQuantityOfPrints;
    }

    @Override
    public void startJob(PrintCallback callback, InputStream is, OutputStream os) {
        super.startJob(callback, is, os);
        // printedCount restarts at zero for each job, while totalQuantity keeps its set value.
        printedCount = 0;
    }

    public void sendMarginTop(int marginTop) {
        int code = DataSend.printMarginTopInstructionSend(marginTop, outputStream, inputStream, printCallback);
        if (code != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(code);
        }
    }

    @Override
    public void sendPrintData(PrintData data) {
        // Rows go out block by block. After each block an acknowledgement is awaited as long as at
        // least one segmentHeight of printable height remains unaccounted, with segments numbered
        // from 1. A failed acknowledgement throws 1539.
        int leftSpace = printableHeight;
        PrintData.PageData pageData;
        int segment = 1;
        for (int i = 0; i < data.pages.length; i++) {
            pageData = data.pages[i];
            for (PrintData.PageRow row : pageData.rows) {
                sendLineData(row);
            }
            // Each full segment must be acknowledged by the printer
            if (leftSpace >= BasePrintTask.segmentHeight) {
                if (!DataCheck.printCheckData200(outputStream, inputStream, segment++, printState.get() == 0)) {
                    printState.set(4);
                    throw new JCPrinter.PrinterException(1539);
                }
                leftSpace -= BasePrintTask.segmentHeight;
            }
        }
    }

    @Override
    public int[] computeCropRect(int riseDegree, int printTask, double printTaskHeight, double paperWidth) {
        int maxPrintHeight = BitmapFileUtils.getTrimming(printTask, (int) printTaskHeight, (int) paperWidth,
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        int safeTrimming = 0;
        // Positive trimming fills the second and fourth crop entries, with no extra safety margin,
        // unlike the 18 dots added in applyMargin; otherwise all entries stay 0.
        int trimming = maxPrintHeight > 0 ? maxPrintHeight + safeTrimming : 0;
        return new int[]{0, trimming, 0, trimming};
    }

    public double pixToMm(double pixNo) {
        // Divides by 11.81 and rounds up to two decimals, so 18 dots gives 1.53 mm.
        return new BigDecimal(pixNo / 11.81).setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
    }

    @Override
    public void sendPageHeight(PrintData data) {
        // Sends printableHeight rather than the full page height, together with the data's
        // pageCount.
        int code = DataSend.sendPageSize(printableHeight, data.pageCount, outputStream, inputStream, printCallback);
        if (code != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(code);
        }
    }

    @Override
    public HashSet<Integer> getIgnoredErrors() {
        // No error codes are exempted for this printer.
        return new HashSet<>();
    }

    @Override
    public PrintData createPageData(byte[] data, int useHeight, int height, boolean compared, boolean blank) {
        return PageDataBuilder.build(data, useHeight, height, 200, getMaxPrintWidth(), compared, blank);
    }

    @Override
    public int getMaxPrintWidth() {
        // 672 dots, about 56.9 mm at 11.81 dots per mm; it bounds trimming and page building.
        return 672;
    }
}
