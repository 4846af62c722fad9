/*
 * Adapts the LPAPI printing library to PrinterDriver. The constructor builds an LPAPI instance
 * around a callback object and wraps it in a DetongPrintTask, which is what getPrintTask returns;
 * the info getter and setter are null. LPAPI events come back through lpapiCallback. A connection
 * sets the task's dpi from the device and reports the address to the Callback. A disconnection
 * either notifies the Callback or just resets connectionState, then fails the task as cancelled.
 * Print progress maps to onPrintSuccess or handleException. The static accessors read fields of a
 * given instance; the anonymous callback uses them to reach the outer object.
 */
package com.melbebex.www.jcprintersdk;

import android.os.Looper;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class LpapiPrinter extends PrinterDriver {

    public LPAPI lpapi;
    /**
     * 打印结果/状态回调接口
     */

    public LPAPI.Callback lpapiCallback;
    /**
     * Created together with lpapi in initLpapi and reused for every print. The event handlers
     * dereference it without a null check.
     */
    public DetongPrintTask printTask;
    /**
     * Can be replaced through setCallback. Every use in the event handlers checks it for null
     * first.
     */
    public Callback callback;


    public LpapiPrinter(Callback mCallback) {
        this.callback = mCallback;
        initLpapi();
    }

    public static LPAPI getLpapiOf(LpapiPrinter printer) {
        return printer.lpapi;
    }

    public static DetongPrintTask getPrintTaskOf(LpapiPrinter printer) {
        return printer.printTask;
    }

    public static Callback getCallbackOf(LpapiPrinter printer) {
        return printer.callback;
    }

    public void setCallback(Callback mCallback) {
        this.callback = mCallback;
    }

    public LPAPI getLpapi() {
        return this.lpapi;
    }

    public final void initLpapi() {
        this.lpapiCallback = new LPAPI.Callback() {

            /**
             * 打印机状态变化的事件
             */

            @Override
            public void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState ps) {

                switch (ps) {
                    case Connected: {
                        //打印机连接成功了
                        IDzPrinter.PrinterInfo info = getLpapi().getPrinterInfo();
                        // 203 dpi maps to setDpi(8) and 300 dpi to setDpi(12). Any other dpi
                        // leaves the task's previous setting unchanged.
                        int dpi = info.deviceDPI;
                        String deviceAddress = info.deviceAddress;

                        if (203 == dpi) {
                            getPrintTaskOf(LpapiPrinter.this).setDpi(8);
                        } else if (300 == dpi) {
                            getPrintTaskOf(LpapiPrinter.this).setDpi(12);
                        }

                        if (getCallbackOf(LpapiPrinter.this) != null) {
                            getCallbackOf(LpapiPrinter.this).onConnectSuccess(deviceAddress);
                        }

                        break;
                    }
                    // Connected2 is handled exactly like Connected.
                    case Connected2: {
                        //打印机连接成功了
                        IDzPrinter.PrinterInfo info = getLpapi().getPrinterInfo();
                        int dpi = info.deviceDPI;
                        String deviceAddress = info.deviceAddress;

                        if (203 == dpi) {
                            getPrintTaskOf(LpapiPrinter.this).setDpi(8);
                        } else if (300 == dpi) {
                            getPrintTaskOf(LpapiPrinter.this).setDpi(12);
                        }

                        if (getCallbackOf(LpapiPrinter.this) != null) {
                            getCallbackOf(LpapiPrinter.this).onConnectSuccess(deviceAddress);
                        }

                        break;
                    }
                    case Disconnected:
                        //打印机连接断开了
                        if (PrinterConstants.connectionState == 0) {
                            if (getCallbackOf(LpapiPrinter.this) != null) {
                                getCallbackOf(LpapiPrinter.this).onDisConnect();
                            }
                        } else {
                            PrinterConstants.connectionState = 0;
                        }
                        PrintLogger.info("DetongFactory", "keepConnectionInBackground", "detong\u65ad\u5f00\u8fde\u63a5");
                        getPrintTaskOf(LpapiPrinter.this).handleException(IDzPrinter.PrintFailReason.Cancelled);
                        break;
                    default:
                        break;
                }
            }

            /**
             * 打印机扫描的事件
             */

            @Override
            public void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterInfo info) {

            }

            /**
             * 打印进度回调
             */

            @Override
            public void onPrintProgress(IDzPrinter.PrinterAddress address, Object userData, IDzPrinter.PrintProgress progress, Object data) {

                // Only Success and Failed are acted on. For Failed, data is passed unchanged to
                // handleException.
                switch (progress) {
                    case Success:
                        //打印成功
                        getPrintTaskOf(LpapiPrinter.this).onPrintSuccess();
                        break;
                    case Failed:
                        //打印失败,data为PrintFailReason打印失败的原因
                        getPrintTaskOf(LpapiPrinter.this).handleException(data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgressInfo(IDzPrinter.ProgressInfo pi, Object data) {

            }

        };

        // Looper.prepare is only called when the thread has none, since calling it twice on one
        // thread throws. lpapi and printTask are assigned in finally, so both are set even if
        // prepare fails.
        try {

            // 当前线程没有Looper时先准备一个
            if(Looper.myLooper() == null) {
                Looper.prepare();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.lpapi = LPAPI.Factory.createInstance(this.lpapiCallback);
            this.printTask = new DetongPrintTask(this.lpapi);
        }
    }

    @Override
    public PrintTask getPrintTask() {
        return this.printTask;
    }

    /**
     * Neither an info getter nor an info setter is provided; both methods return null.
     */
    @Override
    public PrinterInfoGetter getInfoGetter() {
        return null;
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return null;
    }
}
