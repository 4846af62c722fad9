/*
 * Creates one SingletonPrintTaskFactory lazily with double-checked locking on
 * RightTrimPageTask.class, and returns it typed as its parent RightTrimPageTask.
 */
package com.melbebex.www.jcprintersdk;

public class SingletonPrintTaskFactory extends RightTrimPageTask {

    public static volatile SingletonPrintTaskFactory instance;
    public static RightTrimPageTask getInstance() {
        if (instance == null) {
            synchronized (RightTrimPageTask.class) {
                if (instance == null) {
                    instance = new SingletonPrintTaskFactory();

                }
            }
        }
        return instance;
    }
}
