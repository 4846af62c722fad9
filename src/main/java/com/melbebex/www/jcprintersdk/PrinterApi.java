/*
 * Facade over one JCPrinter that exposes connection, settings, status queries and a print job
 * lifecycle to the app, with most methods forwarding to jcPrinter and returning its result. A job
 * runs as startJob, then commitData, then endJob or cancelJob. startJob creates the static
 * executor and runs the job start on it. commitData refuses once that executor is missing or shut
 * down. endJob and cancelJob wait on work submitted to that same executor and then shut it down.
 */
package com.melbebex.www.jcprintersdk;

import android.app.Application;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterApi {

    /**
     * Instance created by getInstance; later calls return it unchanged.
     */
    private static PrinterApi api;
    public final JCPrinter jcPrinter;
    private int pageIndex;
    /**
     * Set by startJob for each job and shut down by endJob or cancelJob. It is static, so every
     * PrinterApi object sees the same job executor.
     */
    public static ExecutorService executorService;

    public PrinterApi(Callback callback) {
        jcPrinter = new JCPrinter(callback);
    }

    /**
     * Only the callback from the first call is used and later callbacks are ignored; setCallBack
     * replaces it afterwards.
     */
    public static PrinterApi getInstance(Callback callback) {
        if (api == null) {
            synchronized (PrinterApi.class) {
                if (api == null) {
                    api = new PrinterApi(callback);
                }
            }
        }
        return api;
    }

    public static void setLog(boolean enable) {
        LogFileUtils.logSwitch(enable);
    }

    public int openPrinterByAddress(String bluetoothAddr) {
        return jcPrinter.connect(bluetoothAddr);
    }

    /**
     * Forwards the total print count to jcPrinter.setTotalQuantity.
     */
    public void setTotalQuantityOfPrints(int quantityOfPrints) {
        jcPrinter.setTotalQuantity(quantityOfPrints);
    }

    public int initImageProcessingDefault(String dir, String file) {
        return jcPrinter.initImageProcessing(dir, file);
    }

    public String getPrinterSn() {
        return jcPrinter.getDeviceName();
    }

    public String getPrinterBluetoothAddress() {
        return jcPrinter.getPrinterAddress();
    }

    public float getMultiple() {
        return jcPrinter.getPrinterResolution();
    }

    public int getPrinterMode() {
        return jcPrinter.getPrintMode();
    }

    public int setPrinterMode(int printMode) {
        return jcPrinter.setPrintMode(printMode);
    }

    public int getPrinterDensity() {
        return jcPrinter.getPrinterDensity();
    }

    public int getPrinterType() {
        return jcPrinter.getModelCode();
    }

    public int getAutoShutDownTime() {
        return jcPrinter.getAutoShutDownTime();
    }

    public int getLabelType() {
        return jcPrinter.getLabelType();
    }

    public int getPrinterArea() {
        return jcPrinter.getAreaCode();
    }

    public int getPrinterLanguage() {
        return jcPrinter.getLanguage();
    }

    public int setPrintLanguage(int printLanguage) {
        return jcPrinter.setLanguage(printLanguage);
    }

    public int setPrinterDensity(int density) {
        return jcPrinter.setPrinterDensity(density);
    }

    public int getPrinterElectricity() {
        return jcPrinter.getElectricity();
    }

    public HashMap getPrinterRfidParameter() {
        return jcPrinter.getRfidParameters();
    }

    public HashMap getPrinterRfidSuccessTimes() {
        return jcPrinter.getRfidSuccessTimes();
    }

    public List<HashMap> getPrinterRfidParameters() {
        return jcPrinter.getRfidParameterList();
    }

    public int setVolumeLevel(int level) {
        return jcPrinter.setVolumeLevel(level);
    }

    public int setPrinterAutoShutdownTime(int time) {
        return jcPrinter.setAutoShutDownTime(time);
    }

    /**
     * 设置打印机速度
     */
    public int setPrinterSpeed(int printSpeed) {
        return jcPrinter.setPrinterSpeed(printSpeed);
    }

    public int getPrinterSpeed() {
        return jcPrinter.getPrinterSpeed();
    }

    public int setPrinterReset() {
        return jcPrinter.resetPrinter();
    }

    public int setPositioningCalibration(int type) {
        return jcPrinter.setPositioningCalibration(type);
    }

    /**
     * 设置标签type
     */
    public int setLabelType(int labelType) {
        return jcPrinter.setLabelTypeSafe(labelType);
    }


    public int setLabelMaterial(int materialCode) {
        return jcPrinter.setMaterial(materialCode);
    }

    public void startJob(int density, int labelType, int printMode, PrintCallback printCallback) {
        PrintLogger.info(PrinterApi.class.getSimpleName(), "startJob", "SDK测试-进入方法");
        // Each call creates a new executor under a unique random name and overwrites the static
        // field with it.
        executorService = ThreadUtil.getSingleThreadPool("API-" + UUID.randomUUID().toString());
        executorService.execute(() -> {
            // pageIndex restarts at 1 on the executor thread, before the job start is sent.
            pageIndex = 1;
            try {
                jcPrinter.startJob(density, labelType, printMode, true, printCallback);
            } catch (NullPointerException e) {
                PrintLogger.error(PrinterApi.class.getSimpleName(), "startJob", "something is null, maybe it is disconnected");
                printCallback.onError(23, 3);
            }
        });
    }

    public boolean cancelJob() {
        PrintLogger.debug(PrinterApi.class.getSimpleName(), "cancelJob", "begin");
        try {
            Callable<Boolean> c = new Callable<Boolean>() {
                public Boolean call() {
                    return jcPrinter.cancelPrint();
                }
            };
            // invokeAny runs cancelPrint on the job executor and waits up to 30000 ms, so the
            // cancel queues behind any work already submitted there.
            return executorService.invokeAny(Collections.singletonList(c), 30000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            PrintLogger.logException(PrinterApi.class.getSimpleName(), "cancelJob", e);
            jcPrinter.resetPrintState();
        } finally {
            // The executor is shut down on every path, so a later commitData is refused until
            // startJob runs again.
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }
        PrintLogger.debug(PrinterApi.class.getSimpleName(), "cancelJob", "end");
        return false;
    }

    public boolean endJob() {
        PrintLogger.info(PrinterApi.class.getSimpleName(), "endJob", "call method");
        try {
            Callable<Boolean> c = new Callable<Boolean>() {
                public Boolean call() {
                    return jcPrinter.endPrint();
                }
            };
            // Waits up to 14 seconds for endPrint on the job executor. A timeout, an interruption,
            // a rejection or a failing endPrint returns false.
            return executorService.invokeAny(Collections.singletonList(c), 14L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException | RejectedExecutionException e) {
            PrintLogger.logException(PrinterApi.class.getSimpleName(), "endJob", e);
            return false;
        } finally {
            if (!executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        }
    }

    public void commitData(List<String> bitmapList, List<String> dataList) {
        PrintLogger.info(PrinterApi.class.getSimpleName(), "commitData", "SDK-进入提交数据方法");
        // Without a running executor from startJob there is no job to add to, so the data is
        // dropped after logging.
        if (executorService == null || executorService.isShutdown()) {
            PrintLogger.error(PrinterApi.class.getSimpleName(), "pausePrint", "failed to pause cause of not startjob");
            return;
        }
        ArrayList<String> epcList = new ArrayList<>();
        // Builds one EPC string for each parsed entry: the epc value of its
        // printerImageProcessingInfo object, or an empty string when that key is absent. For
        // example, one entry with epc "A1" and one without an epc give ["A1", ""]. epcList lines
        // up index for index with dataList only when every entry parses.
        for (String data : dataList) {
            // entries that cannot be parsed add nothing to the EPC list
            try {
                JSONObject printerImageProcessingInfo = new JSONObject(data).getJSONObject("printerImageProcessingInfo");
                if (printerImageProcessingInfo == null) {
                    continue;
                }
                if (printerImageProcessingInfo.has("epc")) {
                    epcList.add(printerImageProcessingInfo.getString("epc"));
                } else {
                    epcList.add("");
                }
            } catch (JSONException e) {
            }
        }
        PrintLogger.info(PrinterApi.class.getSimpleName(), "commitData", "SDK测试-线程池调用");
        // Runs on the caller's thread rather than the job executor, and passes on the bitmaps, the
        // raw data and the derived EPCs.
        this.jcPrinter.commitData(bitmapList, dataList, epcList);
    }

    public boolean init(Application application) {
        // Copies fonts using the application context and returns jcPrinter's success flag.
        return jcPrinter.copyFonts(application);
    }

    public void close() {
        // Log output is flushed before the printer connection is closed.
        LogFileUtils.flush();
        jcPrinter.close();
    }

    public int isConnection() {
        return jcPrinter.checkConnectStatus();
    }

    public void setIsBackground(boolean flag) {
        // The background flag is passed to the printer as its paused state.
        jcPrinter.setPaused(flag);
    }

    public void setCallBack(Callback callback) {
        jcPrinter.setCallback(callback);
    }

    public int checkQrcodeContent(String content, int widthSmall) {
        return jcPrinter.checkQrcodeFormat(content, widthSmall);
    }

    public int checkBarcodeContent(String content, int widthSmall) {
        return jcPrinter.checkBarcodeFormat(content, widthSmall);
    }

    public boolean isSupportRFID() {
        return jcPrinter.isSupportRfid();
    }
}
