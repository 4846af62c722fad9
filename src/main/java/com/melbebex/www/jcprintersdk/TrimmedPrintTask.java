/*
 * Protocol V3 print task, created lazily as one shared object. Its crop takes the
 * BitmapFileUtils.getTrimming result, computed with 96 as the maximum print width, from entries 1
 * and 3 of the crop array; zero or a negative trim gives no crop. Its resolution is 8 dots per mm.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class TrimmedPrintTask extends ProtocolV3PrinterTask {

    public static volatile TrimmedPrintTask instance;

    public static TrimmedPrintTask getInstance() {
        if (instance == null) {
            synchronized (TrimmedPrintTask.class) {
                if (instance == null) {
                    instance = new TrimmedPrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int printAreaHorizontalOffset, int widthPx, double widthMm, double heightMm) {
        // Millimetre sizes are truncated to int, so 39.9 mm is passed as 39.
        int trim = BitmapFileUtils.getTrimming(widthPx, (int) widthMm,
                (int) heightMm, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        return trim > 0 ?
                new int[]{0, trim, 0, trim} :
                new int[]{0, 0, 0, 0};
    }

    @Override
    public int getMaxPrintWidth() {
        return 96;
    }

    @Override
    public float getDotsPerMm() {
        return 8;
    }
}
