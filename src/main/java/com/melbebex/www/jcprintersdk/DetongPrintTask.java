/*
 * Drives an LPAPI printer through the shared print-task interface. commitData stores the page task
 * and runs printBitmapJob, which draws the page bitmap once, commits the job and then blocks on
 * lock for up to 30 s per round. onPrintSuccess and handleException record the result in
 * printState, finished and needCommitNewData, then notify lock to wake that loop. currentPage
 * works as a run flag: startJob sets it to 1, and the print loop runs only while it stays 1.
 * endJob, handleException and markCancelled change it to end the loop. The generatePageData
 * overloads turn caller images into black-and-white bitmaps no wider than the print head.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

import com.dothantech.lpapi.LPAPI;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.UnitConversionUtil;
import com.jingchen.jcimagesdk.ImageParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class DetongPrintTask extends AbstractPrintTask{

  /**
   * A negative density is left out of the commit parameters by buildParams, so the printer's own
   * setting applies until setDensity is called.
   */
  public int density = -100;
  /**
   * Dots per millimetre; getDpi returns this, so every mm-to-pixel conversion in this class
   * multiplies by it.
   */
  public int dotsPerMm = 8;
  public  LPAPI printerApi;
  public PagePrintTask pageTask = null;
  /**
   * Set false when a commit starts and true by onPrintSuccess; markCancelled polls it to see
   * whether the printer finished.
   */
  public boolean finished;
  // 0 = idle, 1 = waiting for the printer, 2 = page printed
  public int printState = 0;
  /**
   * When true, the next round of the print loop commits the job again. It is cleared when a wait
   * ends with no result, so a timeout waits again instead of re-sending.
   */
  public boolean needCommitNewData = true;

  public DetongPrintTask(LPAPI api){
    super();
    this.printerApi = api;
  }

  @Override
  public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
    return markCancelled();
  }

  @Override
  public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
    // Resetting currentPage to 0 breaks the print loop's currentPage == 1 condition.
    this.printerApi.endJob();
    currentPage = 0;
    return true;
  }

  @Override
  public void startJob(PrintCallback callback) {
    super.startJob(callback);
    this.finished = false;
    // currentPage 1 is the condition printBitmapJob's loop needs to keep running.
    currentPage = 1;
    cancelled = false;
  }

  @Override
  public void startJob(PrintCallback callback, InputStream is, OutputStream os) {
    this.callback = callback;
    this.finished = false;
    currentPage = 1;
    cancelled = false;
  }

  @Override
  public void commitData(PagePrintTask task, String doc_id, String task_id_str) {
    pageTask = task;
    printBitmapJob();
  }

  @Override
  public int getDpi() {
    return this.dotsPerMm;
  }
  public void setDpi(int dotsPerMm) {
    this.dotsPerMm = dotsPerMm;
  }
  public int getPrintWidthDots() {
    // Device width times dots per mm, for example 48 × 8 = 384 dots.
    return this.printerApi.getPrinterInfo().deviceWidth*this.dotsPerMm;
  }
  // maps the print mode to the printer's gap type
  public int setPrintMode(int mode) {
    // Modes 1, 2 and 3 store 2, 3 and 0 in copies, which buildParams sends as GAP_TYPE. Any other
    // mode returns -3 and leaves copies unchanged.
    int ret = -3;
    switch (mode) {
      case 1:
        copies = 2;
        break;
      case 2:
        copies = 3;
        break;
      case 3:
        copies = 0;
        break;
      default:
        return ret;
    }
    return 0;
  }
  public int setDensity(int density) {
    // Shifts down by one and clamps to 0..14, so 3 becomes 2, 20 becomes 14 and 0 becomes 0.
    // Always returns 0.
    this.density = Math.max(Math.min(density-1, 14), 0);
    return 0;
  }

  public void onPrintSuccess() {
    PrintLogger.info("DetongPrintTask", "onPrintSuccess", "onPrintSuccess");
    this.finished = true;
    printState = 2;
    // Makes the next loop round commit again for the next copy, since this page's result is now
    // known.
    needCommitNewData = true;
    if(this.pageTask != null) {
      // Counts the page before reporting, so getProgress already includes it, and the loop's
      // isDone check can end the job.
      this.pageTask.consumeOne();
      if(this.callback != null) {
        PrintLogger.info("DetongPrintTask", "onPrintSuccess", "detong print task onProgress " + this.pageTask.toString());
        this.callback.onProgress(
                this.pageTask.getPageIndex(),
                this.pageTask.getProgress(),
                new HashMap<>());
      }
    }
    synchronized (this.lock) {
      PrintLogger.info("DetongPrintTask", "onPrintSuccess", "notify");
      this.lock.notify();
    }
  }
  public void handleException(Object error) {
    needCommitNewData = true;
    printState = 0;
    // Any value other than 1 stops the print loop. The notify below runs before the callback
    // check, so the waiting loop is released even when no callback is set.
    currentPage = 0x04;
    synchronized (this.lock) {
      this.lock.notify();
    }
    if(this.callback == null) {
      return;
    }
    String errorCode = error.toString();
    PrintLogger.info("DetongPrintTask", "handleException", "on errorInfo " + errorCode);
    // Two-step mapping: the error name becomes a small index, then the index becomes the SDK error
    // code. For example "No_Paper" gives 9 and then 514, while an unknown name gives -1 and falls
    // to 65280.
    switch(errorCode) {
      case "IsRotating":
        errorCode = 0x01+"";
        break;
      case "VolTooLow":
        errorCode = 0x02+"";
        break;
      case "VolTooHigh":
        errorCode = 0x03+"";
        break;
      case "TphNotFound":
        errorCode = 0x04+"";
        break;
      case "TphTooHot":
        errorCode = 0x05+"";
        break;
      case "TphTooCold":
        errorCode = 0x06+"";
        break;
      case "TphOpened":
        errorCode = 0x07+"";
        break;
      case "CoverOpened":
        errorCode = 0x08+"";
        break;
      case "No_Paper":
        errorCode = 0x09+"";
        break;
      case "No_Ribbon":
        errorCode = 0x0A+"";
        break;
      case "Unmatched_Ribbon":
        errorCode = 0x0B+"";
        break;
      case "Usedup_Ribbon":
        errorCode = 0x0C+"";
        break;
      case "Usedup_Ribbon2":
        errorCode = 0x0D+"";
        break;
      case "Cancelled":
        errorCode = 0x0E+"";
        break;
      case "Timeout":
        errorCode = 0x0F+"";
        break;
      case "Other":
        errorCode = 0x10+"";
        break;
      case "IsPrinting":
        errorCode = 0x00 + "";
        break;
      default:
        errorCode = -1 + "";
    }
    switch (Integer.parseInt(errorCode)) {
      case 0x00:
        errorCode = 2307+"";
        break;
      case 0x01:
        errorCode = 2305+"";
        break;
      case 0x02:
        errorCode = 770+"";
        break;
      case 0x03:
        errorCode = 1026+"";
        break;
      case 0x04:
        errorCode = 2562+"";
        break;
      case 0x05:
        errorCode = 1794+"";
        break;
      case 0x06:
        errorCode = 2818+"";
        break;
      case 0x07:
        errorCode = 3074+"";
        break;
      case 0x08:
        errorCode = 256+"";
        break;
      case 0x09:
        errorCode = 514+"";
        break;
      case 0x0a:
        errorCode = 3330+"";
        break;
      case 0x0b:
        errorCode = 3584+"";
        break;
      case 0x0c:
      // Both used-up ribbon names report the same code 3842.
      case 0x0d:
        errorCode = 3842+"";
        break;
      case 0x0e:
        PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "handleException", "user cancel");
        // A cancel is reported as 1280 only once; later cancel errors return silently.
        if(!cancelled) {
          reportError2(1280);
        }
        cancelled = true;
        return;
      case 0x0f:
        errorCode = 5632+"";
        break;
      case 0x10:
      default:
        errorCode = 65280+"";
        break;
    }
    reportError2(Integer.parseInt(errorCode));
    cancelled =true;
  }
  public final void reportError2(int code) {
    if(this.callback != null) {
      this.callback.onError(code);
    }
  }
  public final void printBitmapJob() {
    // The page data must be a Bitmap, as returned by the generatePageData overloads.
    Bitmap bitmap = (Bitmap) this.pageTask.data;
    int widthMM = (int)UnitConversionUtil.pix2mm(bitmap.getWidth(), this.getDpi());
    int heightMM = (int)UnitConversionUtil.pix2mm(bitmap.getHeight(), this.getDpi());

    if((widthMM < 0) || (heightMM < 0)) {
      this.reportError(1540);
    } else {
      // The job is started and drawn once; the loop below only re-commits it, once per needed
      // round.
      this.printerApi.startJob(widthMM, heightMM, 0);
      this.printerApi.drawBitmap(bitmap, 0, 0, widthMM, heightMM);
      needCommitNewData = true;
      // Runs while pages remain and currentPage stays 1. onPrintSuccess consumes pages, and
      // cancel, end or error change currentPage or clear pageTask.
      while((this.pageTask != null) && (this.pageTask.isDone() == false) && (this.currentPage == 0x1)) {
        PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "begin");
        synchronized (this.lock) {
          if(this.currentPage == 0x02) {
            this.lock.notify();
            break;
          }
          printState = 1;
          if (needCommitNewData) {
            this.finished = false;
            this.printerApi.commitJobWithParam(this.buildParams(this.copies, this.density));
          }
          PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "wait for progress  needCommitNewData:" + needCommitNewData);
          try {
            this.lock.wait(30000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // Still 1 means neither success nor error arrived before the 30 s timeout, so the job is
          // not committed again on the next round.
          if (printState == 1) {
            needCommitNewData = false;
          }
        }
        PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "end");
      }
      PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "exit print loop");
    }
  }
  public final Bundle buildParams(int copies, int density) {
    Bundle bundle = new Bundle();
    // Negative values are left out of the bundle, so GAP_TYPE 0 from mode 3 is sent but the
    // initial density of -100 is not.
    if(copies >= 0) {
      bundle.putInt("GAP_TYPE", copies);
    }
    if(density >=0) {
      bundle.putInt("PRINT_DENSITY", density);
    }
    return bundle;
  }
  @Override
  public Object generatePageData(int rotation, Bitmap bitmap, int width, int height, int face, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    // Margins are checked before the null check, so a margin error reports 6144 even when bitmap
    // is null.
    if (CommonDraw.marginError(rotation, paddingLeft, paddingTop, paddingRight, paddingBottom, mm2Pix(width), mm2Pix(height))) {
      callback.onError(6144);
      return null;
    }
    if(bitmap == null)
      return null;

    // Width and height are in millimetres, so a 40 mm label gives a 320-pixel canvas at 8 dots per
    // mm.
    Bitmap tmpBitmap = Bitmap.createBitmap(mm2Pix(width), mm2Pix(height), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(tmpBitmap);
    canvas.drawBitmap(bitmap, 0, 0, null);

    if (rotation != 0) {
      Matrix matrix = new Matrix();
      matrix.setRotate(rotation);
      // Rotates the whole canvas; getTrimmingData then receives the rotation and crops with the
      // cut on the right.
      tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);
    }
    return BitmapFileUtils.getTrimmingData(rotation, mm2Pix(width), mm2Pix(height), tmpBitmap, mm2Pix(paddingLeft), mm2Pix(paddingTop), mm2Pix(paddingRight), mm2Pix(paddingBottom),
            BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50, getDpi(), BitmapFileUtils.CUTTING_POSITION_RIGHT);
  }

  @Override
  public Object generatePageData(int rotation, byte[] data, int width, int height, int paddingTop, int paddingLeft, int paddingBottom, int paddingRight, int face) {
    // The input holds 4 bytes per pixel; anything shorter than width × height × 4 throws 6656.
    if (data.length < width * 4 * height) {
      throw new JCPrinter.PrinterException(6656);
    }

    // Margins are ordered top, left, bottom, right by how they are used below; only the left one
    // can be non-zero here.
    int[] margins = getTrimMargins(rotation, 0, width, height);
    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "data \uff1a " + new String(data));
    // One byte per kept pixel. For example, width 400 with a left trim of 16 keeps 384 columns.
    ByteBuffer byteBuffer = ByteBuffer.allocate((width -margins[3] - margins[1]) * (height -margins[2] - margins[0]));

    ImageParam imageParam = new ImageParam();

    // Paddings are millimetres converted to dots. Any negative padding, or padding pairs wider or
    // taller than the image, throws 5376.
    if(mm2Pix(paddingLeft) + mm2Pix(paddingRight) > width || mm2Pix(paddingTop) + mm2Pix(paddingBottom) > height
      || paddingTop < 0 || paddingLeft < 0 || paddingRight < 0 || paddingBottom < 0 ) {
      throw new JCPrinter.PrinterException(5376);
    }

    for (int j = 0; j < height; j++) {
      for (int i = 0; i < width; i++) {
        // skip pixels trimmed away
        if(!(i >= margins[1] && i < width-margins[3] && j >= margins[0] && j < height-margins[2]))
          continue;
        boolean inPadding = false;
        if(i < margins[1] + mm2Pix(paddingLeft)
                || i >= width - margins[3] - mm2Pix(paddingRight)
                || j < margins[0] + mm2Pix(paddingTop)
                || j >= height - margins[2] - mm2Pix(paddingBottom)) {
          inPadding = true;
        }
        byte red;
        try {
          // Takes the second byte of each 4-byte pixel. An index outside the array, or a pixel in
          // the padding, becomes 0xFF.
          red = data[((width) * j + i)*4 + 1];
        } catch (Exception e) {
          e.printStackTrace();
          red = (byte) 0xFF;
        }
        if (inPadding){
          red = (byte) 0xFF;
        }
        byteBuffer.put(red);
      }
    }
    imageParam.width = width - margins[1] - margins[3];
    imageParam.height = height - margins[0] - margins[2];
    imageParam.data = byteBuffer.array();

    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + imageParam.height);

    // Rejects output wider than the print head or with no pixels left after trimming, both with
    // 6147.
    if (imageParam.width > getPrintWidthDots()) {
      throw new JCPrinter.PrinterException(6147);
    } else if ((imageParam.width <= 0) || (imageParam.height <= 0)) {
      throw new JCPrinter.PrinterException(6147);
    } else {
      int count = imageParam.data.length;
      int colors[] = new int[count];
      for (int i = 0; i < count; i++) {
        byte colorChannel = imageParam.data[i];
        int colorInt = 0xFFFFFFFF;
        // Only an exact 0 becomes black; every other value becomes white, so grey input prints
        // white.
        if (colorChannel == 0) {
          colorInt = 0xFF000000;
        }
        colors[i] = colorInt;
      }
      return Bitmap.createBitmap(colors, imageParam.width, imageParam.height, Bitmap.Config.ARGB_8888);
    }
  }

  @Override
  public PagePrintTask getPagePrintTask() {
    return pageTask;
  }

  @Override
  public int getPageIndex() {
    return 0;
  }


  // rounds any fractional dot up
  @Override
  public int mm2Pix(double mm) {
    double pix = mm * this.getDpi();
    // The 1e-10 tolerance absorbs floating error: 10 mm × 8 gives 80, but 10.1 mm gives 80.8 and
    // rounds up to 81.
    if(pix - Math.floor(pix) >= 0.0000000001) {
      return (int) pix + 1;
    }
    return (int) pix;
  }

  @Override
  public int[] getTrimMargins(int rotation, int face, int width, int height) {
    // Only the left margin is trimmed, by the amount BitmapFileUtils computes for the print width
    // with the cut on the right.
    return new int[]{0, BitmapFileUtils.getTrimming(rotation, face, width, BitmapFileUtils.CUTTING_POSITION_RIGHT, getPrintWidthDots()), 0, 0};
  }

  @Override
  public boolean markCancelled() {
    super.markCancelled();
    //cancel printer if possible
    this.printerApi.cancel();
    currentPage = 0;
    // Clearing pageTask also ends the print loop, which checks pageTask for null.
    pageTask = null;
    boolean cancelState = false;
    // Polls finished up to 100 times at 10 ms, about one second. It returns true only if a print
    // success arrived in that time.
    for(int i=0; i < 100; i++) {
      if(finished) {
        cancelState = true;
        break;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
      }
    }
    currentPage = 0;
    synchronized(this.lock) {
      // notifyAll wakes the print loop if it is still waiting, so it sees the reset state and
      // exits.
      this.lock.notifyAll();
    }
    PrintLogger.debug(DetongPrintTask.class.getSimpleName(), "cancelPrint", "end");
    return cancelState;
  }
}
