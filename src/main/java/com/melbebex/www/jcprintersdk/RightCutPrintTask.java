/*
 * Print steps for a model that trims the image on the right only. computeCropRect asks
 * BitmapFileUtils for the right-side trim against a 576-dot width and checks the image covers the
 * label type's margin. The other steps come from B21PrintTask.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * 右切打印步骤
 */
public class RightCutPrintTask extends B21PrintTask {

    public static volatile RightCutPrintTask instance;

    public static RightCutPrintTask getInstance() {
        if (instance == null) {
            synchronized (RightCutPrintTask.class) {
                if (instance == null) {
                    instance = new RightCutPrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int labelType, int labelRotate, double imgWidth, double imgHeight) {
        int distance = BitmapFileUtils.getTrimming(labelRotate, (int) imgWidth, (int) imgHeight, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxPrintWidth());
        double mm = mmForType(labelType);
        // At rotation 90 or 270 the width is checked and fails with 6148; otherwise the height is
        // checked and fails with 6145. labelType 2 requires mm2Pix(6.0), and other types require
        // mm2Pix(0).
        if (labelRotate == 90 || labelRotate == 270) {
            if (imgWidth < mm2Pix(mm)) {
                throw new JCPrinter.PrinterException(6148);
            }

        } else {
            if (imgHeight < mm2Pix(mm)) {
                throw new JCPrinter.PrinterException(6145);
            }
        }
        // The margin goes in the first slot and the trim in the fourth, and the middle two are
        // always 0.
        return new int[]{mm2Pix(mm), 0, 0, distance};
    }

    public double mmForType(int labelType) {
        if (labelType == 2) {
            return 6.0;
        } else {
            return 0;
        }
    }

    @Override
    public int getMaxPrintWidth() {
        return 576;
    }

    @Override
    public float getDotsPerMm() {
        // At 8 dots per mm, the 576 from getMaxPrintWidth is 72 mm.
        return 8.0F;
    }
}
