/*
 * Singleton print task on B16NewPrintTask that trims the same amount from two sides of a page
 * image and sends the page index and count before the page. computeCropRect gets the trim size
 * from BitmapFileUtils within a 192-dot width limit. sendPageHeight stops the job with an
 * exception when the page-size send fails.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class BothSidesTrimPageTask extends B16NewPrintTask {

    public static volatile BothSidesTrimPageTask instance;

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once an
     * instance has been published.
     */
    public static BothSidesTrimPageTask getInstance() {
        if (instance == null) {
            synchronized (BothSidesTrimPageTask.class) {
                if (instance == null) {
                    instance = new BothSidesTrimPageTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageHeight(PrintData printData) {
        int result = DataSend.sendPageSize(printData.pageIndex, printData.pageCount, outputStream, inputStream, printCallback);
        if (result != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    public int[] computeCropRect(int mode, int height, double density, double multiple) {
        // density and multiple are truncated to int, so 8.7 becomes 8. A crop of 12 gives {0, 12,
        // 0, 12}; zero or a negative value gives all zeros.
        int crop = BitmapFileUtils.getTrimming(height, (int) density, (int) multiple, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        if (crop > 0) {
            return new int[]{0, crop, 0, crop};
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }

    @Override
    public int getMaxPrintWidth() {
        return 192;
    }
}
