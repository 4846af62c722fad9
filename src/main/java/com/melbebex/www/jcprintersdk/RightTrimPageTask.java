/*
 * Print task on BasePrintTask that trims from the right edge, opens each page with a page-start
 * instruction and works at 8 dots per mm within a 384-dot width limit. computeCropRect combines
 * the right-side trim with a width derived from the scale mode.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.util.ArrayList;

public class RightTrimPageTask extends BasePrintTask {

    public RightTrimPageTask() {
        new ArrayList<>();
    }

    @Override
    public void sendPageStart() {
        // A non-zero reply sets printState to 4 before throwing, so the state records the failure
        // even though the exception aborts the page.
        int result = DataSend.printPageStartInstructionSend(outputStream, inputStream, 16, printCallback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        } else {
            PrintLogger.info("B21PrintTask", "sendPageStart", "页开始成功");
        }
    }

    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }

    /**
     * Mode 2 gives 1.0 and every other mode gives 0.0. computeCropRect converts that value with
     * mm2Pix into the third slot of the crop array.
     */
    public double getScale(int scaleMode) {
        if (scaleMode == 2) {
            return 1.0;
        }
        return 0.0;
    }

    @Override
    public int[] computeCropRect(int mode, int height, double density, double multiple) {
        int crop = BitmapFileUtils.getTrimming(height, (int) density, (int) multiple, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxPrintWidth());
        int bitmapWidth = mm2Pix(getScale(mode));
        // crop is used as returned, including zero or negative values, where RightTrimStrategy
        // replaces them with 0.
        return new int[]{0, 0, bitmapWidth, crop};
    }

    @Override
    public int getMaxPrintWidth() {
        return 384;
    }

    /**
     * The quantity is ignored by this task.
     */
    @Override
    public void setTotalQuantityOfPrints(int quantityOfPrints) {

    }
}
