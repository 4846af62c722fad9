/*
 * Contract for one print protocol. A job starts with a PrintCallback, receives PagePrintTask pages
 * through commitData, and ends with endJob or cancelJob, which return whether they succeeded. The
 * three generatePageData overloads build page data from layout JSON, a Bitmap or raw bytes, and
 * return it as Object.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import android.graphics.Bitmap;

import com.melbebex.www.jcprintersdk.PagePrintTask;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印任务接口，每种打印机协议一个实现
 */
public interface PrintTask {

    void setTotalQuantityOfPrints(int totalQuantityOfPrints);

    void startJob(PrintCallback printCallback);

    void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream);

    /**
     * Takes the output stream before the input stream, the reverse of the startJob overload.
     */
    boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    void commitData(PagePrintTask pagePrintTask, String softwareVersion, String hardwareVersion);

    /**
     * 由排版 json 和打印参数生成页数据
     */
    Object generatePageData(String data, String printerImageProcessingInfo, int lastRotation);

    Object generatePageData(int rotation, Bitmap bitmap, int width, int height, int density, int top, int bottom, int left, int right);

    /**
     * The margins come in the order top, left, bottom, right, unlike the Bitmap overload, and
     * density comes last.
     */
    Object generatePageData(int rotation, byte[] data, int width, int height, int top, int left, int bottom, int right, int density);

    int getPageIndex();

    PagePrintTask getPagePrintTask();

    int mm2Pix(double mm);
}
