package com.melbebex.www.jcprintersdk;

/**
 * 基础打印
 */

public class BasicPrintTask extends TrimmedPrintTask {

    public static volatile BasicPrintTask instance9;

    /**
     * Lazily created shared instance; it adds nothing to TrimmedPrintTask.
     */
    public static BasicPrintTask getInstance9() {
        if (instance9 == null) {
            synchronized (BasicPrintTask.class) {
                if (instance9 == null) {
                    instance9 = new BasicPrintTask();
                }
            }
        }
        return instance9;
    }
}
