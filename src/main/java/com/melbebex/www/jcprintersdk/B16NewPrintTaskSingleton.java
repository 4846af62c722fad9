package com.melbebex.www.jcprintersdk;

/**
 * Holds its own lazily created object in instance. It is a different object from the one returned
 * by B16NewPrintTask.getInstance().
 */
public class B16NewPrintTaskSingleton extends B16NewPrintTask {

    public static volatile B16NewPrintTaskSingleton instance;

    public static B16NewPrintTaskSingleton getInstance() {
        if (instance == null) {
            synchronized (B16NewPrintTaskSingleton.class) {
                if (instance == null) {
                    instance = new B16NewPrintTaskSingleton();
                }
            }
        }
        return instance;
    }

}
