/*
 * Shared print task on ProtocolV3PrinterTask with a maximum print width of 96 and 8 dots per mm,
 * created lazily with double-checked locking.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * 热敏打印
 */

public class ThermalPrintTask extends ProtocolV3PrinterTask {

    public static volatile ThermalPrintTask instance = null;

    public static ThermalPrintTask getInstance() {
        if (instance == null) {
            synchronized (ThermalPrintTask.class) {
                if (instance == null) {
                    instance = new ThermalPrintTask();
                }
            }
        }

        return instance;
    }

    @Override
    public int[] computeCropRect(int printDirection, int length, double topOffset, double bottomOffset) {

        // Both ends are trimmed by the same getTrimming amount. For example, a cut of 12 gives {0,
        // 12, 0, 12}, and a cut of zero or less gives all zeros.
        int cut = BitmapFileUtils.getTrimming(length, (int) topOffset, (int) bottomOffset, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        if (cut > 0) {
            return new int[]{0, cut, 0, cut};
        }

        return new int[]{0, 0, 0, 0};
    }

    @Override
    public int getMaxPrintWidth() {
        return 96;
    }

    @Override
    public float getDotsPerMm() {
        return 8f;
    }
}
