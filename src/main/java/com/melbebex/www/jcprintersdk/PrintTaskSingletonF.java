/*
 * Print task for a printer with a 192-dot head at 8 dots per mm, which gives a 24 mm print width.
 * It is reached through a lazily created instance. Crops are trimmed at both ends like the other
 * tasks, but with zero at both width positions.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class PrintTaskSingletonF extends ProtocolV3PrinterTask {
    public static volatile PrintTaskSingletonF instance;

    public static PrintTaskSingletonF getInstance() {
        if (instance == null) {
            // Double-checked locking works here only because instance is volatile.
            synchronized (PrintTaskSingletonF.class) {
                if (instance == null) {
                    instance = new PrintTaskSingletonF();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCropRect(int pageIndex, int cuttingHeight, double reserved1, double reserved2){
        // 统一为两端切纸
        int startHeight = BitmapFileUtils.getTrimming(cuttingHeight, (int) reserved1, (int) reserved2
                , BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
        if (startHeight > 0) {
            // Unlike ContinuousLabelConfig, positions 0 and 2 are both 0; only the trim is filled
            // in.
            return new int[]{0, startHeight,0, startHeight};
        }else {
            return new int[]{0, 0, 0,0};
        }
    }

    @Override
    public int getMaxPrintWidth() {
        return 192;
    }


    @Override
    public float getDotsPerMm() {
        return 8;
    }


}
