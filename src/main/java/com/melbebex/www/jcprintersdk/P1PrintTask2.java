/*
 * Drives printing of one page at a time over the printer's input and output streams. printPage
 * builds the page rows, checks the margins and copy count, then queues named steps (print_start,
 * print_page, wait_progress) in pendingTasks and runs them one by one under stepLock.
 * wait_progress can queue itself again until the page task is done. cancelJob puts its own step
 * into the same queue, so it runs between page steps rather than in the middle of one. The steps
 * share printState, pendingTasks and the header, data and footer row counts set by printPage.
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
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Print task for a 664-dot head at 11.81 dots per mm. Each page runs as a queue of named steps in
 * pendingTasks.
 */
public class P1PrintTask2 extends B32PrintTask {

  /**
   * Written once by getInstance with double-checked locking; volatile makes the fully built object
   * visible to threads that skip the lock.
   */
  public static volatile P1PrintTask2 instance;

  /**
   * Held while a queued step is polled and run, by both the printPage loop and cancelJob, so two
   * steps never run at once.
   */
  private final Object stepLock = new Object();

  public P1PrintTask2() {
    new ArrayList<>();
  }

  public static P1PrintTask2 getInstance() {
    if (instance == null) {
      synchronized (P1PrintTask2.class) {
        if (instance == null) {
          instance = new P1PrintTask2();
        }
      }
    }
    return instance;
  }

  /**
   * Row counts set by printPage and read later by the queued steps: the top margin sent, the page
   * size sent, the check segments in sendPrintData and the carbon length reported in progress.
   */
  public int headerLength;
  public int dataLength;
  public int footerLength;

  @Override
  public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
    // Starts each job with an empty step queue and zero printed count, so steps and counts left
    // from an earlier job are not reused.
    super.startJob(printCallback, inputStream, outputStream);
    pendingTasks.clear();
    printedCount = 0;
  }

  /**
   * 发送开始打印
   */
  @Override
  public void sendStartJob() {
    // Once a page has set the state to printing, later pages skip the start instruction; a nonzero
    // reply becomes error 2306.
    if (printState.get() == PRINT_STATE_PRINTING) {
      return;
    }
    if (DataSend.printStartInstructionSend(outputStream, inputStream) != 0) {
      throw new JCPrinter.PrinterException(2306);
    }
    LogFileUtils.d("PrintCache", "总开始成功");
  }

  /**
   * Must be positive before printPage queues any step, and is sent as the quantity in
   * sendPageNumber.
   */
  public int totalQuantity;

  @Override
  public void setTotalQuantityOfPrints(int totalQuantity) {
    this.totalQuantity = totalQuantity;
  }

  @Override
  public void printPage() {
    // Heartbeats stay off while the page is printing; sendEndJob and cancelJob turn them back on.
    DataProcess.setIgnoredErrors(new byte[0]);
    HeartBeatSwitch.getInstance().setEnabled(false);
    byte[] pageBytes = currentPageData.data;
    headerLength = PageDataBuilder.getTopMargin(pageBytes, currentPageData.pageCount);
    footerLength = PageDataBuilder.getBottomMargin(pageBytes, currentPageData.pageCount);
    // pageIndex is used as the page height in rows here, and pageCount as the width, as passed to
    // createPageData below.
    dataLength = currentPageData.pageIndex - headerLength - footerLength;
    PrintData printData;
    // When the whole height is footer, the computed data length would be minus the header. A fixed
    // blank page is used instead: one createLine row with length 60, page values 60 and 30, and a
    // 30-row header.
    if (currentPageData.pageIndex == footerLength) {
      List<List<List<Byte>>> commandList = new ArrayList<>();
      dataLength = 60;
      List<List<Byte>> commands = new ArrayList<>();
      commands.add(PageDataBuilder.createLine(dataLength, (byte) 0, (byte) 0));
      commandList.add(commands);
      printData = PageDataBuilder.fromLines(commandList);
      printData.pageIndex = 60;
      printData.pageCount = 30;
      headerLength = 30;
    } else {
      PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "重新组装打印数据开始");
      printData = createPageData(pageBytes, currentPageData.pageCount,
          currentPageData.pageIndex, true, true);
      PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "重新组装打印数据结束");
    }
    try {
      this.wait(10);
    } catch (Exception e) {
    }
    // Error 6145 if either margin is taller than the page or no data rows remain.
    if (headerLength > currentPageData.pageIndex || footerLength > currentPageData.pageIndex
        || dataLength <= 0) {
      throw new JCPrinter.PrinterException(6145);
    }
    if (totalQuantity <= 0) {
      throw new JCPrinter.PrinterException(24737);
    }
    try {
      //开始任务之前已经暂停了
      if (printState.get() == PRINT_STATE_PAUSE) {
        PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "开始任务之前点击了暂停");
        return;
      }
      // sendStartJob and sendPageNumber both return early once the state is printing, so only a
      // job's first page sends them. sendPageNumber is what sets the printing state.
      pendingTasks.add(new NamedRunnable("print_start") {
        @Override
        public void run() {
          PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "print_start Queue :" + printState);
          sendStartJob();
          sendPageNumber(printedCount, totalQuantity);
        }
      });
      // The order is page start, top margin, page size, copies still to print, row data and end of
      // page. Each send throws on a nonzero reply, and that ends the page.
      pendingTasks.add(new NamedRunnable("print_page") {
        @Override
        public void run() {
          PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "sendPageStart Queue :" + printState);
          sendPageStart();
          sendMarginTop(headerLength);
          sendPageHeight(printData);
          sendPrintTimes3(pagePrintTask.remain);
          sendPrintData(printData);
          sendEndPage();
        }
      });
      pendingTasks.add(new NamedRunnable("wait_progress") {
        @Override
        public void run() {
          PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "wait_progress Queue :" + printState);
          waitProgressResponse(true);
        }
      });
      // Steps may add steps while the loop runs: wait_progress queues itself again, and cancelJob
      // adds cancel_job. The check inside the lock covers cancelJob taking the last step first.
      while (!pendingTasks.isEmpty()) {
        PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "printState :" + printState);
        synchronized (stepLock) {
          if (!pendingTasks.isEmpty()) {
            pendingTasks.poll().run();
          }
        }
      }
    } catch (JCPrinter.PrinterException e) {
      // On any printer error, the failed state is set and the steps still queued are dropped
      // before the error is handled.
      printState.set(PRINT_STATE_PRINT_FAIL);
      pendingTasks.clear();
      handleException(e);
    }
  }


  public void sendMarginTop(int marginTop) {
    // Any nonzero reply code becomes the exception code unchanged; sendPrintTimes3 below follows
    // the same rule.
    int result = DataSend
        .printMarginTopInstructionSend(marginTop, outputStream, inputStream, printCallback);
    if (result != 0) {
      printState.set(PRINT_STATE_PRINT_FAIL);
      throw new JCPrinter.PrinterException(result);
    }
  }

  public void sendPrintTimes3(int times) {
    int result = DataSend
        .printTimesInstructionSend(times, outputStream, inputStream, printCallback);
    if (result != 0) {
      printState.set(PRINT_STATE_PRINT_FAIL);
      throw new JCPrinter.PrinterException(result);
    }
  }

  @Override
  public void sendPageHeight(PrintData printData) {
    // Sends dataLength, not the full page height, together with printData.pageCount.
    int result = DataSend
        .sendPageSize(dataLength, printData.pageCount,
            outputStream, inputStream, printCallback);
    if (result != 0) {
      printState.set(PRINT_STATE_PRINT_FAIL);
      throw new JCPrinter.PrinterException(result);
    }
  }

  @Override
  public void waitProgressResponse(boolean isContinue) {
    // Called with isContinue false by cancelJob for one last read: that call skips the state check
    // and never queues more steps.
    PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitProgress", "begin"
        + "isContinue:" + isContinue);
    if (null == pagePrintTask) {
      PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitProgress",
          "null == pagePrintTask");
      return;
    }
    if (printState.get() != PRINT_STATE_PRINTING && isContinue) {//停止继续发
      return;
    }
    PrintProgress progress = readProgress(isContinue);
    if (progress == null) {
      return;
    }
    // An index of -1 means no progress frame was found, so nothing is reported. Progress is made
    // relative to finishedPrintCount; for example index 5 with 3 finished gives 2.
    if (-1 != progress.index) {
      pagePrintTask.setProgress(progress.index - finishedPrintCount);
      HashMap<String, Object> extra = new HashMap<>(1);
      // The carbon length is the data rows converted to mm by pixToMm.
      extra.put("carbonUsed", pixToMm(dataLength));
      reportProgressWithData(pagePrintTask.getPageIndex(), pagePrintTask.getProgress(), extra);
      printedCount++;
      if (pagePrintTask.isDone()) {
        updateFinishedCount();
      } else {
        if (!isContinue) {//不继续发查询指令
          return;
        }
        // A nonzero abnormal code ends the page while copies remain; for example code 3 becomes
        // error 768 (3 << 8).
        if (progress.quantity != 0) {
          PrinterConstants.printerErrorOccurred = true;
          printState.set(PRINT_STATE_PRINT_FAIL);
          throw new JCPrinter.PrinterException(progress.quantity << 8);
        }
        // Queues another read; the printPage loop runs it next unless a cancel step is already
        // waiting ahead of it.
        pendingTasks.add(new NamedRunnable("wait_progress") {
          @Override
          public void run() {
            waitProgressResponse(true);
          }
        });
      }
    }
  }

  /**
   * 发送打印数据
   */
  @Override
  public void sendPrintData(PrintData printData) {
    // remainDataLen counts rows not yet covered by a check. After each page's rows, one check is
    // sent only if at least a full segment remains. With dataLength of 2.5 segments, checks 1 and
    // 2 follow the first two pages and none follows the third.
    int remainDataLen = dataLength;
    int checkNo = 1;

    // 按page单位发送打印数据
    for (PrintData.PageData pageData : printData.pages) {
      // 按行发送该页的所有数据
      for (PrintData.PageRow row : pageData.rows) {
        sendLineData(row);
      }
      // 每满一段数据后，发送数据检查指令
      if (remainDataLen >= BasePrintTask.segmentHeight) {
        boolean result = DataCheck
            .printCheckData200(outputStream, inputStream, checkNo++, printState.get() == PRINT_STATE_OFF);
        // The segment is subtracted before the result is tested, but a failed check throws 1539 at
        // once anyway.
        remainDataLen -= BasePrintTask.segmentHeight;
        if (!result) {
          printState.set(PRINT_STATE_PRINT_FAIL);
          throw new JCPrinter.PrinterException(1539);
        }
      }
    }
  }

  @Override
  public void sendEndPage() {
    int result = DataCheck
        .checkEndPage(20, outputStream, inputStream, printCallback);
    PrintLogger.info(BasePrintTask.class.getCanonicalName(), "sendEndPage", "receive response");
    // Any nonzero end-of-page reply becomes error 5638, whatever the reply code was.
    if (result != 0) {
      throw new JCPrinter.PrinterException(5638);
    }
  }

  @Override
  public boolean sendEndJob() {
    try {
      // The queue is cleared whatever the result. A nonzero reply is reported as onError(5632, 3)
      // and returns false. The finally block turns heartbeats back on, including when checkEndJob
      // throws.
      int result = DataCheck
          .checkEndJob(15, outputStream, inputStream, printCallback);
      pendingTasks.clear();
      if (result == 0) {
        return true;
      }
      if (printCallback != null) {
        printCallback.onError(5632, 3);
      }
      return false;
    } finally {
      HeartBeatSwitch.getInstance().setEnabled(true);
    }
  }

  @Override
  public HashSet<Integer> getIgnoredErrors() {
    // Returns a new empty set on each call, so no printer error is skipped for this model.
    return new HashSet<>();
  }

  @Override
  public void applyMargin(int rotate, JSONObject printConfig, double width, double height) throws JSONException {
    // Margin array order is 0 and 2 on the height axis and 1 and 3 on the width axis, judged
    // against the swapped size. 18 dots equals mm2Pix(1.5), the default margin.
    final int warningMargin = 18;
    if (printConfig.has("margin")) {
      JSONArray marginArray = printConfig.getJSONArray("margin");
      if (marginArray.length() != 4) {
        throw new JCPrinter.PrinterException(5376);
      }
      for (int i = 0; i < marginArray.length(); i++) {
        if (marginArray.getDouble(i) < 0) {
          throw new JCPrinter.PrinterException(5376);
        }
      }
      // The trimming is computed from the unrotated width and height in dots, before the swap
      // below.
      int cut = BitmapFileUtils
          .getTrimming(rotate, mm2Pix(width), mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,
              getMaxPrintWidth());
      // At 90 or 270 degrees the image lies sideways, so the margins are checked against the
      // swapped sizes.
      if (rotate == 90 || rotate == 270) {
        double temp = width;
        width = height;
        height = temp;
      }
      // Judge whether the margin within the image
      if (height <= marginArray.getDouble(0) + marginArray.getDouble(2)
          || width <= marginArray.getDouble(1) + marginArray.getDouble(3)) {
        throw new JCPrinter.PrinterException(5376);
      }
      // If the image is not cropped, check whether the margin is smaller
      // than the default
      if (cut <= 0) {
        // If the margin is smaller than the default, use the default margin
        // If margin is larger than the default, use custom margin
        for (int i = 0; i < marginArray.length(); i++) {
          // Each value is read as mm before its slot is overwritten with dots; for example 1.0 mm
          // is raised to 1.5 and stored as 18.
          double margin = marginArray.getDouble(i);
          if (margin < 1.5) {
            margin = 1.5;
          }
          marginArray.put(i, mm2Pix(margin));
        }
      } else {
        // If the image is cropped, the side margins cover at least the cropped width
        marginArray.put(0, mm2Pix(Math.max(marginArray.getDouble(0), 1.5)));
        // Side margins in the cropped case take the larger of the user margin in dots and the cut
        // plus 18. For example, a cut of 10 with a 1 mm side margin (12 dots) gives 28.
        marginArray.put(1, Math.max(mm2Pix(marginArray.getDouble(1)), cut + warningMargin));
        marginArray.put(2, mm2Pix(Math.max(marginArray.getDouble(2), 1.5)));
        marginArray.put(3, Math.max(mm2Pix(marginArray.getDouble(3)), cut + warningMargin));
      }
    } else {
      // The margin does not need to be set by user, set default margin instead
      JSONArray marginArray = new JSONArray();
      // Four defaults of 18 dots each (1.5 × 11.81 = 17.715, rounded up).
      int defaultMarginPix = mm2Pix(1.5);
      marginArray.put(defaultMarginPix);
      marginArray.put(defaultMarginPix);
      marginArray.put(defaultMarginPix);
      marginArray.put(defaultMarginPix);
      printConfig.put("margin", marginArray);
    }
  }

  @Override
  public int mm2Pix(double mm) {
    // Rounds up to whole dots, treating a fraction under 1e-10 as exact: 10 mm gives 118.1 and
    // then 119, 0 mm gives 0, and a whole dot count stays as it is.
    double minRatio = 0.0000000001;
    double pix = mm * 11.81;
    double marginPix = Math.floor(pix);
    // Round up when the fractional part is at least 1e-10
    if (pix - marginPix >= minRatio) {
      marginPix = (int) pix + 1;
    } else {
      marginPix = pix;
    }
    return (int) marginPix;
  }

  @Override
  public PrintProgress readProgress(boolean isContinue) {
    PrintProgress progress;
    try {
      // Waits for bytes, then reads all that are available in one call. If the wait timed out
      // outside the printing state, the array is empty and the index stays -1.
      waitPrintQuantityResponse2(0, 0, isContinue);
      byte[] response = new byte[inputStream.available()];
      DataSend.readData(inputStream, response);
      PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "progress is null " + (-1 == (progress = parsePageQuantity(response)).index));
      // 先寻找是否有异常码
      for (int i = 1; i <= 8; i++) {
        if (DataCheck.isContainData(response, DataGenerator.generateAbnormalResponse(i))) {
          progress.quantity = i;
        }
      }
      // Without a progress frame, an abnormal code fails the page as code << 8. With neither a
      // frame nor a code, null is returned below.
      if (-1 == progress.index) {
        for (int i = 1; i <= 8; i++) {
          if (DataCheck.isContainData(response, DataGenerator.generateAbnormalResponse(i))) {
            PrinterConstants.printerErrorOccurred = true;
            printState.set(PRINT_STATE_PRINT_FAIL);
            throw new JCPrinter.PrinterException(i << 8);
          }
        }
      } else {
        LogFileUtils.d("P1PrintTask", "P1S打印进度: " + progress.toString());
        return progress;
      }
    } catch (IOException e) {
      // A read failure is reported as error 5632.
      printState.set(PRINT_STATE_PRINT_FAIL);
      throw new JCPrinter.PrinterException(5632);
    }
    PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "progress return null");
    return null;
  }

  public int printedCount;

  /**
   * count and available are starting values; callers pass 0 and 0 for a full wait. It polls every
   * 40 ms for at most 500 polls, about 20 s. A timeout is an error (5644) only while printing, and
   * an interrupt sets the failed state and restores the thread's interrupt flag.
   */
  public void waitPrintQuantityResponse2(int count, int available, boolean isContinue) throws IOException {
    PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "begin");
    while (available == 0) {
      available = inputStream.available();
      if (++count > 500) {
        PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "timeout");
        if (printState.get() == PRINT_STATE_PRINTING) {
          printState.set(PRINT_STATE_PRINT_FAIL);
          throw new JCPrinter.PrinterException(5644);
        }
        return;
      }
      try {
        Thread.sleep(40);
      } catch (InterruptedException e) {
        printState.set(PRINT_STATE_PRINT_FAIL);
        PrintLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "InterruptedException");
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  public void sendPageNumber(int printIndex, int printQuantity) {
    if (printState.get() == PRINT_STATE_PRINTING) {// already printing, the page number has been sent
      return;
    }
    int result = DataSend.printPageNumberInstructionSend(printIndex, printQuantity, outputStream, inputStream, printCallback);
    if (result != 0) {
      printState.set(PRINT_STATE_PRINT_FAIL);
      throw new JCPrinter.PrinterException(result);
    }
    // Setting printing here makes sendStartJob and this method skip on every later page of the
    // job.
    printState.set(PRINT_STATE_PRINTING);
  }

  @Override
  public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
    // Three paths: paused jobs are just reset to off, failed jobs try endJob and go off, and any
    // other state queues a cancel step to run after the current page step.
    PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "begin" + "---printState:" + printState);
    try {
      synchronized (pageLock) {
        if (printState.get() == PRINT_STATE_PAUSE) { // 点击暂停,然后取消,需要重置状态
          printState.set(PRINT_STATE_OFF);
          return true;
        }
      }
      if (printState.get() == PRINT_STATE_PRINT_FAIL) { // 尽可能响应
        boolean isSuccess = endJob(outputStream, inputStream, printCallback);
        printState.set(PRINT_STATE_OFF);
        HeartBeatSwitch.getInstance().setEnabled(true);
        return isSuccess;
      }
      printState.set(PRINT_STATE_CANCEL);
      DataSend.sCancelJob = true;
      AtomicBoolean formerRet = new AtomicBoolean();
      CountDownLatch latch = new CountDownLatch(1);
      pendingTasks.add(new NamedRunnable("cancel_job") {
        @Override
        public void run() {
          // Only an acknowledged cancel resets the task. State goes back to printing before the
          // last progress read, so a 5644 timeout there can be thrown, and the catch discards it.
          // The latch is released on both outcomes.
          boolean result = cancelPrint();
          if (result) {
            printState.set(PRINT_STATE_PRINTING);
            if (pagePrintTask != null && !pagePrintTask.isDone()) {
              try {
                waitProgressResponse(false);
              } catch (JCPrinter.PrinterException e) {
              }
            }
            endJob(outputStream, inputStream, printCallback);
            HeartBeatSwitch.getInstance().setEnabled(true);
            resetState();
            pagePrintTask = null;
            pendingTasks.clear();
            printState.set(PRINT_STATE_OFF);
            formerRet.set(true);
          } else {
            formerRet.set(false);
          }
          latch.countDown();
        }
      });
      // Only the cancel step in the queue means a printPage loop, if any, is on its last step, so it
      // runs here once that step ends.
      // Otherwise the running loop will pick it up, and this waits at most 5 s; on timeout the
      // result stays false.
      if (pendingTasks.size() == 1) {
        /* 与 printPage 循环共用 stepLock，取出前先判空 */
        synchronized (stepLock) {
          // The printPage loop may have polled the cancel step between the size check and this
          // lock, so the queue is checked again.
          if (!pendingTasks.isEmpty()) {
            pendingTasks.poll().run();
          }
        }
      } else {
        try {
          latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          // The interrupt flag is restored, and the result is whatever the cancel step has set by
          // then.
          Thread.currentThread().interrupt();
        }
      }
      PrintLogger.debug(B32PrintTask.class.getSimpleName(), "cancelJob", "end");
      return formerRet.get();
    } finally {
      // Heartbeats are re-enabled on every return path, including the paused and timeout cases.
      HeartBeatSwitch.getInstance().setEnabled(true);
    }
  }

  @Override
  public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
    // Returns true whenever sendEndJob returns without throwing. A printer error is passed to
    // handleException and gives false.
    try {
      sendEndJob();
      HeartBeatSwitch.getInstance().setEnabled(true);
      return true;
    } catch (JCPrinter.PrinterException e) {
      handleException(e);
      return false;
    }
  }

  @Override
  public PrintData createPageData(byte[] bitmapData, int width, int height,
                                  boolean shouldFillHead, boolean shouldFillTail) {
    // Builds rows with the fixed 200 argument and the 664-dot maximum width; the head and tail
    // flags are passed through unchanged.
    return PageDataBuilder.build(bitmapData, width, height, 200, getMaxPrintWidth(), shouldFillHead, shouldFillTail);
  }

  @Override
  public boolean cancelPrint() {
    try {
      // True only for a zero reply; any exception is printed and gives false.
      return DataSend.cancelPrintInstructionSend(outputStream, inputStream) == 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public int getMaxPrintWidth() {
    return 664;
  }

  @Override
  public float getDotsPerMm() {
    return 11.81F;
  }

  /**
   * 解析打印进度
   *
   * @param response 页码数据
   * @return 页码
   */
  public final PrintProgress parsePageQuantity(byte[] response) {
    PrintLogger.info("P1PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(response));
    // The count is two bytes after the header, high byte first, at offsets 4 and 5. For example
    // 0x01 and 0x2C give 1 × 256 + 44 = 300. If the header is missing or the frame is too short,
    // the index is -1.
    int index = -1, startIndex = 0, endIndex = response.length;
    int result = indexOf(response, PrinterConstants.PRINT_QUANTITY_HEADER, startIndex, endIndex);
    if (result != -1) {
      if (result + 5 < response.length) {
        index = ByteUtil.byte2int(response[result + 4]) * 256 + ByteUtil.byte2int(response[result + 5]);
      }
    }
    PrintLogger.info("P1PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-解析完成页码为:" + index);
    return new PrintProgress(index, new byte[0]);
  }

  @Override
  public int[] computeCropRect(int direction, int orientation, double bitmapWidth,
                               double bitmapHeight) {
    // Uses the same both-sides trimming as applyMargin. The result is laid out like the margin
    // array, with equal cuts at slots 1 and 3 and none at 0 and 2.
    int cut = BitmapFileUtils
        .getTrimming(orientation, (int) bitmapWidth, (int) bitmapHeight,
            BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
    if (cut <= 0) cut = 0;
    return new int[]{0, cut, 0, cut};
  }

  public double pixToMm(double pix) {
    // Rounds up to two decimals, so 60 dots (5.0804 mm) reports 5.09.
    BigDecimal bigDecimal = new BigDecimal((pix / 11.81));
    return bigDecimal.setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
  }
}
