/*
 * Runs a paged print job over a stream pair. printPage sends the job start once while printState
 * is 0, then, as long as the state stays 1, sends each page's start, size, rows and end, and calls
 * waitProgress. waitProgress polls the printer until a progress packet raises lastPage, and then
 * consumes that many pages from pagePrintTask. printState 2 or 3 makes waitProgress return false,
 * and every failure sets it to 4 and throws JCPrinter.PrinterException. waitProgress calls
 * stateLock.wait, so it must run while the stateLock monitor is held, as printPage does; otherwise
 * wait throws IllegalMonitorStateException.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class ProtocolPrinterTask extends BasePrintTask {

    public int lastPage = 0;     //最后一页获取完成的提示，打印实时反馈使用
    public int emptyReadCount = 0;   //空数据读取的次数

    @Override
    public void sendPageHeight(PrintData printData) {
        // Any nonzero result from the size command aborts the page with code 5642.
        int resultCode = DataSend.sendPageSize(printData.pageIndex, printData.pageCount, outputStream, inputStream, printCallback);
        if (resultCode != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }


    @Override
    public void sendPrintData(PrintData printData) {

        // printData.pageIndex is used as the remaining height here. It is reduced by segmentHeight
        // for each page that is sent.
        int pageH = printData.pageIndex;

        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "sendPrintData", "pageHeight is " + pageH);

        int pageIndex = 1;

        for (PrintData.PageData page : printData.pages) {
            for (PrintData.PageRow row : page.rows) {
                sendLineData(row);
            }

            // While the remaining height is below segmentHeight, the whole value is sent.
            // Otherwise the height is 200 per page sent so far, for example 600 for the third
            // page.
            int currentHeight = pageH < BasePrintTask.segmentHeight ? printData.pageIndex :
                    pageIndex * 200;

            int actReturnFlag = sendPageDataWithRetry(currentHeight, page);

            //返回的结果，不需要重新发送数据。
            if (actReturnFlag == 1) {
                // sendPageDataWithRetry either returns 1 or throws, so this decrement runs after
                // every page that completes.
                pageH -= segmentHeight;
            }
            pageIndex++;
        }
    }

    @Override
    public void printPage() {
        try {

            // 上次打印返回的错误，这个地方清空
            DataProcess.setIgnoredErrors(new byte[0]);
            // 发送数据期间关闭心跳包
            if (needsReset()) {
                HeartBeatSwitch.getInstance().setEnabled(false);
            }

            // The lock is held for the whole send-and-wait sequence. The waits inside waitProgress
            // release it only for their timeouts.
            synchronized (stateLock) {
                if (printState.get() == 0) {
                    sendStartJob(); //发送启动打印任务的打印指令
                    lastPage = 0;  //设置新任务后,最后一页获取完成的提示清理 打印实时反馈使用
                }

                // The loop ends when pagePrintTask reports done, or when waitProgress or another
                // thread moves printState off 1.
                while (!pagePrintTask.isDone() && printState.get() == 1) {
                    PrintLogger.debug("ProtocolPrinterTask", "printPage", "send PageData begin");
                    sendPageStart(); //发送打印页信息
                    sendPageHeight(currentPageData); //发送页的总高度
                    sendPrintData(currentPageData);  //发送打印数据
                    sendEndPage();  //发送完成印任务数据
                    waitProgress();  // 等待下位机数据返回
                    PrintLogger.debug("ProtocolPrinterTask", "printPage", "send PageData end, state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Only PrinterException is handled here. Any other exception propagates after the
            // finally block.
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (stateLock) {
                try {
                    // The finally block runs on every exit path, including failures, and pauses up
                    // to 10 ms under the lock. An interrupt is printed and swallowed.
                    stateLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        PrintLogger.debug("ProtocolPrinterTask", "printPage", "end state:" + printState);
    }

    public boolean waitProgress() {
        // The empty-packet count restarts on every call, so the limit of five applies within a
        // single page wait.
        emptyReadCount = 0;
        int count = 0;
        // There are at most 300 reads. Each non-empty read without new progress waits 100 ms, so a
        // silent printer times out after about 30 s plus read time. Empty reads do not wait but
        // still count toward the 300.
        while (count < 300) {
            byte[] data = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (data == null) {
                PrinterConstants.printAbnormal = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }

            //判断是否有空包数据
            if (Arrays.equals(data, new byte[30])) {
                emptyReadCount += 1;
                //最多连续读到五次空包
                if (emptyReadCount == 5) {
                    PrinterConstants.printAbnormal = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(5644);
                }
            } else {
                emptyReadCount = 0;
                //判断打印状态
                if (printState.get() == 2 || printState.get() == 3) {
                    return false;
                }
                //判断是否有异常包
                int errorIndex = indexOf(data, PrinterConstants.ERROR_PACKET_HEAD);
                if (errorIndex != -1) {
                    // If the header is found but these three bytes differ, the read is neither an
                    // error nor progress and falls through to the 100 ms wait.
                    if (data[errorIndex] == (byte) 0x55 && data[errorIndex + 1] == (byte) 0x55 && data[errorIndex + 2] == (byte) 0xDB) {
                        PrinterConstants.printAbnormal = true;
                        printState.set(4);
                        errorIndex += 4;
                        if (errorIndex < data.length) {
                            // The code byte is sign-extended before the shift. For example, 0x03
                            // gives 768 and 0x83 gives -32000.
                            throw new JCPrinter.PrinterException(data[errorIndex] << 8);
                        } else {
                            throw new JCPrinter.PrinterException(5644);
                        }
                    }
                } else {
                    //判断是否有打印反馈(打印一页反馈一次)
                    int pageIndex = indexOf(data, PrinterConstants.PAGE_PROGRESS_HEAD);
                    if (pageIndex != -1) {
                        if (data[pageIndex] == (byte) 0x55 && data[pageIndex + 1] == (byte) 0x55 && data[pageIndex + 2] == (byte) 0xB3) {
                            //有效包,获取对应有效数据
                            if (data.length >= pageIndex + 4 + 2) {
                                // This combines a signed high byte and an unsigned low byte. For
                                // example, 0x01 0x2C gives 256 + 44 = 300.
                                int lastPageTmp = (data[pageIndex + 4] << 8) + ByteUtil.byte2int(data[pageIndex + 5]);
                                if (lastPageTmp != lastPage) {
                                    PrintLogger.info("ProtocolPrinterTask", "waitProgress", "page:" + lastPageTmp + "   lastPage:" + lastPage);
                                    // If the printer reports several pages at once, for example
                                    // lastPage 2 and a reported 5, three pages are consumed and
                                    // reported.
                                    int delPage = lastPageTmp - lastPage;
                                    //每打一页更新一次
                                    lastPage = lastPageTmp;
                                    for (int i = 0; i < delPage; ++i) {
                                        pagePrintTask.consumeOne();
                                        reportProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress());
                                    }
                                    try {
                                        stateLock.wait(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The method returns after the first change in the page
                                    // counter, so printPage sends the next page only after
                                    // progress.
                                    return true;
                                }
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
            count++;
        }
        // All 300 reads were used without progress, a stop or an error, so the wait is treated as
        // a failure.
        PrinterConstants.printAbnormal = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }

    @Override
    public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // The counter is reset before the base job setup, so progress from a previous job cannot
        // be subtracted from the new one.
        lastPage = 0;
        PrintLogger.debug("ProtocolPrinterTask", "sendPrintData", "lastPage =" + lastPage);
        super.startJob(printCallback, inputStream, outputStream);
    }

    public final int sendPageDataWithRetry(int currentHeight, PrintData.PageData page) {
        // There are up to 10 checks. Result 3 resends every row of the page before checking again,
        // and other results just check again. After 10 checks without a 1 the page fails with
        // 1539.
        for (int retry = 10; retry-- > 0; ) {
            int actReturnFlag = DataCheck.printCheckDataDataResend(outputStream, inputStream, currentHeight, printState.get() == 0);
            PrintLogger.info("ProtocolPrinterTask", "sendPrintData", "result:" + actReturnFlag);
            if (actReturnFlag == 1) {
                return 1;
            } else if (actReturnFlag == 3) {
                for (PrintData.PageRow row : page.rows) {
                    sendLineData(row);
                }
            }
        }
        throw new JCPrinter.PrinterException(1539);
    }

    public static int indexOf(byte[] source, byte[] target) {
        int index = -1;
        if (source == null || target == null || source.length == 0 || target.length == 0) {
            return index;
        }

        final int sourceCount = source.length;
        for (int i = 0; i < sourceCount; ++i) {
            // A match counts only when at least one byte follows it. For example, a 3-byte target
            // ending a 10-byte array at i=7 is skipped because 10 is not less than 10. The first
            // qualifying match is returned, and null or empty input gives -1.
            if (source[i] == target[0] && i + target.length < sourceCount) {
                int j = 1;
                while (j < target.length && source[i + j] == target[j]) {
                    ++j;
                }
                if (j == target.length) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Total quantity is ignored. Progress comes only from pagePrintTask and the printer's page
     * counter.
     */
    @Override
    public void setTotalQuantityOfPrints(int totalQuantity) {}
}
