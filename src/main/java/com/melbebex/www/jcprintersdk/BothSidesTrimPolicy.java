/*
 * Gives D11PrintTask the same both-sides trimming and page-size sending as BothSidesTrimPageTask.
 * Its singleton lives in D11PrintTask.instance, so the parent's slot and this getInstance share
 * one object.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class BothSidesTrimPolicy extends D11PrintTask {

    /**
     * Returns whatever D11PrintTask.instance already holds. Only when that slot is empty does it
     * create a BothSidesTrimPolicy, so an instance of another D11PrintTask type set earlier is
     * returned as it is.
     */
    public static D11PrintTask getInstance() {
        if (D11PrintTask.instance == null) {
            synchronized (BothSidesTrimPolicy.class) {
                if (D11PrintTask.instance == null) {
                    D11PrintTask.instance = new BothSidesTrimPolicy();
                }
            }
        }
        return D11PrintTask.instance;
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
        // With a crop of 0 or below, no side is trimmed. Otherwise the second and fourth slots
        // both carry the crop.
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
