/*
 * Turns a page image (a Bitmap, a raw four-byte-per-pixel array, or a string passed to the image
 * library with JSON job settings) into a PrintData of one-byte-per-pixel rows, then streams it to
 * the printer through the stored output and input streams. A job runs in order: startJob stores
 * the streams and callback and sets printState to 0. commitData stores the page task and its
 * PrintData and calls printPage. printPage sends the start instruction once and then, for each
 * remaining copy, the page start, page height, row data and end page. cancelJob and endJob send
 * the end-of-job instruction and turn the heartbeat back on. printState is read and changed by all
 * of these, and stateLock makes printPage and cancelJob take turns.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.Base64BitmapUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;
import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the printer geometry (crop rectangle, maximum dot width, dots per millimetre);
 * everything else here is shared.
 */
public abstract class BasePrintTask implements PrintTask {
    public String jobData;
    public PrintData currentPageData;
    public PagePrintTask pagePrintTask;
    public OutputStream outputStream;
    public InputStream inputStream;
    public PrintCallback printCallback;
    public int printQuantity = 0;
    public StringBuffer delayBuffer;
    /**
     * Bound to the main looper, so progress callbacks posted through it always run on the main
     * thread, whatever thread printPage runs on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so every task instance shares one row count per checked segment in sendPrintData.
     */
    public static int segmentHeight = 200;
    public int lastRotation = -1;


    // 打印状态，0 为空闲，1 为已开始
    public AtomicInteger printState = new AtomicInteger();

    /**
     * printPage holds this for a whole job except during its 10 ms wait between copies, which is
     * when cancelJob can take it.
     */
    public final Object stateLock =  new Object();
    public final Object pageLock = new Object();

    // 每页数据最大高度
    public int maxSegmentHeight = 200;



    /**
     * Returns four pixel crop values that callers read as index 0 top, 1 left, 2 bottom, 3 right;
     * callers pass pixel sizes from mm2Pix despite the Mm parameter names.
     */
    public abstract int[] computeCropRect(int lastRotation, int rotation, double widthMm, double heightMm);
    public abstract int getMaxPrintWidth();
    public abstract float getDotsPerMm();

    /**
     * When true, printPage turns the heartbeat off before sending any page.
     */
    public boolean needsReset() {
        return true;
    }

    public boolean paused = false;

    /**
     * 通过图片参数获取打印数据
     * @param rotation
     * @param pageData
     * @param widthMm
     * @param heightMm
     * @param density
     * @param topMm
     * @param bottomMm
     * @param leftMm
     * @param rightMm
     * @return
     */
    @Override
    public Object generatePageData(int rotation, Bitmap pageData, int widthMm, int heightMm, int density, int topMm, int bottomMm, int leftMm, int rightMm) {
        // Any PrinterException thrown below is caught at the end: it sets printState to 3, goes to
        // the callback's onError, and makes the method return null instead of a PrintData.
        try {
            if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
                throw new JCPrinter.PrinterException(6400);
            }
            // 检查裁剪参数
            // 毫米转像素
            int top = mm2Pix(topMm);
            int bottom = mm2Pix(bottomMm);
            int left = mm2Pix(leftMm);
            int right = mm2Pix(rightMm);
            int widthPix = mm2Pix(widthMm);
            int heightPix = mm2Pix(heightMm);

            // Checked in pixels before any drawing, so margins that leave no printable area fail
            // early with 5376.
            checkCropParams(rotation, top, bottom, left, right, widthPix, heightPix);

            // The canvas is exactly the page size, so a larger source is clipped at the right and
            // bottom and a smaller one leaves transparent pixels.
            Bitmap bm = Bitmap.createBitmap(mm2Pix(widthMm), mm2Pix(heightMm), Bitmap.Config.ARGB_8888);  //创建一个透明底的画布
            Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(pageData,0,0,null);
            // Rotation happens before cropping, so computeCropRect and the margins apply to the
            // rotated image.
            if(rotation!=0){
                Matrix matrix =new Matrix();
                matrix.setRotate(rotation);
                bm = Bitmap.createBitmap(bm, 0,0, bm.getWidth(), bm.getHeight(), matrix, true);
            }
            int[] imageCrops = computeCropRect(lastRotation,rotation,mm2Pix(widthMm),mm2Pix(heightMm));
            ImageParam printData = processBitmap(rotation, mm2Pix(topMm), mm2Pix(bottomMm), mm2Pix(leftMm), mm2Pix(rightMm), bm, imageCrops);
            // processBitmap returns null if the margin or crop step fails; both that and a null
            // threshold result end as error 6656.
            if (printData == null || printData.data == null) {
                throw new JCPrinter.PrinterException(6656);
            }
            byte[] data = printData.data;
            int width = printData.width;
            int height = printData.height;
            // 数据处理:按位展开，每个像素占一个字节
            ByteBuffer binData = ByteBuffer.allocate(width * height);
            // Expands each packed byte most significant bit first into eight one-byte pixels,
            // inverted: a set bit becomes 0x00 and a clear bit 0x01. For example 0b10100000
            // becomes 0,1,0,1,1,1,1,1.
            for (int i = 0; i < data.length; i++) {
                if ((data[i] & 0b10000000) == 0b10000000) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b01000000) == 0b01000000) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00100000) == 0b00100000) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00010000) == 0b00010000) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00001000) == 0b00001000) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00000100) == 0b00000100) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00000010) == 0b00000010) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

                if ((data[i] & 0b00000001) == 0b00000001) {
                    binData.put((byte) 0x00);
                } else {
                    binData.put((byte) 0x01);
                }

            }

            // Checked only after the image work, so a zero size still goes through the image calls
            // first.
            if (widthMm <= 0 || heightMm <= 0) {
                throw new JCPrinter.PrinterException(6147);
            }

            // The buffer is passed with one byte per pixel, width bytes per row and height rows.
            PrintData pd = createPageData(binData.array(), width, height, false, true);
            pd.lengthMm = widthMm;
            pd.widthMm = heightMm;
            // pageIndex holds the row count and pageCount the dot width; sendPageHeight and
            // sendPrintData read pageIndex as the page height.
            pd.pageIndex = height;
            pd.pageCount = width;
            pd.status = rotation;
            return pd;
        }catch (JCPrinter.PrinterException e) {
            printState.set(3);
            printCallback.onError(e.errorCode);
        }
        return null;

    }

    /**
     * 通过图片数据获取打印数据
     * @param rotation
     * @param pageData
     * @param width
     * @param height
     * @param topMargin
     * @param leftMargin
     * @param bottomMargin
     * @param rightMargin
     * @param density
     * @return
     */
    @Override
    public Object generatePageData(int rotation, byte[] pageData, int width, int height, int topMargin, int leftMargin, int bottomMargin, int rightMargin, int density) {
        // Expects four bytes per pixel; a shorter array fails with 6656 before any work.
        if (pageData.length < width*4 * height) {
            throw new JCPrinter.PrinterException(6656);
        }
        // 裁剪距离
        int[] imageCrops = computeCropRect(rotation,0,width,height);
        // cropRight and cropBottom are exclusive end coordinates. For example width 384, height
        // 100 and crops {2,4,2,4} give cropRight 380, cropBottom 98 and a 376 by 96 buffer, one
        // byte per kept pixel.
        int cropRight = width - imageCrops[3];
        int cropBottom = height - imageCrops[2];
        ByteBuffer binData = ByteBuffer.allocate((cropRight - imageCrops[1]) * (cropBottom - imageCrops[0]));
        // 检查图片裁剪参数
        if (mm2Pix(leftMargin) + mm2Pix(rightMargin) > width || mm2Pix(topMargin) + mm2Pix(bottomMargin) > height
                || topMargin < 0 || leftMargin < 0 || bottomMargin < 0 || rightMargin < 0) {
            // Margins are in millimetres here and converted with mm2Pix; a negative margin or
            // margins wider or taller than the image give 5376.
            throw new JCPrinter.PrinterException(5376);
        }
        // Walks the whole image but writes only pixels inside the crop rectangle, row by row, so
        // the write order matches the buffer layout.
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if (imageCrops[1] <= x && x < cropRight && imageCrops[0] <= y && y < cropBottom) {
                    boolean removePixel = false;
                    // 边距处理
                    // 去除边距内的像素
                    if (imageCrops[1] + mm2Pix(leftMargin) <= x && x < cropRight - mm2Pix(rightMargin) && imageCrops[0] + mm2Pix(topMargin) <= y && y < cropBottom - mm2Pix(bottomMargin)) {
                        // A pixel is kept only when it is inside the crop rectangle shrunk by the
                        // four margins; the rest of the crop area is written as 0xFF.
                        removePixel = false;
                    }
                    else {
                        removePixel = true;
                    }

                    // Offset of the pixel's first byte; the value written is the byte after it.
                    int ln = (width * y + x) * 4;
                    int alpha = 0xFF;
                    try {
                        alpha = pageData[ln + 1] & 0xFF;
                    } catch (Exception e) {

                    }
                    int red = pageData[ln] & 0xFF;

                    if (removePixel) {
                        binData.put((byte) 0xFF);
                    }
                    else {
                        // 取每个像素的第二个字节
                        binData.put((byte) alpha);
                    }
                }
            }
        }


        ImageParam printData = new ImageParam();
        // Matches the buffer size from above, since the right and bottom crops are subtracted from
        // the full size.
        printData.width = width - imageCrops[1] - imageCrops[3];
        printData.height = height - imageCrops[0] - imageCrops[2];
        printData.data = binData.array();
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + printData.height);
        // A cropped width above the printer's dot limit, or an empty result, fails with 6147;
        // unlike the other two overloads, these exceptions propagate to the caller.
        if (printData.width > getMaxPrintWidth()) {
            throw new JCPrinter.PrinterException(6147);
        }
        if (printData.width <= 0 || printData.height <= 0) {
            throw new JCPrinter.PrinterException(6147);
        }
        PrintData pd = createPageData(printData.data, printData.width, printData.height, false, true);
        // Unlike the other overloads, lengthMm and widthMm are derived back from pixels using the
        // uncropped width and height.
        pd.lengthMm = width / getDotsPerMm();
        pd.widthMm = height / getDotsPerMm();
        pd.pageIndex = printData.height;
        pd.pageCount = printData.width;
        pd.data = printData.data;
        pd.status = 0;
        return pd;
    }

    /**
     * 对图片依次进行边距处理、裁剪和二值化处理
     * @param imageBuffer 图片
     * @param imageCrops 裁剪参数
     * @return 处理后的图片数据，处理失败时返回 null
     */
    public final ImageParam processBitmap(int rotation, int top, int bottom, int left, int right, Bitmap imageBuffer,int[] imageCrops) {
        //图片进行边距处理
        byte[] margin = JcImageSdkApi.imageMarginPro(Base64BitmapUtil.bitmapToBase64(imageBuffer), top, bottom, left, right);
        // Each step hands the image library a Base64 string and takes back bytes, which are turned
        // into a String for the next step.
        if(margin==null){
            return null;
        }

        byte[] cropImageData = JcImageSdkApi.imageCrop(new String(margin), imageCrops[0], imageCrops[1], imageCrops[2], imageCrops[3]);
        if(cropImageData == null){
            return null;
        }

        ImageParam imageParam = new ImageParam();
        // The size is read by decoding the cropped image, because the threshold output below
        // replaces data and carries no size.
        Bitmap cropImage = Base64BitmapUtil.base64ToBitmap(new String(cropImageData));
        imageParam.height = cropImage.getHeight();
        imageParam.width = cropImage.getWidth();
        imageParam.data = cropImageData;

        // Binarises the cropped image with threshold 127; the result becomes the packed data that
        // generatePageData(Bitmap) expands.
        imageParam.data = JcImageSdkApi.thresholdImageProcess(new String(cropImageData), false, 1.0, 127,false);
        return imageParam;
    }


    /**
     * All values are in pixels. Any negative margin fails with 5376.
     */
    public void checkCropParams(int rotation, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int width, int height) {
        if (leftMargin < 0 || topMargin < 0 || rightMargin < 0 || bottomMargin < 0) {
            throw new JCPrinter.PrinterException(5376);
        }
        // For 0 and 180 degrees the sizes swap, using the rotation parameter as the temporary, so
        // it no longer holds the angle afterwards.
        if (!(rotation == 90 || rotation == 270)) {
            rotation = width;
            width = height;
            height = rotation;
        }
        // With rotation 0, height 100, width 200, top 10 and bottom 20, the test needs 100 > 30
        // and 200 > left + right.
        if (!(width > topMargin + bottomMargin && height > leftMargin + rightMargin)) {
            throw new JCPrinter.PrinterException(5376);
        }
    }

    /**
     * 检查边距参数并将其转换为像素，没有边距时补全为 0
     * @param rotation
     * @param imageInfo
     * @param widthMm
     * @param heightMm
     * @throws JSONException
     */
    public void applyMargin(int rotation, JSONObject imageInfo,double widthMm, double heightMm) throws JSONException {
        // Edits imageInfo in place; generatePageData(String) later serialises that same object for
        // the image library.
        if (imageInfo.has("margin")) {
            JSONArray margin = imageInfo.getJSONArray("margin");
            if (margin.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            }
            for (int i = 0; i < margin.length(); ++i) {
                if (margin.getDouble(i) < 0) {
                    throw new JCPrinter.PrinterException(5376);
                }
            }
            // The sizes start swapped and swap back for 90 and 270, so at rotation 0 heightMm must
            // exceed entries 0 plus 2 and widthMm entries 1 plus 3.
            double wMm = heightMm, hMm = widthMm;
            if (rotation == 90 || rotation == 270) {
                double t = wMm;
                wMm = hMm;
                hMm = t;
            }
            if (!(wMm > margin.getDouble(0) + margin.getDouble(2) && hMm > margin.getDouble(1) + margin.getDouble(3))) {
                throw new JCPrinter.PrinterException(5376);
            }
            // Replaces each millimetre value with its pixel count only after all checks pass, so a
            // rejected array is left in millimetres.
            for (int i = 0; i < margin.length(); ++i) {
                margin.put(i, mm2Pix(margin.getDouble(i)));
            }
        } else {
            // A missing margin becomes four zeros, so later readers can rely on the key.
            JSONArray margin = new JSONArray();
            margin.put(0).put(0).put(0).put(0);
            imageInfo.put("margin", margin);
        }
    }

    /**
     * 逐行发送页数据，每发送满 200 行校验一次
     * @param pd
     */
    public void sendPrintData(PrintData pd) {
        // Cut page into 200px Image pieces
        int pageSize = segmentHeight;
        // pageIndex holds the row count set by generatePageData.
        int pageHeight = pd.pageIndex ;
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "sendPrintData", "pageHeight is " + pageHeight);
        // Numbering of the checked 200-row segments, starting at 1.
        int pageNum = 1;
        // 1. 从pd的页中抓取行,保证数据是一行一行发送的,pd数据非图片纯数据
        for (PrintData.PageData sp: pd.pages) {
            for (PrintData.PageRow sr: sp.rows){
                sendLineData(sr);
            }
            // A check follows a page only while at least segmentHeight rows remain in the count.
            // With 450 rows: after page 1 check 1 and 250 left, after page 2 check 2 and 50 left,
            // after page 3 no check.
            if (pageHeight >= pageSize) {
                // The last argument is true only while printState is 0; a false result aborts the
                // page with 1539.
                boolean pageEnd = DataCheck.printCheckData200(outputStream, inputStream, pageNum, printState.get() == 0);
                pageHeight -= pageSize;
                pageNum++;
                if ( !pageEnd) {
                    throw new JCPrinter.PrinterException(1539);
                }
            }
        }
    }

    /**
     * Sends pageIndex, the row count, as the page height; any nonzero result becomes 5642.
     */
    public void sendPageHeight(PrintData pd) {
        int res = DataSend.printPageHeightInstructionSend(pd.pageIndex, outputStream, inputStream, printCallback);
        if (res != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    /**
     * 发送一行图片数据，发送后忙等约 1 毫秒
     * @param rowBytes
     */
    public void sendLineData(PrintData.PageRow rowBytes) {
        try {

            // A write failure is logged and rethrown as 5632, which stops the page loop in
            // printPage.
            DataSend.writeData(outputStream, rowBytes.pixels);
            long startTime = System.currentTimeMillis();
            delayBuffer = new StringBuffer();
            // Busy-waits until the millisecond clock has moved on by at least 1 since the write,
            // filling a throwaway buffer; this spaces out consecutive rows.
            while((System.currentTimeMillis() - startTime) < 1){
                delayBuffer.append("1111111111");
            }
            delayBuffer = null;
        } catch (IOException e) {
            LogFileUtils.w("NiimbotPrinterTask", "exception in LineData " + e.getMessage());
            throw new JCPrinter.PrinterException(5632);
        }
    }

    /**
     * 发送打印份数
     * @param copies
     */
    public void sendPrintTimes(int copies) {
        // A result of -1 is reported as 5632; any other nonzero result is thrown as its own error
        // code.
        int code = DataSend.printTimesInstructionSend(copies, outputStream,inputStream, printCallback);
        if(code != 0){
            if(code == -1){
                throw new JCPrinter.PrinterException(5632);
            }
            throw new JCPrinter.PrinterException(code);
        }
    }

    /**
     * 在 source 中从 from 到 to 之间查找 pattern 首次出现的位置
     * @return 起始下标，未找到时返回 -1
     */
    public int indexOf(byte[] source, byte[] pattern, int from, int to) {
        if (source != null && pattern != null && source.length != 0 && pattern.length != 0) {
            // A to past the end is clamped; null or empty inputs return -1 without searching.
            if (to > source.length) {
                to = source.length;
            }
            for (; from < to; from++) {
                // A candidate is accepted only if pattern.length + from <= to. For example, with
                // source length 4, pattern length 2 and to 4, a match starting at index 2 is
                // reported.
                if (source[from] == pattern[0] && pattern.length + from <= to) {
                    int matched;
                    // The length check above guarantees from + matched stays below to, so this
                    // loop cannot read past source.
                    for (matched = 1; matched < pattern.length && source[from + matched] == pattern[matched]; matched++) {
                    }
                    if (matched == pattern.length) {
                        return from;
                    }
                }
            }
        }
        return -1;
    }

    // Job and Page operations

    //发送开始打印
    public void sendStartJob() {
        // The start instruction is sent only when the job is not already in state 1; a failure
        // sets state 4 and throws 2306.
        if (printState.get() != 1) {
            int status = DataSend.printStartInstructionSend(outputStream, inputStream);
            if (status != 0){
                printState.set(4);
                throw new JCPrinter.PrinterException(2306);
            }
        }
        PrintLogger.info("NiimbotPrinterTask", "startJob", "设置为PRINT_STATE_START");
        // Reached after a successful send or when already started, so the state is 1 afterwards in
        // both cases.
        printState.set(1);
    }

    //发送页开始打印
    public void sendPageStart() {
        // A failed page start sets state 4 before throwing 5637.
        int result = DataSend.printPageStartInstructionSend(outputStream, inputStream, printCallback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        }
        PrintLogger.info("NiimbotPrinterTask", "sendPageStart", "页开始成功");
    }


    //发送页结束打印
    public void sendEndPage() {
        // A nonzero result ends the page with 5638.
        int status = DataCheck.checkEndPage(15, outputStream, inputStream, printCallback);
        PrintLogger.info(BasePrintTask.class.getSimpleName(), "sendEndPage", "receive response");
        if (status != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }



    //发送结束打印
    public boolean sendEndJob(){
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "sendEndJob", "begin");
        try {
            // Returns true only for status 0; otherwise the failure goes to the callback as
            // onError(5632, 3) and the method returns false without throwing.
            int status = DataCheck.checkEndJob(15, outputStream, inputStream, printCallback);
            if (status == 0) {
                return true;
            }
            // 结束失败，报错误码
            if(printCallback != null) {
                printCallback.onError(5632, 3);
            }
        } finally {
            PrintLogger.debug(BasePrintTask.class.getSimpleName(), "sendEndJob", "end");
        }
        return false;
    }

    /**
     * 开始打印流程
     */
    public void printPage() {
        // Held in a local because cancelJob can null the pagePrintTask field while this loop runs.
        PagePrintTask task = pagePrintTask;
        try {
            // 重置忽略错误列表
            DataProcess.setIgnoredErrors(new byte[0]);
            if(needsReset()){
                HeartBeatSwitch.getInstance().setEnabled(false);
            }
            synchronized (stateLock) {
                PrintLogger.debug(BasePrintTask.class.getSimpleName(), "printPage", "begin state:" + printState.get());
                // States 2 and 3 mean no pages are sent; in state 3 a cancel has already sent the
                // end of job.
                if (printState.get() == 2 || printState.get() == 3) {
                    return;
                }

                // 2.send start if not sent before
                PrintLogger.info("NiimbotPrinterTask", "startJob", "printPage");
                // Only state 0 sends the start instruction; state 1 continues an already started
                // job.
                if (printState.get() == 0) {
                    sendStartJob();
                }

                // 3.send all page data
                while (!task.isDone()) {
                    if (printState.get() != 1) {
                        break;
                    }
                    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "printPage", "send PageData begin");

                    // Order matters: page start, then height, then rows, then end page; a
                    // PrinterException at any step sets state 4 and skips the rest.
                    sendPageStart();
                    sendPageHeight(currentPageData);
                    sendPrintData(currentPageData);
                    sendEndPage();

                    // Progress is counted only after the end page succeeds, so a failed page is
                    // never reported as printed.
                    task.consumeOne();// 标记一页已完成
                    int total = task.getPageIndex();
                    int done = task.getProgress();
                    reportProgress(total, done);
                    //如果是设置的中断/暂停的页码时，进入该判断
                    if ((task.remain <= 0) && (printState.get() == 2)) {
                        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "startPrint", "pagePrintTask.remain is" + task.remain + "----print state is " + printState);
                        break;
                    }
                    try {
                        long WAIT_TIME = 10;
                        // wait releases stateLock for up to 10 ms, which lets cancelJob take it
                        // and change the state before the next copy.
                        stateLock.wait(WAIT_TIME);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "printPage", "send PageData end, state:" + printState.get());
                }

            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            handleException(e);
        }

        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "printPage", "end state:" + printState);
    }

    /**
     *
     * @param data 已处理过的图片数据
     * @param jobInfo 生成图片数据时的打印机参数
     * @param lastRotation 上一页的旋转角度
     * @return
     */
    @Override
    public Object generatePageData(String data, String jobInfo,int lastRotation) {

        // As in the Bitmap overload, any PrinterException sets state 3, goes to onError and makes
        // the method return null.
        try {
            try {
                // 解析打印参数
                JSONObject info = new JSONObject(jobInfo);
                JSONObject printInfo = info.getJSONObject("printerImageProcessingInfo");
                // Stored on the task; a missing key or bad JSON is turned into 6656 below.
                printQuantity = printInfo.getInt("printQuantity");
                double widthMm = printInfo.getDouble("width"), heightMm = printInfo.getDouble("height");
                if (widthMm <= 0 || heightMm <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                } else {
                    int status = 0;
                    // Orientation defaults to 0 when absent; anything other than 0, 90, 180 or 270
                    // gives 6400.
                    if (printInfo.has("orientation")) {
                        status = printInfo.getInt("orientation");
                    }
                    if (!(status == 0 || status == 90 || status == 180 || status == 270)) {
                        throw new JCPrinter.PrinterException(6400);
                    }
                    // Margins are validated and rewritten in pixels inside printInfo, so the
                    // library receives pixel values.
                    applyMargin(status, printInfo, widthMm, heightMm);
                    int[] cropParams = computeCropRect(lastRotation,status,mm2Pix(widthMm),mm2Pix(heightMm));
                    // The crop rectangle and dot density are added to printInfo, so the library
                    // receives them with the rest of the job JSON.
                    printInfo.put("imageCrop", new JSONArray(cropParams));
                    printInfo.put("printMultiple", getDotsPerMm());
                    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "SDK测试-开始生成数据，打印数据为:"+data+",打印机信息数据为:"+info.toString());
                    // The library returns pixels already processed; unlike the Bitmap path, no bit
                    // expansion follows here.
                    ImageParam printData = JcImageSdkApi.generatePrintData(data, info.toString());
                    if (printData == null || printData.data == null) {
                        throw new JCPrinter.PrinterException(6656);
                    }


                    int width = printData.width, height = printData.height;
                    PrintLogger.debug(BasePrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + height);
                    if (width > getMaxPrintWidth()) {
                        throw new JCPrinter.PrinterException(6147);
                    }
                    if (width <= 0 || height <= 0) {
                        throw new JCPrinter.PrinterException(6147);
                    }

                    // The library data goes to createPageData as is, with the size it reports.
                    PrintData pd = createPageData(printData.data, width, height, false, true);
                    pd.lengthMm = widthMm;
                    pd.widthMm = heightMm;
                    pd.status = status;
                    pd.data = printData.data;
                    return pd;
                }
            } catch (JSONException e) {
                // Any JSON failure, including a missing key, becomes 6656 and is then handled by
                // the outer catch.
                throw new JCPrinter.PrinterException(6656);
            }
        } catch (JCPrinter.PrinterException e){
            // Setting state 3 here makes a later printPage return without sending.
            printState.set(3);
            printCallback.onError(e.errorCode);
        }
        return null;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int mm2Pix(double mm) {
        // Rounds up unless the product is whole within 1e-10. With 8 dots per mm, 2.5 mm gives 20
        // and 2.51 mm (20.08) gives 21.
        double res = mm * getDotsPerMm();
        if (res - Math.floor(res) < 1e-10) {
            return (int)res;
        } else {
            return (int)res + 1;
        }
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    @Override
    public synchronized void commitData(PagePrintTask task, String jobInfo, String jobData) {
        // Only states 0, 1 and 5 accept data; in any other state the call returns without storing
        // the task.
        int state = printState.get();
        if (state == 0
                || state == 1
                || state == 5) {
            this.pagePrintTask = task;
            PrintLogger.debug(BasePrintTask.class.getSimpleName(), "commitData", "task is " + task.toString());
            this.jobData = jobData;
            // task.data must already be a PrintData, such as one returned by generatePageData.
            this.currentPageData = (PrintData)task.data;
            // 开始打印任务
            try {
                // Printing runs on the calling thread and holds this object's monitor, so
                // commitData calls run one after another.
                printPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void reportProgress(int total, int done) {
        // The Runnable reads printCallback when it runs on the main thread, not when it is posted;
        // the data map is always empty.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onProgress(total, done,new HashMap<String, Object>());
            }
        });
    }

    /**
     * Same as reportProgress but passes the caller's map through.
     */
    public void reportProgressWithData(int total, final int done, final HashMap<String, Object> data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onProgress(total, done,data);
            }
        });
    }

    @Override
    public void startJob(PrintCallback callback) {
        // Sends the start instruction right away on the already stored streams; a failure goes to
        // handleException rather than to the caller.
        printCallback = callback;
        DataSend.sCancelJob = false;
        try {
            sendStartJob();
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    @Override
    public void startJob(PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        // Resets pageIndex to 1 for the new job.
        pageIndex = 1;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.printCallback = callback;
        PrintLogger.info("NiimbotPrinterTask", "startJob", "inputStream:" + inputStream + "  this:" + this);
        DataSend.sCancelJob = false;    // 重置取消标志
        try {
            HeartBeatSwitch.getInstance().setEnabled(false); // 停止心跳
            // Only state 0 is set here; the start instruction is sent later by printPage.
            printState.set(0);
            PrintLogger.info("NiimbotPrinterTask", "startJob", "设置为PRINT_STATE_IDLE");
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    /**
     * Reset to 1 by startJob and returned by getPageIndex.
     */
    public int pageIndex = 1;

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        PrintLogger.debug(BasePrintTask.class.getSimpleName(), "cancelJob", "call method");
        // Set before taking stateLock, so the cancel flag is already set while printPage is still
        // sending the current page.
        DataSend.sCancelJob = true; // 设置取消标志
        pagePrintTask = null;
        // Waits for printPage to release the lock, at the latest during its 10 ms wait between
        // copies.
        synchronized (stateLock) {
            // State 3 makes printPage's loop stop at its next state check and makes endJob skip a
            // second end instruction; in state 6 the method returns at once, without turning the
            // heartbeat back on.
            if (printState.get() != 6) { // 未结束时发送结束指令
                printState.set(3);
                sendEndJob();
            } else {
                return true;
            }
        }

        HeartBeatSwitch.getInstance().setEnabled(true); // 开始心跳
        return true;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {

        try {
            // Streams already stored by startJob take precedence over the ones passed in.
            if(this.outputStream == null ){
                this.outputStream = outputStream;
            }

            if (this.inputStream == null) {
                this.inputStream = inputStream;
            }

            int state = printState.get();
            // The end instruction is skipped in state 6 and in state 3, where cancelJob has
            // already sent it; a false result from sendEndJob still leads to true here, since that
            // failure has gone to the callback.
            if (state != 6 && state != 3) {
                sendEndJob();
            }
            // Returning to 0 lets commitData accept data again.
            printState.set(0);
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
            return false;
        } finally {
            // Runs on success and failure, so the heartbeat is always turned back on.
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return true;
    }

    public void handleException(JCPrinter.PrinterException e) {
        PrintLogger.logException(BasePrintTask.class.getSimpleName(), "handleException", e);
        LogFileUtils.w("JCPrinterSDK", Log.getStackTraceString(e));
        // The error reaches the callback only when one is set, the state is not 3 and the code is
        // not in getIgnoredErrors; the log entries are written in every case.
        if (printCallback != null && !isPaused() && !getIgnoredErrors().contains(e.errorCode)) {
            printCallback.onError(e.errorCode);
        }
    }

    // 默认忽略错误码
    public HashSet<Integer> getIgnoredErrors() {
        // Returns a new empty set on each call, so no code is ignored unless a subclass overrides
        // this.
        return new HashSet<Integer>();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        // Derived from printState being 3, not from the paused field that setPaused writes.
        return printState.get() == 3;
    }

    /**
     * 创建pagedata用来下发数据
     * @param data
     * @param width
     * @param height
     * @param printerCompress
     * @param printerDuplicate
     * @return
     */
    public PrintData createPageData(byte[] data, int width, int height, boolean printerCompress, boolean printerDuplicate) {
        // Rows are grouped 200 to a page, matching segmentHeight's default, and limited to the
        // subclass's maximum dot width.
        return PageDataBuilder.build(data, width, height, 200,getMaxPrintWidth(), printerCompress, printerDuplicate);
    }
}
