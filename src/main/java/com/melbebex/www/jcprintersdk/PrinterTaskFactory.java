/*
 * Picks driver parts by model type: type 1 gets the shared label task, type 2 the shared B32V3
 * task and any other value the B32 task. The info getter and setter are new objects on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterTaskFactory extends PrinterDriver {

    public PrinterTaskFactory(int taskType) {
        this.modelType = taskType;
    }

    @Override
    public PrintTask getPrintTask() {
        PrintTask printTask = null;
        if (modelType == 1) {
            printTask = LabelPrintTask.getInstance();
        } else if (modelType == 2) {
            printTask = B32V3PrintTask.getInstance();
        } else {
            printTask = B32PrintTask.getInstance();
        }

        return printTask;
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new PrinterInfoQuery();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        // The setter returned is SettingsInstructionSender, not PrinterSettings.
        return new SettingsInstructionSender();
    }

}
