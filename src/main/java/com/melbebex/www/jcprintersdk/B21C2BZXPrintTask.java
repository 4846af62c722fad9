/*
 * Sends a page to the printer in packets, pacing them by the free space the printer reports.
 * sendPageInfo sends page start and page size, then sendPrintData, then end page. sendPrintData
 * holds each packet after the first until waitProgress reports enough free space, sends its rows,
 * and passes it to checkLineAndResend, which checks it and resends it if asked. waitProgress also
 * counts printed copies, moves to the next pending task and raises printer errors. printState,
 * sparePacket, pauseState and firstPacket carry state between these steps, and
 * DataSend.sendDataLock serializes exchanges on the streams.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.util.Arrays;

public class B21C2BZXPrintTask extends B21PrintTask{

    /**
     * Returns the shared instance, created on first use; the second null test inside the class
     * lock stops two threads from both creating one.
     */
    public static B21C2BZXPrintTask getInstance() {
        if (instance == null) {
            synchronized (B21C2BZXPrintTask.class) {
                if (instance == null) {
                    instance = new B21C2BZXPrintTask();
                }
            }
        }
        return instance;
    }
    /**
     * Volatile so a thread passing the unlocked null test in getInstance sees a fully built
     * object.
     */
    public static volatile B21C2BZXPrintTask instance = null;
    @Override
    public int checkLineAndResend(int line, PrintData.PageData pdata){
        // Allows at most 10 check rounds. A result of 3 resends every row of the packet and uses
        // up a round, and any result other than 1 also uses up a round. After the tenth round the
        // method throws 1539.
        int tryCount = 0;
        // cover检验数据如果错误 重发
        while (tryCount < 10) {
            int result;//中断条件
            // Held across the check request and its reply so no other sender mixes bytes into the
            // exchange; the last argument is true only while printState is 0.
            synchronized (DataSend.sendDataLock){
                result = DataCheck.printCheckDataDataResend(outputStream,
                        inputStream, line, printState.get() == 0);
            }
            PrintLogger.info("B21C2BZXNewPrintTask", "sendPrintData", "result:" + result);
            //返回1 校验通过；返回3 重发本包数据；重试十次仍未通过则抛错
            if (result == 1) {
                return 1;
            } else if (result == 3) {
                //重发
                for (PrintData.PageRow pageRow : pdata.rows) {
                    sendLineData(pageRow);
                }
            }
            tryCount++;
        }

        throw new JCPrinter.PrinterException(1539);

    }

    @Override
    public void sendPageInfo(PagePrintTask mPagePrintTask) {
        // Page start and page size go out under stateLock, but the lock is released while packets
        // are sent so code that synchronizes on stateLock, such as the task switch in
        // waitProgress, can run. Nothing is sent while printState is 0, 3 or 4.
        synchronized (stateLock) {

            PrintLogger.debug("B21C2BZXNewPrintTask", "sendPageInfo", "获得printLock锁");

            if (printState.get() != 0 && printState.get() != 4 && printState.get() != 3) {
                sendPageStart();
                sendPageSize(mPagePrintTask);
            }else{
                PrintLogger.debug("B21C2BZXNewPrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
        }

        //Send print data
        sendPrintData((PrintData) mPagePrintTask.data);

        synchronized (stateLock) {
            // The state is read again because it may have become 0, 3 or 4 during sending; in that
            // case no end-page command goes out.
            if (printState.get() != 0 && printState.get() != 4 && printState.get() != 3) {
                sendEndPage();
            } else {
                PrintLogger.debug("B21C2BZXNewPrintTask", "sendPageInfo", "state： " + printState.get());
            }
        }
    }

    @Override
    public void sendPageSize(PagePrintTask mPagePrintTask) {
        PrintData printData = (PrintData) mPagePrintTask.data;
        int codePrintTotal;
        // A page whose pageIndex exceeds maxPacket is sent with a count of 1 instead of the task
        // quantity; with maxPacket 500, a pageIndex of 600 gives 1 while 300 gives
        // mPagePrintTask.quantity.
        if (printData.pageIndex > maxPacket) {
            codePrintTotal = 1;
        } else {
            codePrintTotal = mPagePrintTask.quantity;
        }
        synchronized (DataSend.sendDataLock){
            //Send page size
            int result = DataSend.sendPageSize(printData.pageIndex, printData.pageCount,
                    codePrintTotal, outputStream, inputStream, printCallback);

            if (result != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }

    }

    @Override
    public void sendPrintData(PrintData mPrintData) {
        // pageIndex is used here as the page height in lines; pageHeight tracks the height not yet
        // checked and packetNumber counts packets from 1.
        int pageHeight = mPrintData.pageIndex;
        PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "pageHeight is " + pageHeight);
        int packetNumber = 1;


        for (PrintData.PageData pageData : mPrintData.pages) {

            // 被中断时重新尝试发送当前包
            while (true) {
                boolean canSend = false;
                try {
                    while (printState.get() != 0 && printState.get() != 4 && printState.get() != 3) {
                        // firstPacket lets the first packet go without asking the printer for free
                        // space.
                        if (firstPacket) {//第一个包
                            canSend = true;
                            break;
                        }
                        //连续包处理
                        if (printState.get() == 0 || printState.get() == 4 || printState.get() == 3) {
                            break;
                        }
                        // Passing false refreshes sparePacket from the printer's reply without
                        // advancing the timeout counter.
                        waitProgress(false);

                        // The packet goes once the reported free space exceeds any of its row
                        // count, packetSize or the page height; otherwise the loop sleeps about
                        // 150 ms and asks again.
                        if (sparePacket > pageData.rows.length || sparePacket > packetSize || sparePacket > mPrintData.pageIndex) {
                            canSend = true;
                            break;
                        }

                        PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "空间不足 " + sparePacket);
                        Thread.sleep(100);
                        synchronized (stateLock) {
                            stateLock.wait(5);
                        }
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                // canSend stays false only when the state is 0, 3 or 4, so the rest of the page is
                // abandoned.
                if (!canSend) {
                    PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "state： " + printState.get());
                    return;
                }

                // While the printer reports pauseState 2 in state 2 with prints outstanding,
                // sending holds in a polling loop of about 100 ms per pass.
                while (pauseState == 2 && printState.get() == 2 && totalPrints != 0) {
                    try {
                        Thread.sleep(100);
                        synchronized (stateLock) {
                            stateLock.wait(5);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "暂停等待中： " + printState.get());
                }


                if (printState.get() == 0 || printState.get() == 4 || printState.get() == 3) {
                    PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "state： " + printState.get());
                    return;
                }

                firstPacket = false;
                //Send Print Data
                for (PrintData.PageRow pageRow : pageData.rows) {
                    sendLineData(pageRow);
                }
                int nowpagehieght;
                // nowpagehieght is the line reached after this packet. With pageIndex 450 and
                // packetSize 200 the packets report 200, 400, then 450, because by the third
                // packet pageHeight has fallen to 50, below packetSize.
                if(pageHeight < packetSize){
                    nowpagehieght = mPrintData.pageIndex;
                }else{
                    nowpagehieght = (packetSize * packetNumber);
                }
                // Free space is charged locally so the next packet is judged against the reduced
                // value until a progress reply replaces it.
                sparePacket -= packetSize;
                PrintLogger.debug("B21C2BZXNewPrintTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);

                /* cover 一包发送结束后，需要检测校验数据*/
                if (checkLineAndResend(nowpagehieght, pageData) == 1) {
                    pageHeight -= packetSize;
                }
                //校验完成后更新包序号数
                packetNumber++;
                break;
            }
        }
    }
    /**
     * Sends one progress query and applies the reply: free space, printed-page count, pause flag
     * and error byte. It returns true when sending should stop (state 0, 3 or 4 on entry, five
     * empty replies, or a reported error) and false otherwise. It is synchronized, so only one
     * query per instance is in flight.
     */
    @Override
    public synchronized boolean waitProgress(boolean checkTimeout) {
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return true;
        }
        PrintLogger.debug("B21C2BZXNewPrintTask", "waitProgress", "开始发送数据a3");
        byte[] data = DataSend.printWaitPageNumber(outputStream, inputStream);
        if (data == null) {//没收到反馈结果
            PrinterConstants.errorFlag = true;
            handleException(new JCPrinter.PrinterException(5632));
        } else {
            // A 30-byte all-zero reply counts as empty; five in a row end the job with 5632, and
            // any other reply resets the count.
            if (Arrays.equals(data, new byte[30])) {
                emptyCount++;
                PrintLogger.debug("B21C2BZXNewPrintTask", "waitProgress", "emptyCount:" + emptyCount);
                if (emptyCount >= 5) {
                    PrinterConstants.errorFlag = true;
                    handleException(new JCPrinter.PrinterException(5632));//处理异常结束traceTask
                    return true;
                }
            } else {
                emptyCount = 0;
            }
        }
        // If the state became 0, 3 or 4 during the query, the reply is not parsed and false is
        // returned.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return false;
        }
        int location = DataResloveUtil.getByteIndexOf(data, PrinterConstants.PROGRESS_RESPONSE_PATTERN);
        if (location != -1) {
            // The match must start with 0x55 0x55 0xB3; the offsets below are counted from that
            // start.
            if (data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xB3) {

                if (data.length >= location + 10) {
                    // Free space is the big-endian value of bytes 8 and 9; for example 0x01 and
                    // 0x20 give 256 + 32 = 288.
                    sparePacket = data[location + 8] << 8;
                    sparePacket += ByteUtil.byte2int(data[location + 9]);//备用空间大小
                    PrintLogger.debug("B21C2BZXNewPrintTask", "waitProgress", "sparePacket is " + sparePacket);
                }


                if (data.length >= location + 6) {
                    // Bytes 4 and 5 form the printer's running page count. With lastPage 3 and a
                    // new count of 5, runs is 2, so two copies are consumed, totalPrints falls by
                    // 2 and progress is reported twice.
                    int page = (data[location + 4] << 8)
                            + ByteUtil.byte2int(data[location + 5]);
                    if (page != lastPage) {
                        // A changed count resets waitCounter, so the timeout below fires only
                        // after more than 200 counted polls without a page advance.
                        waitCounter = 0;
                        PrintLogger.info("B21C2BZXNewPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(data));
                        int runs = page - lastPage;
                        lastPage = page;
                        PrintLogger.info("B21C2BZXNewPrintTask", "waitProgress", "   设置lastPage:"
                                + lastPage);
                        if (pagePrintTask != null) {
                            for (int i = 0; i < runs; i++) {
                                pagePrintTask.consumeOne();
                                totalPrints--;
                                PrintLogger.info("B21C2BZXNewPrintTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());

                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                reportProgress(pagePrintTask.getPageIndex(),
                                        pagePrintTask.getProgress());

                                // A finished task is removed from pendingTasks, and the head of
                                // the list, if any, becomes current.
                                if (pagePrintTask.isDone()) {
                                    // Under stateLock, like sendPageData's add.
                                    synchronized (stateLock) {
                                        pendingTasks.remove(pagePrintTask);
                                        if (this.pendingTasks.size() > 0) {
                                            pagePrintTask = pendingTasks.get(0);
                                        } else {
                                            if (pagePrintTask != null) {
                                                pagePrintTask = null;
                                            }
                                            if (this.pendingTasks.size() > 0) {
                                                pagePrintTask = pendingTasks.get(0);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                if (data.length > location + 11) {
                    // Byte 11, when present, becomes pauseState, which sendPrintData checks for 2.
                    pauseState = data[location + 11];
                }

                // A positive byte 10 is passed on as an error code shifted left by 8; for example
                // 2 becomes 512.
                if (data.length > location + 10 && data[location + 10] > 0) {
                    // 报错
                    handleException(new JCPrinter.PrinterException(data[location + 10] << 8));
                    return true;
                }
            }
        }


        // A separate error reply starting 0x55 0x55 0xDB carries its code in byte 4, shifted the
        // same way.
        location = DataResloveUtil.getByteIndexOf(data, PrinterConstants.ERROR_RESPONSE_PATTERN);
        if (location != -1) {
            if (data[location] == 0x55 && data[location + 1] == 0x55 && data[location + 2] == (byte) 0xDB) {
                handleException(new JCPrinter.PrinterException(data[location + 4] << 8));
                return true;
            }
        }


        // Only calls with checkTimeout true while printState is 1 advance the counter;
        // sendPrintData passes false.
        if (checkTimeout && printState.get() == 1) {//一开始 为打印 值waitCounter不会增加
            waitCounter++;
        }
        if (waitCounter > 200) {
            PrinterConstants.errorFlag = true;
            throw new JCPrinter.PrinterException(5644);
        }
        return false;
    }
}
