package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterTaskFactory extends PrinterDriver {

    public PrinterTaskFactory(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public PrintTask createPrintTask() {
        // taskType 1 gives LabelPrintTask and 2 gives B32V3PrintTask; every other value falls
        // through to B32PrintTask. The info getter and setter are new objects on each call.
        PrintTask printTask = null;
        if (taskType == 1) {
            printTask = LabelPrintTask.getInstance();
        } else if (taskType == 2) {
            printTask = B32V3PrintTask.getInstance();
        } else {
            printTask = B32PrintTask.getInstance();
        }

        return printTask;
    }

    @Override
    public PrinterInfoGetter createInfoGetter() {
        return new B32PrinterInfoQuery();
    }

    @Override
    public PrinterInfoSetter createInfoSetter() {
        return new B32PrinterSettings();
    }

}
