/*
 * Singleton TrimmedPrintTask that trims only from the right edge, asking BitmapFileUtils for the
 * amount within this task's maximum print width.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class RightTrimStrategy extends TrimmedPrintTask {

    public static volatile RightTrimStrategy instance;

    public static RightTrimStrategy getInstance() {
        if (instance == null) {
            synchronized (RightTrimStrategy.class) {
                if (instance == null) {
                    instance = new RightTrimStrategy();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int mode, int height, double density, double multiple) {
        // A positive crop goes into the fourth slot, so 20 gives {0, 0, 0, 20}. Zero or a negative
        // value gives all zeros, so nothing is trimmed.
        int crop = BitmapFileUtils.getTrimming(height, (int) density, (int) multiple, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxPrintWidth());
        if (crop > 0) {
            return new int[]{0, 0, 0, crop};
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }
}
