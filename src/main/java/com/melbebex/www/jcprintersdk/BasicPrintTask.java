/*
 * Lazily creates one shared BasicPrintTask that keeps all of TrimmedPrintTask's behaviour.
 * Double-checked locking on the volatile field stops two concurrent first calls from building two
 * instances.
 */
package com.melbebex.www.jcprintersdk;

/**
 * 基础打印
 */

public class BasicPrintTask extends TrimmedPrintTask {

    public static volatile BasicPrintTask instance;

    public static BasicPrintTask getInstance() {
        if (instance == null) {
            synchronized (BasicPrintTask.class) {
                if (instance == null) {
                    instance = new BasicPrintTask();
                }
            }
        }
        return instance;
    }
}
