/*
 * Streams a print job's page bitmaps to the printer one page at a time and confirms each page
 * before moving on. For each page, sendPrintData waits until the print state allows sending, the
 * printer has enough free space (sparePacket) and any pause has ended. It then writes the page's
 * row bytes, either in one write or in chunks, while holding DataSend.sendDataLock. It then calls
 * checkLineAndResend, which polls the printer and resends the same page when asked. Both methods
 * rely on inherited shared state: printState, sparePacket, packetSize, chunkMode, chunkSize,
 * firstPacket and the connection streams.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * <p>
 * B203打印
 * </p>
 */
public class B203PrintTask extends B21C2BZXPrintTask {
    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile B203PrintTask instance;

    public static B203PrintTask getInstance() {
        if (instance == null) {
            synchronized (B203PrintTask.class) {
                if (instance == null) {
                    instance = new B203PrintTask();
                }
            }
        }
        return instance;
    }

    /***
     * 发包后检查各种状态
     * @param checkLine 检测的行数
     * @param pageData 数据
     * @return 检查通过时返回1
     */
    @Override
    public int checkLineAndResend(int checkLine, PrintData.PageData pageData) {
        // 这里会有10次重试机会
        for (int i = 0; i < 10; i++) {
            // A result of 1 passes the check. A result of 3 makes the loop rebuild and rewrite the
            // whole page. Any other value simply re-runs the check on the next attempt without
            // sending anything.
            int result = DataCheck.printCheckDataDataResend(outputStream, inputStream, checkLine, printState.get() == 0);
            PrintLogger.info("B203PrintTask", "sendPrintData", "result:" + result);
            if (result == 1) {
                return 1;
            } else if (result == 3) {
                // 重发当前包的数据
                ByteArrayOutputStream stream = null;
                try {
                    stream = new ByteArrayOutputStream();
                    //将数据写入到stream
                    for (PrintData.PageRow row : pageData.rows) {
                        stream.write(row.pixels);
                    }
                    byte[] allData = stream.toByteArray();
                    PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                            "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                    // chunkMode 0 writes the page in one call. Any other value splits it into
                    // chunks of chunkSize bytes.
                    if (chunkMode == 0) {
                        outputStream.write(allData); // 发送打印的数据
                    } else {
                        // A chunkSize of 0 is replaced with 200 so the chunk division below cannot
                        // divide by zero. The new value stays in the field for later pages.
                        if (chunkSize == 0) {
                            chunkSize = 200;
                        }
                        // Example: 450 bytes with chunkSize 200 gives ceil(2.25) = 3 chunks,
                        // covering bytes 0–200, 200–400 and 400–450. The end index is clamped to
                        // the data length.
                        int group = (int) Math.ceil((float) allData.length / chunkSize);
                        for (int k = 0; k < group; k++) {
                            int start = k * chunkSize;
                            int end = (k + 1) * chunkSize > allData.length ? allData.length : (k + 1) * chunkSize;
                            byte[] sendData = Arrays.copyOfRange(allData, start, end);
                            PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                                    "    sendData length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                            outputStream.write(sendData); // 发送打印的数据
                            // Pauses 1 ms between chunks rather than writing them back to back.
                            SystemClock.sleep(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only when none of the 10 checks returned 1. Callers therefore see either 1 or
        // this exception.
        throw new JCPrinter.PrinterException(1539);
    }

    // 数据的打印
    @Override
    public void sendPrintData(PrintData data) {
        // Despite its name, pageIndex is used as the total height. pageHeight counts down by
        // packetSize after each confirmed page and decides checkLine below.
        int pageHeight = data.pageIndex;
        int page = 0;
        PrintLogger.debug("B203PrintTask", "sendPrintData", "pageHeight is " + pageHeight);
        for (PrintData.PageData pageData : data.pages) {
            // 被中断时重试当前页
            while (true) {
                try {
                    while (true) {
                        // States 0, 3 and 4, or a totalPrints of 0, end the whole job rather than
                        // just skipping this page.
                        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4 || totalPrints == 0) {
                            PrintLogger.debug("B203PrintTask", "sendPrintData", "state： " + printState.get());
                            return;
                        }
                        // 第一批数据一次性发出
                        if (firstPacket) {
                            // The first page is sent without querying free space.
                            break;
                        }
                        // 查询打印机状态，当前进度
                        if (printState.get() != 0 && printState.get() != 3 && printState.get() != 4) {
                            PrintLogger.debug("B203PrintTask", "sendPrintData", "空间 " + sparePacket);
                            waitProgress(false);
                            // 剩余空间大于行数、包大小或页高之一即可发送
                            if (sparePacket > pageData.rows.length || sparePacket > packetSize || sparePacket > data.pageIndex) {
                                break;
                            } else {
                                PrintLogger.debug("B203PrintTask", "sendPrintData", "空间不足 " + sparePacket);
                                // 空间不足，等待后重新查询
                                Thread.sleep(100);
                                synchronized (stateLock) {
                                    stateLock.wait(5);
                                }
                                Thread.sleep(50);
                            }
                        } else {
                            PrintLogger.debug("B203PrintTask", "sendPrintData", "state： " + printState.get());
                            return;
                        }
                    }
                    // 等待状态出现
                    while (pauseState == 2 && printState.get() == 2 && totalPrints != 0) {
                        try {
                            Thread.sleep(100);
                            synchronized (stateLock) {
                                stateLock.wait(5);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        PrintLogger.debug("B203PrintTask", "sendPrintData", "暂停等待中： " + printState.get());
                    }
                    // The state is checked again because it may have changed to stopped during the
                    // pause.
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLogger.debug("B203PrintTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }
                    // page counts the pages sent so far and feeds checkLine. Clearing firstPacket
                    // makes every later page go through the free-space wait.
                    page++;
                    firstPacket = false;
                    // Writing and checking happen under the same lock, so other senders that use
                    // sendDataLock cannot interleave bytes with this page.
                    synchronized (DataSend.sendDataLock) {
                        try {
                            PrintLogger.debug("B203PrintTask", "sendPrintData", "生成包数据前： ");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            //将数据写入到stream
                            for (PrintData.PageRow row : pageData.rows) {
                                stream.write(row.pixels);
                            }
                            PrintLogger.debug("B203PrintTask", "sendPrintData", "生成包数据后： ");
                            //准备写一整页的数据
                            byte[] allData = stream.toByteArray();
                            PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                                    "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                            if (chunkMode == 0) {
                                outputStream.write(allData); // 发送打印的数据
                            } else {
                                if (chunkSize == 0) {
                                    chunkSize = 200;
                                }
                                int packetCount = (allData.length + (chunkSize - 1)) / chunkSize;
                                int group = (int) Math.ceil((float) allData.length / chunkSize);
                                for (int k = 0; k < group; k++) {
                                    int start = k * chunkSize;
                                    int end = (k + 1) * chunkSize > allData.length ? allData.length : (k + 1) * chunkSize;
                                    byte[] sendData = Arrays.copyOfRange(allData, start, end);
                                    PrintLogger.debug(DataSend.class.getSimpleName(), "writeData",
                                            "start:" + start + "  end:" + end + "    sendData. length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                                    outputStream.write(sendData); // 发送打印的数据
                                    SystemClock.sleep(1);
                                }
                            }
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Unlike the resend path, a write failure here aborts the job with
                            // 1539.
                            throw new JCPrinter.PrinterException(1539);
                        }

                        // 发一包数据后整体的数据要减掉
                        int checkLine = pageHeight < packetSize ? data.pageIndex : packetSize * page;
                        // Free space is reduced by a full packetSize whatever the page's actual
                        // row count.
                        sparePacket = sparePacket - packetSize;
                        PrintLogger.debug("B203PrintTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);

                        // checkLineAndResend either returns 1 or throws, so when this line
                        // returns, pageHeight is always decreased.
                        if (checkLineAndResend(checkLine, pageData) == 1) {
                            pageHeight = pageHeight - packetSize;
                        }
                        // Leaves the retry loop and moves on to the next page.
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep or wait is logged, and the outer loop starts the same
                    // page again from the state checks.
                    e.printStackTrace();
                }
            }
        }
    }
}
