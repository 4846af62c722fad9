/*
 * Drives one label print over a zpBluetoothPrinter. commitData stores the page task, and drawPages
 * sends the same bitmap over and over until the task reports done. cancelJob clears currentPage
 * and pageTask under the shared lock to end that loop. startJob must run before commitData,
 * because it sets the progress callback and the currentPage value of 1 that the loop needs. One
 * generatePageData overload pads, rotates and trims a Bitmap; the other crops raw RGBA bytes and
 * thresholds them to black and white, with sizes converted at 8 pixels per millimetre by mm2Pix.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.jingchen.jcimagesdk.ImageParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class BluetoothPageJob extends AbstractPrintTask {

    /**
     * Task being printed: set by commitData, reread by drawPages before each pass, and set to null
     * by cancelJob, which ends the loop.
     */
    public PagePrintTask pageTask;
    public final zpBluetoothPrinter printer;
    /**
     * Paper mode stored by setLabelMode; it is passed to every drawBitmap call and read by
     * getTrimMargins for the top margin.
     */
    public int labelType;

    public BluetoothPageJob(zpBluetoothPrinter printer, Context context) {
        this.printer = printer;
    }

    // 将纸张类型映射为打印机的纸张模式，不支持的类型返回-3
    public int setLabelMode(int labelType){
        // Types 1, 2, 3 and 4 map to modes 1, 5, 0 and 4, and the method returns 0; for example,
        // type 2 stores 5. Any other type stores -3 and also returns it, so later drawBitmap calls
        // receive -3 as the mode.
        switch (labelType){
            case 1:labelType = 1;break;
            case 2:labelType = 5;break;
            case 3:labelType = 0;break;
            case 4:labelType = 4;break;
            default:labelType = -3; this.labelType = labelType; return labelType;
        }
        this.labelType = labelType;
        return 0;
    }
    @Override
    public int getDpi() {
        // Dots per millimetre; mm2Pix uses the same factor, and getMaxWidth multiplies it by 74.
        return 8;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {

        return true;
    }

    @Override
    public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // Setting currentPage to 1 is what lets drawPages loop; cancelJob sets it back to 0.
        callback = printCallback;
        currentPage = 1;
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Taking the lock makes the cancel wait for any drawBitmap pass in progress; it gets in
        // during the 10 ms wait in drawPages or between passes.
        synchronized (lock) {
            currentPage = 0;
            super.markCancelled();
        }

        // Clearing the task also stops the loop, since drawPages reloads pageTask before each
        // pass.
        pageTask = null;
        return true;
    }

    @Override
    public void commitData(PagePrintTask pagePrintTask, String softVersion, String model) {
        pageTask = pagePrintTask;
        // Prints on the calling thread and returns only once the task is done or cancelled.
        drawPages();
    }

    public final void drawPages() {
        // The bitmap is read once, so every pass sends the same image.
        Bitmap data = (Bitmap) pageTask.data;
        PagePrintTask currentTask;
        // Each pass rechecks pageTask, its done state and currentPage, so a cancel takes effect at
        // the next pass.
        while ((currentTask = pageTask) != null && !currentTask.isDone() && currentPage == 1) {
            PrintLogger.debug(BluetoothPageJob.class.getSimpleName(), "printPage", "drawBitmap begin");
            synchronized (lock) {
                PrintLogger.debug(BluetoothPageJob.class.getSimpleName(), "printPage", "bitmap width:" + data.getWidth() + " ,height: " + data.getHeight()+"labelType:"+labelType);
                printer.drawBitmap(data, 0, 0, data.getWidth(), data.getHeight(), 0, labelType);
                // 给打印机一些处理时间
                SystemClock.sleep(currentTask.extra * 32);
                // The sleep above holds the lock, and this short wait releases it, giving
                // cancelJob a window. The sleep grows with the task's extra value: extra 5 sleeps
                // 160 ms. An interrupt is re-flagged on the thread rather than dropped.
                try {
                    lock.wait(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            PrintLogger.debug(BluetoothPageJob.class.getSimpleName(), "printPage", "drawBitmap end");
            // Each pass consumes one unit from the task before progress is reported.
            currentTask.consumeOne();
            // currentTask is reassigned by the loop condition, so the lambda captures this fixed
            // copy.
            PagePrintTask postedTask = currentTask;
            // Progress reaches the callback on the handler's thread, not the drawing thread.
            mainHandler.post(() -> notifyProgress(postedTask));
        }
    }

    private void notifyProgress(PagePrintTask pagePrintTask) {
        callback.onProgress(pagePrintTask.getPageIndex(), pagePrintTask.getProgress(), new HashMap<>());
    }

    @Override
    public Object generatePageData(int direction, Bitmap bitmap, int labelType, int labelHeight, int printerType, int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {
        if (bitmap == null) {
            return null;
        }

        //生成最大的画布
        int pageWidth = mm2Pix(labelType);
        // Here the labelType parameter is the page width in millimetres. A new ARGB_8888 bitmap
        // starts transparent, so any area the source does not cover stays transparent. For
        // example, 50 mm by 30 mm gives a 400 x 240 canvas.
        int pageHeight = mm2Pix(labelHeight);
        Bitmap tempBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        //处理旋转
        if (direction != 0) {
            Matrix tempMatrix = new Matrix();
            // direction is in degrees, and the matrix copy is sized to the rotated bounds, so 90
            // turns 400 x 240 into 240 x 400.
            tempMatrix.setRotate(direction);
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), tempMatrix, true);
        }

        //4个方向裁剪处理
        return BitmapFileUtils.getTrimmingData(direction, mm2Pix(labelType), mm2Pix(labelHeight), tempBitmap, mm2Pix(offsetLeft), mm2Pix(offsetTop), mm2Pix(offsetRight), mm2Pix(offsetBottom), BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50, getDpi(), BitmapFileUtils.CUTTING_POSITION_RIGHT);

    }

    public double getLabelMarginMm(int labelType) {
        // Only mode 5, which setLabelMode stores for type 2, gets a margin: 20 * 2 = 40.
        if (labelType == 5) {
            return 20 * 2;
        } else {
            return 0;
        }
    }

    @Override
    public int[] getTrimMargins(int direction, int pageWidth, int pageHeight, int pageType) {
        // The helper trims only the right edge, bounded by getMaxWidth (592 pixels).
        int trimming = BitmapFileUtils.getTrimming(direction, pageWidth, pageHeight, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxWidth());
        // The top margin follows the stored labelType field, not the pageType argument, and
        // generatePageData uses it directly as a row count.
        int top = (int) getLabelMarginMm(labelType);
        int bottom = 0;
        int left = 0;
        int right = 0;
        right = trimming;
        // The order is top, left, bottom, right, matching the indexes generatePageData reads.
        return new int[]{top, left, bottom, right};
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pageTask;
    }

    @Override
    public Object generatePageData(int rotate, byte[] data, int pageWidth, int pageHeight, int offsetX, int offsetY, int labelContentWidth, int labelContentHeight, int fillDirection) {
        // 判断数据长度是否足够容纳全部RGBA像素
        if (data.length < pageWidth * 4 * pageHeight) {
            // Four bytes per pixel, so a 100 x 50 page needs at least 20000 bytes.
            throw new JCPrinter.PrinterException(6656);
        }
        //四个方向是否需要做裁切处理
        int[] trimMargins = getTrimMargins(rotate, pageWidth, pageHeight, rotate);

        // cropRight and cropBottom are exclusive right and bottom bounds. Pixels past them are
        // dropped.
        int cropBottom = pageHeight - trimMargins[2];
        // Example: pageWidth 400 with a right trim of 8 keeps columns 0 to 391; in mode 5 the top
        // is 40, so kept rows start at 40.
        int cropRight = pageWidth - trimMargins[3];
        int top = trimMargins[0];
        int left = trimMargins[1];
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "data ： " + new String(data));
        // One byte per kept pixel: (cropRight - left) times (cropBottom - top).
        ByteBuffer buffer = ByteBuffer.allocate((cropRight - left) * (cropBottom - top));
        // 进行打印范围的判定，防止内容超出范围
        if (mm2Pix(offsetY) + mm2Pix(labelContentHeight) > pageWidth || mm2Pix(offsetX) + mm2Pix(labelContentWidth) > pageHeight || offsetX < 0 || offsetY < 0 || labelContentWidth < 0 || labelContentHeight < 0) {
            // Negative offsets or sizes, or content too large, end the job with code 5376 before
            // any pixel is copied.
            throw new JCPrinter.PrinterException(5376);
        }
        // Every pixel is visited in row order, but only those inside the crop window are written,
        // so the writes fill the buffer exactly.
        for (int i = 0; i < pageHeight; i++) {
            for (int j = 0; j < pageWidth; j++) {
                //加上判断需要做裁切的宽度和高度范围
                if (left <= j && j < cropRight && top <= i && i < cropBottom) {
                    // 标记该像素是否在内容区域之外，区域外的像素置为白色
                    boolean needRevert = !(left + mm2Pix(offsetY) <= j && j < cropRight - mm2Pix(labelContentHeight) && top + mm2Pix(offsetX) <= i && i < cropBottom - mm2Pix(labelContentWidth));
                    // 取RGBA数据中的G通道值
                    byte value;
                    // Byte 1 of each 4-byte group is the second channel, taken as G for RGBA data.
                    int pos = 4 * (pageWidth * i + j) + 1;
                    try {
                        value = data[pos];
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = (byte) 255;
                    }

                    // Pixels outside the content rectangle are forced to 255, which the colour
                    // step below turns white.
                    if (needRevert) {
                        buffer.put((byte) 255);
                    } else {
                        buffer.put(value);
                    }
                }
            }
        }
        ImageParam imageParam = new ImageParam();
        // These equal cropRight - left and cropBottom - top, matching the buffer size.
        imageParam.width = pageWidth - trimMargins[1] - trimMargins[3];
        imageParam.height = pageHeight - trimMargins[0] - trimMargins[2];
        imageParam.data = buffer.array();
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + imageParam.height);
        //判断图片是否超出最大范围
        if (imageParam.width > getMaxWidth()) {
            throw new JCPrinter.PrinterException(6147);
        } else {
            // 宽高为负数的情况
            if (imageParam.width <= 0 || imageParam.height <= 0) {
                throw new JCPrinter.PrinterException(6147);
            }
        }
        //转换颜色
        int[] colors = new int[imageParam.data.length];
        for (int i = 0; i < colors.length; i++) {
            int r;
            int g;
            int b;

            // Only a byte of exactly 0 becomes black; every other value, even 1, becomes white, so
            // grey input is not shaded.
            if (imageParam.data[i] == 0) {
                r = 0;
                g = 0;
                b = 0;
            } else {
                r = 255;
                g = 255;
                b = 255;
            }

            colors[i] = Color.rgb(r, g, b);

        }
        return Bitmap.createBitmap(colors, imageParam.width, imageParam.height, Bitmap.Config.ARGB_8888);


    }

    public int getMaxWidth() {
        return getDpi() * 74;
    }

    @Override
    public int mm2Pix(double mm) {
        // Rounds up to whole pixels, ignoring fractions under 1e-10: 2.5 mm gives exactly 20,
        // while 2.51 mm gives 20.08 and so 21.
        double v = mm * 8.0;
        int value = (int) v;
        value = (v - Math.floor(v) >= 1e-10) ? value + 1 : value;
        return value;
    }
}
