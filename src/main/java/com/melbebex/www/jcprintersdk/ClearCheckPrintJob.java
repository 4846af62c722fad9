/*
 * A lazily created single instance of a B16NewPrintTask variant that runs the allowPrintClear
 * check before printing; it asks the printer only for version 3 or above.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ClearCheckPrintJob extends B16NewPrintTask {
    public static volatile ClearCheckPrintJob instance;

    public ClearCheckPrintJob(){
        new ArrayList<>();
    }

    /**
     * Double-checked locking; volatile on instance lets threads that skip the lock see a fully
     * built object.
     */
    public static ClearCheckPrintJob getInstance() {
        if (instance == null) {
            synchronized (ClearCheckPrintJob.class) {
                if (instance == null) {
                    instance = new ClearCheckPrintJob();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Resets pageIndex to 1 before the parent ends the job.
        pageIndex = 1;
        return super.endJob(outputStream, inputStream, callback);
    }

    /**
     * 开始打印任务前的校验
     */
    @Override
    public void validatePrintParams() {
        // jobData is passed as the version string. Only -3 and -1 abort the job; any other code
        // lets printing go on.
        int statusCode =
                allowPrintClear(jobData,
                        outputStream,
                        inputStream,
                        printCallback);
        if (statusCode == -3 || statusCode == -1) {
            throw new JCPrinter.PrinterException(statusCode);
        }
    }

    @Override
    public int allowPrintClear(String softVersion, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // A version below 3 skips the exchange and reports 0. A non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        if (Double.parseDouble(softVersion) >= 3) {
            return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
        }
        return 0;
    }

}
