/*
 * Drives one label printer over one of three transports chosen in connect(): an LpapiPrinter for
 * Bluetooth names matching its patterns (printerType 99), a BluetoothPrinterSdk for names like
 * "B3_1234" (printerType 52993), or a SocketConnection whose handshake in verifyConnection picks a
 * protocol index, a type code and a PrinterDriver. Many query and setting methods share one shape:
 * they return -3 for the two legacy types and -1 without a driver or link; otherwise they turn the
 * heartbeat switch off, exchange bytes over the connection's streams and turn it back on. Printing
 * starts with startJob, then commitData queues pages into the inner PrintQueue, whose
 * single-thread executor feeds the driver's PrintTask; endPrint or cancelPrint finishes the job.
 * printerType, printerInfo, labelWidth and printJobRunner are static and shared by every instance,
 * and printState coordinates the caller, the print loop and the error callbacks.
 */
package com.melbebex.www.jcprintersdk.printer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.BasePrintTask;
import com.melbebex.www.jcprintersdk.BluetoothPageJob;
import com.melbebex.www.jcprintersdk.BluetoothPrinterSdk;
import com.melbebex.www.jcprintersdk.DetongPrintTask;
import com.melbebex.www.jcprintersdk.HeartBeatSwitch;
import com.melbebex.www.jcprintersdk.LpapiPrinter;
import com.melbebex.www.jcprintersdk.PagePrintTask;
import com.melbebex.www.jcprintersdk.PrintJobRunner;
import com.melbebex.www.jcprintersdk.PrintLogger;
import com.melbebex.www.jcprintersdk.PrinterConnection;
import com.melbebex.www.jcprintersdk.PrinterConstants;
import com.melbebex.www.jcprintersdk.PrinterDriver;
import com.melbebex.www.jcprintersdk.PrinterModelSdk;
import com.melbebex.www.jcprintersdk.PrinterDriverModel1792;
import com.melbebex.www.jcprintersdk.PrinterTaskFactory;
import com.melbebex.www.jcprintersdk.PrinterModelFactory;
import com.melbebex.www.jcprintersdk.BasePrinterFactory;
import com.melbebex.www.jcprintersdk.SimplePrinterModelConfig;
import com.melbebex.www.jcprintersdk.ModelPrinterFactory;
import com.melbebex.www.jcprintersdk.PrinterFactory2;
import com.melbebex.www.jcprintersdk.PrinterModelConfig;
import com.melbebex.www.jcprintersdk.D11PrinterFactory;
import com.melbebex.www.jcprintersdk.PrinterFactory4;
import com.melbebex.www.jcprintersdk.PrinterFactory;
import com.melbebex.www.jcprintersdk.PrinterDriverModel775;
import com.melbebex.www.jcprintersdk.ProtocolV3PrinterTask;
import com.melbebex.www.jcprintersdk.SocketConnection;
import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.NeedDataCallBack;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.melbebex.www.jcprintersdk.util.FileUtil;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JCPrinter {

    /**
     * Bluetooth MAC passed to connect. closeCurrentPrinter, close and resetState clear it to "",
     * and connect compares it to skip reconnecting to the same device.
     */
    public String address = "";
    /**
     * Bluetooth name read in connect; for printerType 99, getModelCode passes it to
     * parseModelCode.
     */
    public volatile String printerName;
    /**
     * Cached address; "-1" and "-3" mean nothing is cached, so getPrinterAddress queries again.
     * resetState puts it back to "-1".
     */
    public volatile String deviceAddress = "-1";
    /**
     * Cached value from getPrinterSn; null, "-1", "-2" and "-3" make getDeviceName query again.
     */
    public volatile String deviceName = "-1";
    /**
     * Socket link, used only by the socket family; its streams carry every request in the query
     * and setting methods.
     */
    public volatile PrinterConnection connection;
    /**
     * Active driver: an LpapiPrinter, a BluetoothPrinterSdk, or the PrinterDriver built by
     * createPrinterDriver. It is volatile and is read from print executor threads.
     */
    public volatile PrinterDriver printer;
    /**
     * Static type code shared by all instances. It is -1 when none is set and 99 or 52993 for the
     * two legacy drivers. A socket connect sets it to 256 and then replaces it with the code from
     * getPrinterTypeCode, which createPrinterDriver may normalize.
     */
    public volatile static int printerType = -1;
    /**
     * Static cache of versions and capability flags; versions of "-1" or "-2" count as not
     * fetched. refreshData runs on each successful handshake, on disconnectPrinter and in
     * resetState.
     */
    public static PrinterInfo printerInfo = new PrinterInfo();
    /**
     * Dots per millimetre returned by getPrinterResolution. It is static and keeps its last value;
     * connect resets it to 8.0 for socket and B3_ printers.
     */
    public static float labelWidth = 8.0F;
    /**
     * Print state as used here: 0 idle (startJob accepts only this), 1 job started, 2 paused (the
     * loop waits on lock and commitData still accepts data), 3 ending or cancelling (loops and
     * commits stop), 4 set by a job error (commits stop).
     */
    public volatile int printState = 0;
    /**
     * Last label type from setLabelType or startJob; commitDataArrays passes it to
     * generatePageData for every page.
     */
    public int labelType;
    /**
     * The one queue of this instance; endPrint and cancelPrint delegate to it.
     */
    public final PrintQueue printQueue = new PrintQueue();
    /**
     * Bound to the main looper in the constructor, so error callbacks posted here run on the main
     * thread whichever thread raised them.
     */
    public final Handler callbackHandler;
    /**
     * Also on the main looper; only removeLifecycleCallbacks uses it, to delay its work by one
     * second.
     */
    public final Handler mainHandler  = new Handler(Looper.getMainLooper());

    //上次连接成功的时间
    public long lastConnectTime = 0L;
    //历史连接打印机类型
    public int lastPrinterType = -1;

    /**
     * Static; set after a BluetoothPrinterSdk opens successfully, and checked by close before it
     * calls that driver's close().
     */
    public static boolean zicoxConnected = false;

    /**
     * Set by copyFonts. connect needs it to build a BluetoothPrinterSdk and to register
     * bluetoothReceiver after a socket connect.
     */
    public Application application;
    /**
     * Single-thread pool of the current job, created by each print-loop start. endPrint,
     * cancelPrint and non-fatal errors shut it down; endPrint and cancelPrint also null it.
     */
    public ExecutorService printExecutor = null;
    /**
     * Caller callback of the current job, stored by startJob; innerCallback forwards buffer,
     * progress and error events to it.
     */
    public PrintCallback printCallback;
    /**
     * Static heartbeat runner created by startJobThread; when no context is set, isConnected uses
     * its isAlive().
     */
    public static PrintJobRunner printJobRunner;
    /**
     * When non-null, isConnected asks connection.isAdapterEnabled(context); disconnectPrinter sets
     * it back to null.
     */
    public Context context;

    /**
     * Stores the connection-event callback that connect, close and every driver request use.
     */
    public JCPrinter(Callback callback) {
        this.callback = callback;
        callbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Receives onConnectSuccess, onDisConnect and onFirmErrors, and is passed to each driver
     * request. Replace it through setCallback so that the heartbeat runner follows.
     */
    public Callback callback;
    /**
     * Stays "" until copyFonts builds the path; initImageProcessing falls back to it.
     */
    public String fontDir = "";

    /**
     * 复制assets文件夹里的字体和json放入应用的外部文件目录
     */
    public boolean copyFonts(Application application) {
        // A null application returns false before anything is stored.
        if (application == null) {
            return false;
        }

        try {
            // Stored before the copies, so it stays set even if a later step fails.
            this.application = application;

            // getExternalFilesDir returns null when shared storage is unavailable; the resulting
            // exception is caught and gives false.
            fontDir = application.getExternalFilesDir(null).getPath() + File.separator + "font";
            File dir = new File(fontDir);

            if (!dir.exists()) {
                boolean r = dir.mkdir();

                if (!r) {
                    return false;
                }
            }

            // language.json is copied first and a failure stops before the font is tried, so true
            // means both files are in fontDir.
            boolean ret = FileUtil.copyAssetFile(application.getApplicationContext(), "font", "language.json", fontDir);

            if (!ret) {
                return false;
            }

            return FileUtil.copyAssetFile(application.getApplicationContext(), "font", "ZT001.ttf", fontDir);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 初始化排版组件，字体路径为空时使用已复制的字体目录
     *
     * @param fontFamilyName   输入字体名称
     * @param fontFamilyPath   本地字体文件路径，允许为空
     */
    public int initImageProcessing(String fontFamilyName, String fontFamilyPath) {

        // An empty or null path uses fontDir, which is still "" when copyFonts never ran.
        if (!TextUtils.isEmpty(fontFamilyPath)) {
            return JcImageSdkApi.initImageProcessingDefault(fontFamilyName, fontFamilyPath);
        } else {
            return JcImageSdkApi.initImageProcessingDefault(fontFamilyName, fontDir);
        }
    }

    /**
     * 检验条形码输入格式
     *
     * @param msgformat 条码格式
     * @param barcode   条码内容
     */
    public int checkBarcodeFormat(String barcode, int msgformat) {
        // The library takes the format first, so the arguments are swapped relative to this
        // method's order.
        return JcImageSdkApi.barcodeFormatCheck(msgformat, barcode);
    }

    /**
     * 检验二维码输入格式
     *
     * @param msgformat 条码格式
     * @param qrcode    二维码内容
     */
    public int checkQrcodeFormat(String qrcode, int msgformat) {
        return JcImageSdkApi.qrcodeFormatCheck(msgformat, qrcode);
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName() {

        // 52993 always answers "-3", before the cache is looked at.
        if (printerType == 52993) {
            return "-3";
        }

        // A real value is returned from the cache; a sentinel falls through to a fresh query.
        if (deviceName != null && !"-2".equals(deviceName) && !"-1".equals(deviceName) && !"-3".equals(deviceName)) {
            return deviceName;
        }

        // For 99 the name comes from the Lpapi printer info and is cached as is, even if empty.
        if (printerType == 99) {
            if (printer == null) {
                return "-1";
            }
            deviceName = ((LpapiPrinter) printer).getLpapi().getPrinterInfo().deviceName;
            return deviceName;
        }

        if (printer == null || !isConnected()) {
            return "-1";
        } else {
            // The software version must parse as a number, e.g. "1.25", before the name is
            // requested. A reply such as "V1" gives "-1" and nothing is cached.
            String version = getSoftwareVersion();

            if (TextUtils.isEmpty(version)) {
                return "-1";
            } else {
                try {
                    Double.parseDouble(version.trim());
                } catch (NumberFormatException e) {
                    return "-1";
                }
            }

            // The heartbeat switch is off while the request and its reply use the shared streams,
            // and is turned back on afterwards.
            HeartBeatSwitch.getInstance().setEnabled(false);
            deviceName = printer.getInfoGetter().getPrinterSn(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
            return deviceName;
        }
    }

    /**
     * 获取打印机蓝牙地址
     */
    public String getPrinterAddress() {

        if (printerType == 52993) {
            return "-3";
        }

        // Unlike getDeviceName, "-2" counts as a cached value here and is returned.
        if (deviceAddress != null && !deviceAddress.equals("-3") && !deviceAddress.equals("-1")) {
            return deviceAddress;
        }

        if (printerType == 99) {
            if (printer == null) {
                return "-1";
            }
            deviceAddress = ((LpapiPrinter) printer).getLpapi().getPrinterInfo().deviceAddress;
            return deviceAddress;
        }

        if (printer == null || !isConnected()) {
            return "-1";
        }

        HeartBeatSwitch.getInstance().setEnabled(false);
        // Fills the hardware-version cache before the address request; the returned value is
        // discarded.
        getHardwareVersion();
        deviceAddress = printer.getInfoGetter().getPrinterBluetoothAddress(connection.getOutputStream(), connection.getInputStream(), callback);
        HeartBeatSwitch.getInstance().setEnabled(true);
        return deviceAddress;
    }

    /**
     * 获取打印机软件版本号
     */
    public String getSoftwareVersion() {

        if (printerType == 52993) {
            return "-3";
        }

        // The version is cached in the static printerInfo; only "-1" and "-2" trigger a new fetch.
        if (!printerInfo.getPrinterSoftwareVersion().equals("-1") &&
                !printerInfo.getPrinterSoftwareVersion().equals("-2")) {
            return printerInfo.getPrinterSoftwareVersion();
        }

        if (printerType == 99) {
            // For 99, an Lpapi printer that is not ready stores "-1", so the next call tries
            // again.
            if (checkConnectStatus() != 0) {
                printerInfo.setPrinterSoftwareVersion("-1");
                return printerInfo.getPrinterSoftwareVersion();
            }

            String softWareVersion = ((LpapiPrinter) printer).getLpapi().getPrinterInfo().softwareVersion;

            if (TextUtils.isEmpty(softWareVersion)) {
                printerInfo.setPrinterSoftwareVersion("-1");
                return printerInfo.getPrinterSoftwareVersion();
            }

            printerInfo.setPrinterSoftwareVersion(softWareVersion);
        } else if (printer != null && isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(false);
            // One information request fills the cache. When its isSupportGetPrinterInfo is -3, the
            // driver's own version request is used instead; otherwise setData copies the whole
            // record into printerInfo.
            PrinterInfo printInformation = getPrinterInformation();

            if (printInformation.getIsSupportGetPrinterInfo() == -3) {
                printerInfo.setPrinterSoftwareVersion(printer.getInfoGetter().getPrinterSoftWareVersion(connection.getOutputStream(), connection.getInputStream(), callback));
            } else {
                printerInfo.setData(printInformation);
            }

            HeartBeatSwitch.getInstance().setEnabled(true);
        } else {
            printerInfo.setPrinterSoftwareVersion("-1");
        }

        return printerInfo.getPrinterSoftwareVersion();
    }

    /**
     * 设置打印机自动关机时间
     *
     * @param sleepTime 待设置到打印机自动关机的时间
     */
    public int setAutoShutDownTime(int sleepTime) {

        int ret = -1;

        // Same shape as the other settings: -3 for the legacy types, -1 without a driver or link,
        // otherwise the driver's reply.
        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrinterAutoShutDownTime(sleepTime, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 获取打印机自动关机时间
     */
    public int getAutoShutDownTime() {

        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getAutoShutDownTime(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 设置打印机音量等级
     *
     * @param volumeLevel 待设置到打印机的音量等级
     */
    public int setVolumeLevel(int volumeLevel) {

        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setVolumeLevel(volumeLevel, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 设置打印速度
     *
     * @param speed 速度设置
     */
    public int setPrinterSpeed(int speed) {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            // Turns the heartbeat switch on even on this failure path, where it was not turned
            // off.
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrinterSpeed(speed, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 获取打印机打印速度
     */
    public int getPrinterSpeed() {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getPrinterSpeed(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }
        return ret;

    }

    /**
     * 设置打印模式
     *
     * @param printMode 打印模式
     */
    public int setPrintMode(int printMode) {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        // startJob calls this only for socket printers and maps -3, -2 and -1 to errors 31, 9 and
        // 18.
        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrintMode(printMode, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }
        return ret;


    }

    /**
     * 获取打印模式
     */
    public int getPrintMode() {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getPrintMode(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }
        return ret;
    }

    /**
     * 获取打印机电量
     */
    public int getElectricity() {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }


        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getPrinterElectricity(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }
        return ret;

    }

    /**
     * 获取标签类型
     */
    public int getLabelType() {
        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {
            // The hardware version is fetched before the switch is turned off; getHardwareVersion
            // toggles the switch itself.
            getHardwareVersion();
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getLabelType(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }
        return ret;
    }

    /**
     * 设置打印机语言
     *
     * @param language 待设置语言
     */
    public int setLanguage(int language) {

        // Starts with -3 and fails with -3, not -1, so a missing link reads the same as an
        // unsupported model.
        int ret = -3;

        if (isLegacyModel()) {
            return -3;
        }


        if (printer == null || !isConnected()) {
            ret = -3;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrinterLanguage(language, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 获取打印机当前语言设置
     */
    public int getLanguage() {

        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getPrinterLanguage(connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 获取区域
     */
    public int getAreaCode() {

        // Defaults to 0 rather than -1: a missing link and any exception from the request both
        // give 0.
        int ret = 0;

        if (isLegacyModel()) {
            return -3;
        }


        if (printer == null || !isConnected()) {
            ret = 0;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            // sendDataLock serializes this exchange with other code that locks it; finally turns
            // the heartbeat back on even when the request throws.
            synchronized (DataSend.sendDataLock) {
                try {
                    ret = printer.getInfoGetter().getAreaCode(connection.getOutputStream(), connection.getInputStream(), callback);

                } catch (Exception e) {
                    ret = 0;
                } finally {
                    HeartBeatSwitch.getInstance().setEnabled(true);
                }
            }
        }


        return ret;
    }


    /**
     * 判断打印机是否支持打印材质设置
     */
    public boolean isMaterialSupported() {

        if (isLegacyModel()) {
            return false;
        }

        if (printer == null) {
            return false;
        } else {
            // Answers from the driver's capability flag with no stream exchange, so no open link
            // is required.
            return printer.getInfoGetter().isSupportSetMaterial();
        }
    }

    /**
     * 设置打印标签类型
     *
     * @param labelType 标签类型
     */
    public final int setLabelType(int labelType) {
        // Stored before any check, so commitDataArrays uses the new type even if sending it fails.
        this.labelType = labelType;

        int ret = -1;

        // Legacy types go straight to their print task and skip the connection check and the
        // heartbeat handling.
        if (printerType == 99) {
            DetongPrintTask detongPrintTask = (DetongPrintTask) printer.getPrintTask();
            return detongPrintTask.setPrintMode(labelType);
        } else if (printerType == 52993) {
            BluetoothPageJob task = (BluetoothPageJob) printer.getPrintTask();
            return task.setLabelMode(labelType);
        }

        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            return -1;
        }

        HeartBeatSwitch.getInstance().setEnabled(false);
        // Both version caches are filled first, and the software version is sent along with the
        // label type.
        getHardwareVersion();
        getSoftwareVersion();

        synchronized (DataSend.sendDataLock) {
            ret = printer.getInfoSetter().setLabelType(labelType, printerInfo.getPrinterSoftwareVersion(), connection.getOutputStream(), connection.getInputStream(), callback);
        }

        HeartBeatSwitch.getInstance().setEnabled(true);
        return ret;
    }

    /**
     * Adds the -3 legacy guard in front of setLabelType and reports -4 as -1; e.g. -4 becomes -1
     * and 0 stays 0.
     */
    public int setLabelTypeSafe(int labelType) {
        if (isLegacyModel()) {
            return -3;
        }

        int i = setLabelType(labelType);

        if (i == -4) {
            return -1;
        }

        return i;
    }

    /**
     * 材质设置
     *
     * @param material
     */
    public int setMaterial(int material) {
        int ret = -1;

        // isMaterialSupported also returns false without a driver, so setLabelMaterial is never
        // reached with a null driver.
        if (!isMaterialSupported()) {
            return -3;
        }


        HeartBeatSwitch.getInstance().setEnabled(false);
        ret = setLabelMaterial(material);
        HeartBeatSwitch.getInstance().setEnabled(true);
        // -4 from the driver is reported as -1, as in setLabelTypeSafe.
        if (ret == -4) {
            ret = -1;
        }

        return ret;
    }

    /**
     * 材质设置，不检查连接状态
     */
    public final int setLabelMaterial(int material) {
        if (isLegacyModel()) {
            return -3;
        }

        // Uses printer and connection directly, so callers must already have a driver and an open
        // connection.
        return printer.getInfoSetter().setLabelMaterial(material, connection.getOutputStream(), connection.getInputStream(), callback);
    }

    /**
     * 设置定位校准模式
     *
     * @param positioningCalibration
     */
    public int setPositioningCalibration(int positioningCalibration) {

        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {

            HeartBeatSwitch.getInstance().setEnabled(false);
            // The software version is fetched first, so its cache is filled before the calibration
            // request.
            getSoftwareVersion();
            ret = printer.getInfoSetter().setPositioningCalibration(positioningCalibration, connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 是否支持RFID读取
     */

    public boolean isRfidReadable() {
        if (printer == null || !isConnected()) {

            return false;
        } else {

            // Reports the driver's capability flag, and only while connected.
            return printer.getInfoGetter().isSupportGetPrinterSuccessRfid();
        }
    }


    /**
     * 是否支持RFID写入
     */
    public boolean isRfidWritable() {

        try {
            if (printer != null && isConnected()) {

                // Exceptions from the driver are logged and read as false.
                return printer.getInfoGetter().isPrinterSupportrWriteRfid();
            }

        } catch (Exception e) {

            PrintLogger.info(JCPrinter.class.getSimpleName(), "isPrinterSupportWriteRfid",
                    e.getMessage());
        }
        return false;
    }

    /**
     * 是否支持RFID
     */

    public boolean isSupportRfid() {
        // Three rules by type. For 512, 513 and 514 the hardware version number must be at least
        // 3.0, so 2.9 gives false. For series three, 2816, 4608 and 4096, an
        // isSupportGetPrinterInfo of 0 lets the stored RFID flag decide and any other value gives
        // true. The listed socket types are handled below. Every other type, including 99 and
        // 52993, gives false.
        if (printerType == 512 || printerType == 514 || printerType == 513) {
            getHardwareVersion();
            return printerInfo.getPrinterHardwareVersionNumber() >= 3.0;
        } else if (isSeriesThree() || printerType == 2816 || printerType == 4608 || printerType == 4096) {
            if (printerInfo.getIsSupportGetPrinterInfo() == 0) {
                return printerInfo.isSupportRfid();
            } else {
                return true;
            }

        } else if (printerType == 1024 ||
                printerType == 1792 ||
                printerType == 3840 ||
                printerType == 4352 ||
                printerType == 3584 ||
                printerType == 1025 ||
                printerType == 2049 ||
                printerType == 2050 ||
                printerType == 2051 ||
                printerType == 2052 ||
                printerType == 2304 ||
                printerType == 2560) {
            // A non-zero flag first replaces the cached record with a fresh information request;
            // if the flag is still non-zero, RFID is marked supported.
            if (printerInfo.getIsSupportGetPrinterInfo() != 0) {
                PrinterInfo printInformation = getPrinterInformation();
                printerInfo.setData(printInformation);
            }

            if (printerInfo.getIsSupportGetPrinterInfo() != 0) {
                printerInfo.setSupportRfid(true);
            }
            return printerInfo.isSupportRfid();

        }

        return false;
    }

    /**
     * 获取RFID参数
     *
     * @return hashMap的内容
     * "RfidUuid":String类型
     * "RfidBarCode"：String类型，条形码
     * "RfidBatchSerialNumber":String,标签编号
     * "RfidAllPaperMetres":int类型，所有的纸张长度
     * "RfidUsedPaperMetres":int类型，已经使用的纸张长度
     * "RfidConsumablesType":int类型，标签类型
     * "RfidDefaultState":int类型
     */
    public HashMap getRfidParameters() {
        // The fallback maps hold the seven keys, with "" in each text field and -3 (legacy) or -1
        // (no driver or link) in each numeric field. A connected printer returns the driver's map
        // as built.
        HeartBeatSwitch.getInstance().setEnabled(false);
        HashMap hashMap = new HashMap(7);
        if (isLegacyModel()) {
            hashMap.put("RfidUuid", "");
            hashMap.put("RfidBarCode", "");
            hashMap.put("RfidBatchSerialNumber", "");
            hashMap.put("RfidAllPaperMetres", -3);
            hashMap.put("RfidUsedPaperMetres", -3);
            hashMap.put("RfidConsumablesType", -3);
            hashMap.put("RfidDefaultState", -3);
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            // Local copy of the volatile field, so the null check and the request use the same
            // driver even if another thread replaces it.
            PrinterDriver driver = printer;
            if (driver == null || !isConnected()) {
                hashMap.put("RfidUuid", "");
                hashMap.put("RfidBarCode", "");
                hashMap.put("RfidBatchSerialNumber", "");
                hashMap.put("RfidAllPaperMetres", -1);
                hashMap.put("RfidUsedPaperMetres", -1);
                hashMap.put("RfidConsumablesType", -1);
                hashMap.put("RfidDefaultState", -1);

            } else {
                // Fills the hardware-version cache, because the request sends that version to the
                // driver.
                getHardwareVersion();
                synchronized (DataSend.sendDataLock) {
                    hashMap = driver.getInfoGetter().getPrinterRfidParameter(connection.getOutputStream(), connection.getInputStream(), callback, printerInfo.getPrinterHardwareVersion());
                }

            }
        }
        HeartBeatSwitch.getInstance().setEnabled(true);
        return hashMap;
    }

    /**
     * 获取RFID参数信息集合，每项内容同 {@link #getRfidParameters()}
     */
    public List<HashMap> getRfidParameterList() {
        // Same fallbacks as getRfidParameters, each wrapped in a one-element list; a connected
        // printer returns the driver's list.
        HeartBeatSwitch.getInstance().setEnabled(false);
        List <HashMap> hashMapList = new ArrayList<>();
        HashMap hashMap = new HashMap(7);
        if (isLegacyModel()) {
            hashMap.put("RfidUuid", "");
            hashMap.put("RfidBarCode", "");
            hashMap.put("RfidBatchSerialNumber", "");
            hashMap.put("RfidAllPaperMetres", -3);
            hashMap.put("RfidUsedPaperMetres", -3);
            hashMap.put("RfidConsumablesType", -3);
            hashMap.put("RfidDefaultState", -3);
            hashMapList.add(hashMap);
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            PrinterDriver driver = printer;
            if (driver == null || !isConnected()) {
                hashMap.put("RfidUuid", "");
                hashMap.put("RfidBarCode", "");
                hashMap.put("RfidBatchSerialNumber", "");
                hashMap.put("RfidAllPaperMetres", -1);
                hashMap.put("RfidUsedPaperMetres", -1);
                hashMap.put("RfidConsumablesType", -1);
                hashMap.put("RfidDefaultState", -1);
                hashMapList.add(hashMap);
            } else {
                getHardwareVersion();
                synchronized (DataSend.sendDataLock) {
                    hashMapList = driver.getInfoGetter().getPrinterRfidParameters(connection.getOutputStream(),
                            connection.getInputStream(), callback, printerInfo.getPrinterHardwareVersion());
                }

            }
        }
        HeartBeatSwitch.getInstance().setEnabled(true);
        return hashMapList;
    }

    /**
     * 标签成功次数获取接口
     *
     * @return HashMap type
     * "RfidDefaultState":int类型,RFID是否读取成功
     * "RfidReadTotalNumber":int类型,RFID中记录的总读取次数
     * "RfidReadSuccessNumber":int类型,RFID中记录的成功读取次数
     */
    public HashMap getRfidSuccessTimes() {
        HashMap hashMap = new HashMap(3);
        // The software version is fetched before the capability check.
        getSoftwareVersion();
        // isRfidReadable is already false without a driver or link, so those cases get -3. The -1
        // branch runs only if the link drops between the two checks.
        if (!isRfidReadable()) {
            hashMap.put("RfidDefaultState", -3);
            hashMap.put("RfidReadTotalNumber", -3);
            hashMap.put("RfidReadSuccessNumber", -3);
        } else {
            if (printer == null || !isConnected()) {
                hashMap.put("RfidDefaultState", -1);
                hashMap.put("RfidReadTotalNumber", -1);
                hashMap.put("RfidReadSuccessNumber", -1);
            } else {
                HeartBeatSwitch.getInstance().setEnabled(false);
                synchronized (DataSend.sendDataLock) {
                    hashMap = printer.getInfoGetter().getPrinterRfidSuccessTimes(connection.getOutputStream(),
                            connection.getInputStream(), callback);
                }

                HeartBeatSwitch.getInstance().setEnabled(true);
            }
        }

        return hashMap;
    }

    /**
     * 获取硬件版本号
     */
    public String getHardwareVersion() {

        if (printerType == 52993) {
            return "-3";
        }

        // Mirrors getSoftwareVersion for the hardware field: the same "-1"/"-2" cache rule and the
        // same fallback to a dedicated request when the record reports -3.
        if (!printerInfo.getPrinterHardwareVersion().equals("-1") && !printerInfo.getPrinterHardwareVersion().equals("-2")) {
            return printerInfo.getPrinterHardwareVersion();
        }

        if (printerType == 99) {
            if (checkConnectStatus() != 0) {
                printerInfo.setPrinterHardwareVersion("-1");
                return printerInfo.getPrinterHardwareVersion();
            }

            if (printer == null) {
                return "-1";
            }

            String hardWareVersion = ((LpapiPrinter) printer).getLpapi().getPrinterInfo().deviceVersion;

            if (TextUtils.isEmpty(hardWareVersion)) {
                printerInfo.setPrinterHardwareVersion("-1");
                return printerInfo.getPrinterHardwareVersion();
            }

            printerInfo.setPrinterHardwareVersion(hardWareVersion);
        } else if (printer != null && isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(false);
            PrinterInfo printInformation = getPrinterInformation();

            if (printInformation.getIsSupportGetPrinterInfo() == -3) {
                printerInfo.setPrinterHardwareVersion(printer.getInfoGetter().getPrinterHardWareVersion(connection.getOutputStream(), connection.getInputStream(), callback));
            } else {
                printerInfo.setData(printInformation);
            }

            HeartBeatSwitch.getInstance().setEnabled(true);
        } else {
            printerInfo.setPrinterHardwareVersion("-1");
        }

        return printerInfo.getPrinterHardwareVersion();

    }

    /**
     * 获取打印机每毫米点数
     */
    public float getPrinterResolution() {
        // printerType >> 8 << 8 clears the low byte, so every code from 768 to 1023 counts as 8.0;
        // e.g. 775 becomes 768.
        if (printerType == 256 || printerType == 260 || printerType == 262 || printerType == 257 || printerType == 258
                || printerType == 512 || printerType == 514 || printerType == 513 || printerType == 2560
                || printerType == 2304 || printerType == 1536 || printerType >> 8 << 8 == 768) {
            labelWidth = 8.0F;
        } else if (printerType == 1024 || printerType == 1025 || printerType == 2049 || printerType == 2050
                || printerType == 2051 || printerType == 2052) {
            labelWidth = 11.81F;
        } else if (printerType == 99 && printer instanceof LpapiPrinter) {
            // For 99 the dpi comes from the print task. Types matched by no branch return the
            // previous static value, which is 8.0 if it was never changed.
            labelWidth = ((DetongPrintTask) printer.getPrintTask()).getDpi();
        }
        return labelWidth;
    }


    /** 判断是否在线
     */
    public final boolean isConnected() {
        // With streams open, liveness comes from connection.isAdapterEnabled when a context is set,
        // otherwise from the heartbeat runner, and failing both from the Bluetooth adapter being
        // enabled.
        if (connection == null) {
            return false;
        }

        if (connection.isConnected() && connection.getOutputStream() != null && connection.getInputStream() != null) {
            if (context != null) {
                return connection.isAdapterEnabled(context);
            } else {

                PrintJobRunner runner = printJobRunner;
                if (runner != null) {
                    return runner.isAlive();
                }

                BluetoothAdapter bluetoothAdapter =
                        BluetoothAdapter.getDefaultAdapter();
                return bluetoothAdapter.isEnabled();
            }
        } else {
            PrintLogger.info(JCPrinter.class.getSimpleName(), "isInitForConnectSuccess", "socket连接状态为未连接");
            return false;
        }
    }

    /**
     * 获取打印机信息
     */
    public final PrinterInfo getPrinterInformation() {
        // Has no null checks; callers confirm a driver and an open link first.
        return printer.getInfoGetter().getPrinterInformation(connection.getOutputStream(), connection.getInputStream(),
                callback);
    }

    /**
     * 重置打印机
     */
    public int resetPrinter() {

        int ret = -1;

        if (isLegacyModel()) {
            return -3;
        }

        if (printer == null || !isConnected()) {
            ret = -1;
        } else {
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrinterReset(connection.getOutputStream(),
                    connection.getInputStream(), callback);

            HeartBeatSwitch.getInstance().setEnabled(true);
        }

        return ret;
    }

    /**
     * 检查连接状态，0为已连接
     */
    public int checkConnectStatus() {

        int ret = -1;

        // Legacy types answer from their own state, with 0 when ready. Socket printers send a
        // connect instruction and return its code, or -1 without a link.
        if (printerType == 99) {
            return isPrinterReady() ? 0 : -1;
        }

        if (printerType == 52993) {
            return isZicoxReady() ? 0 : -1;
        }

        if (isConnected()) {

            ret = DataSend.printerConnectInstructionSend(connection.getOutputStream(),
                    connection.getInputStream(), callback, false);
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Ready means any Lpapi state other than Disconnected or Connecting; a null driver or null
     * state counts as not ready. The cast requires printer to be an LpapiPrinter.
     */
    public final boolean isPrinterReady() {
        if (printer == null) {
            return false;
        }

        IDzPrinter.PrinterState printerState = ((LpapiPrinter) printer).getLpapi().getPrinterState();

        if (printerState == null) {
            return false;
        } else {
            boolean ready = !(printerState.equals(IDzPrinter.PrinterState.Disconnected) ||
                    printerState.equals(IDzPrinter.PrinterState.Connecting));

            return ready;
        }

    }

    /**
     * Ready only when getPrintersState() is 3. Any exception, including one from a null driver or
     * a driver of another class, reads as not ready.
     */
    public final boolean isZicoxReady() {
        boolean ret = false;
        try {
            if (((BluetoothPrinterSdk) printer).getPrintersState() == 3) {
                ret = true;
            }
        } catch (Exception e) {
            // 获取失败视为未就绪
        }

        return ret;
    }

    /**
     * 设置打印浓度
     *
     * @param densityValue
     */
    public final int applyPrinterDensity(int densityValue) {

        // -100 is rejected with -3 before any type handling.
        if (densityValue == -100) {
            return -3;
        }

        // For 99 the density is stored on the print task and 0 is returned without checking the
        // link.
        if (printerType == 99) {
            DetongPrintTask detongPrintTask = (DetongPrintTask) printer.getPrintTask();
            detongPrintTask.setDensity(densityValue);
            return 0;
        }

        if (printerType == 52993) {
            // For 52993 the value is clamped into 1..5: 7 becomes 5 and 0 becomes 1.
            int dense = densityValue > 5 ? 5 : densityValue;
            dense = dense < 1 ? 1 : dense;
            BluetoothPrinterSdk d11Sdk = (BluetoothPrinterSdk) printer;
            d11Sdk.getPrinterInterface().settingblackness(dense);
            return 0;
        }

        int ret;
        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {
            getHardwareVersion();

            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoSetter().setPrinterDensity(printerInfo.getPrinterHardwareVersion(), densityValue,
                    connection.getOutputStream(), connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);

            // -4 is reported as -1, as in setMaterial.
            if (-4 == ret) {
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * 设置打印浓度
     *
     * @param densityValue
     */
    public int setPrinterDensity(int densityValue) {
        return applyPrinterDensity(densityValue);
    }


    /**
     * 获取打印浓度
     */
    public int getPrinterDensity() {
        int ret = -1;

        // Logs each step; otherwise it has the same shape as the other getters and returns the
        // driver's density, -1 or -3.
        PrintLogger.info(JCPrinter.class.getSimpleName(), "getPrinterDensity", "getPrinterDensity-打印机类型: " + printerType);

        if (isLegacyModel()) {
            return -3;
        }

        PrintLogger.info(JCPrinter.class.getSimpleName(), "getPrinterDensity", "开始判断工厂类是否实例化以及蓝牙socket是否连接");

        if (printer == null || !isConnected()) {
            HeartBeatSwitch.getInstance().setEnabled(true);
            ret = -1;
        } else {
            PrintLogger.info(JCPrinter.class.getSimpleName(), "getPrinterDensity", "工厂类已实例化以及蓝牙socket已连接-开始暂停心跳");
            HeartBeatSwitch.getInstance().setEnabled(false);
            ret = printer.getInfoGetter().getPrinterDensity(connection.getOutputStream(),
                    connection.getInputStream(), callback);
            HeartBeatSwitch.getInstance().setEnabled(true);
            PrintLogger.info(JCPrinter.class.getSimpleName(), "getPrinterDensity", "向接口调用方返回浓度-浓度为:" + ret);
        }

        return ret;
    }

    /**
     * Forwards to whatever PrintTask the driver holds; does nothing without a driver.
     */
    public void setTotalQuantity(int totalQuantity) {
        if (printer == null) {
            return;
        }
        PrintTask task = printer.getPrintTask();
        task.setTotalQuantityOfPrints(totalQuantity);
    }

    /**
     * 暂停、继续
     *
     * @param isPause true 暂停  false 继续
     */
    public void setPaused(boolean isPause) {
        // Only BasePrintTask subclasses support pausing, and other tasks ignore the call.
        // printState is not changed here.
        if (printer == null) {
            return;
        }
        PrintTask task = printer.getPrintTask();

        if (!(task instanceof BasePrintTask)) {
            return;
        }
        ((BasePrintTask) task).setPaused(isPause);
    }

    /**
     * Null-safe stream accessors; PrintQueue uses them when it starts, ends and cancels jobs.
     */
    public final InputStream getInputStream() {
        if (connection == null) {
            return null;
        }
        return connection.getInputStream();
    }

    public final OutputStream getOutputStream() {
        if (connection == null) {
            return null;
        }
        return connection.getOutputStream();
    }

    /**
     * Forces the idle state, so startJob accepts a new job.
     */
    public void resetPrintState() {
        printState = 0;
    }

    /**
     * finally sets printState to 0 even if the queue throws. This overrides the 3 set by
     * PrintQueue.endPrint, so a new job can start.
     */
    public boolean endPrint() {
        try {
            if (printQueue == null) {
                return false;
            }

            return printQueue.endPrint();
        } finally {
            printState = 0;
        }
    }

    /**
     * Like endPrint: whatever the queue does, printState ends at 0.
     */
    public boolean cancelPrint() {
        try {
            if (printQueue == null) {
                return false;
            }

            return printQueue.cancelPrint();
        } finally {
            printState = 0;
        }
    }

    /**
     * 开始打印任务
     *
     * @param applyDensity 是否先设置浓度
     * @param printCallback  回调接口
     */
    public void startJob(int density, int labelType, int printMode, boolean applyDensity, PrintCallback printCallback) {
        // Without a driver the job fails at once: 5888 >> 8 = 23 is posted to the callback, and
        // handleErrorCode resets printState.
        if (printer == null) {
            handleErrorCode(5888, printCallback);
            return;
        }
        int ret;
        int densityRet = 0;
        PrintLogger.info(JCPrinter.class.getSimpleName(),"startJob","SDK测试-进入方法");
        HeartBeatSwitch.getInstance().setEnabled(false);

        PrintLogger.info(JCPrinter.class.getSimpleName(),"startJob","SDK测试-判断打印状态:" + printState);

        // Only the idle state 0 starts a job. Any other state posts 2304 >> 8 = 9 and leaves
        // printState alone, so the running job continues.
        if (printState != 0) {
            PrintLogger.info(JCPrinter.class.getSimpleName(), "startJob", "failed to start job cause of wrong state:" + printState);
            final PrintCallback busyCallback = printCallback;
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyCallback != null) {
                        busyCallback.onError(2304 >> 8, 3);
                    }
                }
            });
            return;
        }

        // Marks the job as started before any request, so a second caller arriving meanwhile sees
        // it as busy.
        printState = 1;
        this.printCallback = printCallback;

        // Legacy types set the label mode on their task directly; socket printers use
        // setLabelType, and an exception from it becomes error 23.
        if (printerType == 99) {
            this.labelType = labelType;
            DetongPrintTask detongPrintTask = (DetongPrintTask) printer.getPrintTask();

            ret = detongPrintTask.setPrintMode(labelType);
        } else if (printerType == 52993) {
            this.labelType = labelType;
            BluetoothPageJob task = (BluetoothPageJob) printer.getPrintTask();
            ret = task.setLabelMode(labelType);
        } else {
            try {
                ret = setLabelType(labelType);
            } catch (Exception e) {
                PrintLogger.info(JCPrinter.class.getSimpleName(),"startJob","SDK测试-判断打印状态:" + e.getMessage());
                handleErrorCode(5888, printCallback);
                return;
            }
            // A -1 may mean the link is lost. A keep-connect write that throws, or a failed
            // isConnected, gives 23; if the link is still up, ret stays -1 and the switch below
            // reports 2304 >> 8 = 9.
            if (-1 == ret) {
                try {
                    getOutputStream().write(PrinterConstants.KEEP_CONNECT);
                } catch (Exception e) {
                    handleErrorCode(5888, printCallback);
                    return;
                }
                if (!isConnected()) {
                    handleErrorCode(5888, printCallback);
                    return;
                }
            }
        }
        // -4 becomes 4352 (17), -3 becomes 4096 (16), and -2 and -1 become 2304 (9); any other
        // value continues.
        switch (ret) {
            case -4:
                handleErrorCode(4352, printCallback);
                return;
            case -3:
                handleErrorCode(4096, printCallback);
                return;
            case -2:
            case -1:
                handleErrorCode(2304, printCallback);
                return;
        }

        // The print mode is sent only to socket printers; for legacy types ret counts as 0.
        if (printerType != 99 && printerType != 52993) {

            ret = setPrintMode(printMode);
        } else {
            ret = 0;
        }

        // -3 becomes 7936 (31), -2 becomes 2304 (9) and -1 becomes 4608 (18).
        switch (ret) {
            case -3:
                handleErrorCode(7936, printCallback);
                return;
            case -2:
                handleErrorCode(2304, printCallback);
                return;
            case -1:
                handleErrorCode(4608, printCallback);
                return;
        }

        HeartBeatSwitch.getInstance().setEnabled(false);
        // Socket density uses the hardware version that setLabelType cached. Legacy density is
        // handled the same way as in applyPrinterDensity, including the 1..5 clamp for 52993.
        if (applyDensity) {
            if (printerType == 99) {
                DetongPrintTask detongPrintTask = (DetongPrintTask) printer.getPrintTask();
                detongPrintTask.setDensity(density);
            } else if (printerType == 52993) {
                int dense = density > 5 ? 5 : density;
                dense = dense < 1 ? 1 : dense;
                BluetoothPrinterSdk d11Sdk = (BluetoothPrinterSdk) printer;
                d11Sdk.getPrinterInterface().settingblackness(dense);
            } else {
                densityRet = printer.getInfoSetter().setPrinterDensity(printerInfo.getPrinterHardwareVersion(), density,
                        connection.getOutputStream(), connection.getInputStream(), callback);
            }
        }
        // -4 and -3 are reported directly as 19 and 30, with printState (1 here), and the job
        // still starts; -2 and -1 abort with 9. densityRet stays 0 when applyDensity is false.
        if (-4 == densityRet) {
            printCallback.onError(19, printState);
        } else if (-3 == densityRet) {
            printCallback.onError(30, printState);
        } else if (-2 == densityRet || -1 == densityRet) {
            handleErrorCode(2304, printCallback);
            return;
        }

        //开始队列打印
        int type = printer.getProtocolType();
        // Protocol 2 uses the pull-driven loop, which calls PrintQueue.startJob itself. Other protocols
        // start the push loop first and then PrintQueue.startJob.
        switch (type) {
            case 2:
                printQueue.startPrintLoopWithCallback();
                break;
            default:
                printQueue.startPrintLoop();
                printQueue.startJob();
                break;
        }
    }

    /**
     * Resets printState to 0 at once and posts errorCode >> 8 with 3 to the main thread, e.g. 5888
     * becomes 23. A null callback is skipped.
     */
    public final void handleErrorCode(final int errorCode, final PrintCallback errorCallback) {
        PrintLogger.debug(JCPrinter.class.getSimpleName(), "handleErrorCode", String.valueOf(errorCode));
        printState = 0;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCallback != null) {
                    errorCallback.onError(errorCode >> 8, 3);
                }
            }
        });
    }

    /**
     * A null callback is ignored. The heartbeat runner gets the new callback too. For an Lpapi
     * driver, the open printer is closed and replaced by a new LpapiPrinter bound to the callback,
     * which is not opened here.
     */
    public void setCallback(Callback callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
        PrintJobRunner runner = printJobRunner;
        if (runner != null) {
            runner.setCallback(callback);
        }
        if (printer instanceof LpapiPrinter) {
            PrintLogger.info("JCPrinter", "setCallBack", "关闭德通打印机");
            if (((LpapiPrinter) printer).getLpapi().isPrinterOpened()) {
                ((LpapiPrinter) printer).getLpapi().closePrinter();
            }
            printer = new LpapiPrinter(this.callback);
        }
    }

    public final void bindCallback(Callback callback) {
        // Only the listed type codes get a heartbeat runner. 1024, which createPrinterDriver can
        // assign from series 1024, is not listed and gets none.
        switch (printerType) {
            case 256:
            case 257:
            case 258:
            case 260:
            case 262:
            case 512:
            case 513:
            case 514:
            case 768:
            case 769:
            case 770:
            case 771:
            case 772:
            case 775:
            case 776:
            case 1025:
            case 1536:
            case 1792:
            case 2304:
            case 2560:
            case 2816:
            case 3584:
            case 3840:
            case 4096:
            case 4352:
            case 4608:
            case 2049:
            case 2050:
            case 2051:
            case 2052:
                startJobThread(connection, callback, printerType);
                break;
        }
    }

    public final void startJobThread(PrinterConnection connection, Callback callback, int jobType) {
        // Drops the previous runner reference before the new one is built.
        if (printJobRunner != null) {
            printJobRunner = null;
        }

        // The heartbeat state fields start at -1 before the new runner reports anything.
        PrinterConstants.heartbeatCoverState = -1;
        PrinterConstants.heartbeatPaperState = -1;
        PrinterConstants.heartbeatPowerState = -1;
        PrinterConstants.heartbeatRfidState = -1;
        PrinterConstants.heartbeatRibbonState = -1;
        printJobRunner = new PrintJobRunner(connection, callback, PrinterConstants.HEARTBEAT_CONFIG, jobType);
        printJobRunner.setRunning(true);
        // 开启心跳
        HeartBeatSwitch.getInstance().setEnabled(true);

        ThreadUtil.getSingleThreadPool().execute(printJobRunner);
    }

    public final int getPrinterTypeCode() {

        // Requires an existing connection. Sends the type command and extracts the part of the
        // reply headed by the same command bytes; no match gives -1, which verifyConnection treats
        // as a failure.
        OutputStream outputStream = connection.getOutputStream();
        InputStream inputStream = connection.getInputStream();
        byte[] command = PrinterConstants.PRINTER_TYPE_COMMAND;

        byte[] data = DataCheck.parseContainHeadData(DataSend.printerTypeGetterInstructionSend(outputStream, inputStream, command,
                8, callback, false), command);

        if (data == null) {
            return -1;
        }

        return DataCheck.checkPrinterType(data);
    }

    /**
     * 连接打印机-使用mac地址
     *
     * @param address
     */
    public synchronized int connect(String address) {

        // getRemoteDevice throws for a malformed address; discovery is cancelled before any
        // connection is tried.
        BluetoothAdapter mBluetoothAdapater = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice remoteDevice = mBluetoothAdapater
                .getRemoteDevice(address);

        if (mBluetoothAdapater.isDiscovering()) {
            mBluetoothAdapater.cancelDiscovery();
        }

        // Without a name the printer cannot be classified, so onDisConnect fires and -1 is
        // returned.
        String name = remoteDevice.getName();
        if (TextUtils.isEmpty(name)) {
            callback.onDisConnect();
            return -1;
        }

        // These patterns ignore case. Names such as "B11-12345678", "b50w-123456789",
        // "U20-12345678", "T6-12345678" and "JC-M90-12345678" all take the Lpapi path.
        Pattern pattern1 = Pattern.compile("^B[1]{2}[a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern1.matcher(name);
        boolean isB11 = matcher.matches();
        Pattern pattern2 = Pattern.compile("^B[5][0][a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = pattern2.matcher(name);
        boolean isB50 = matcher2.matches();
        Pattern pattern6 = Pattern.compile("^U\\d{2}[a-zA-Z]?-\\d{8,12}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher6 = pattern6.matcher(name);
        boolean isU = matcher6.matches();
        Pattern pattern7 = Pattern.compile("^[ST]\\d-\\d{8,12}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher7 = pattern7.matcher(name);
        boolean isST = matcher7.matches();
        Pattern pattern8 = Pattern.compile("^JC-M[9][0]-\\d{8,12}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher8 = pattern8.matcher(name);
        boolean isM90 = matcher8.matches();

        // "B3_" followed by 4 to 6 digits, e.g. "B3_1234", selects BluetoothPrinterSdk; it is
        // tried only after every Lpapi pattern fails.
        Pattern pattern3 = Pattern.compile("^B[3]_\\d{4,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher3 = pattern3.matcher(name);
        boolean isZicox=matcher3.matches();

        /** 德佟打印机*/
        boolean isDeTong = isB11 || isB50 || isU || isST || isM90;

        if (isDeTong) {
            // closeCurrentPrinter dispatches on the old printerType, so it runs before the new
            // driver and type are set.
            closeCurrentPrinter();
            printer = new LpapiPrinter(callback);
            this.address = address;
            boolean isSuccessToOpen = ((LpapiPrinter) printer).getLpapi().openPrinterByAddress(new IDzPrinter.PrinterAddress(this.address, IDzPrinter.AddressType.SPP));
            // Removal of the lifecycle callbacks is scheduled on every Lpapi open attempt, whether
            // or not the open succeeds.
            removeLifecycleCallbacks();
            printerType = 99;
            lastPrinterType = printerType;
            // On failure the driver is nulled while printerType is 99. closeDeTong's catch absorbs
            // the null driver, and resetState then sets printerType to -1.
            if (!isSuccessToOpen) {
                printer = null;
                closeCurrentPrinter();
                return -1;
            }
            printerType = 99;
            this.address = address;
            this.printerName = name;
            return 0;
        }

        if (isZicox) {
            boolean isOpened;
            // If the current printer reports ready, it is closed before the new driver opens;
            // otherwise the new driver opens directly.
            if (checkConnectStatus() == 0) {
                closeCurrentPrinter();
                printer = new BluetoothPrinterSdk(application);
                isOpened = ((BluetoothPrinterSdk) printer).openPrinter(address);
            } else {
                printer = new BluetoothPrinterSdk(application);
                isOpened = ((BluetoothPrinterSdk) printer).openPrinter(address);
                printerType = 52993;
            }

            if (isOpened) {
                this.address = address;
                zicoxConnected = true;
                printerType = 52993;
                lastPrinterType = printerType;
                printerName = name;
                labelWidth = 8.0F;
                callback.onConnectSuccess(this.address);
                return 0;
            }
            printer = null;
            closeCurrentPrinter();
            return -1;
        }

        labelWidth = 8.0F;

        // 短时间内的重复连接
        boolean isRetryConnect = System.currentTimeMillis() - lastConnectTime >= 3000 ? false : true;
        // isRetryConnect is true within 3000 ms of the last success, e.g. 1500 ms later. A retry
        // to the same address with an open socket and a runner waits 2 s and returns 0 if the
        // runner is alive and the heartbeat switch is on; otherwise the printer reconnects from
        // scratch.
        String lastAddress = this.address;
        // 已连接，不需要重连
        if (lastAddress != null && lastAddress.equals(address) && connection != null && connection.isConnected() && isRetryConnect && printJobRunner != null) {
            try {
                Thread.sleep(2000);
                if (printJobRunner.isAlive() && HeartBeatSwitch.getInstance().isEnabled()) {
                    PrintLogger.info("JCPrinter","openPrinterByAddress","return 0");
                    return 0;
                }
            } catch (Exception e) {
                PrintLogger.info("JCPrinter","openPrinterByAddress",e.getMessage());
            }
        }
        closeCurrentPrinter();
        this.address = address;
        // printerType is set to 256 here; verifyConnection replaces it with the code read from the
        // printer.
        connection = new SocketConnection(address);
        printerType = 256;
        printerName = name;
        if (connection.connect()) {
            SystemClock.sleep(1000);
            int result = verifyConnection();
            // lastConnectTime changes only on a 0 result, so a failed handshake never enables the
            // fast-retry path.
            if (0 == result) {
                lastConnectTime = System.currentTimeMillis();
            }
            // The adapter receiver is registered only when copyFonts has stored an application.
            if (null != application) {
                registerReceiver(application);
            }
            return result;
        }
        resetState();
        callback.onDisConnect();
        return -1;
    }

    /**
     * 清除打印机属性
     */
    public final void resetState() {
        // Clears identity and caches. lastPrinterType also goes to -1, so getModelCode returns -1
        // afterwards.
        printerName = "";
        address = "";
        printerInfo.refreshData();
        printerType = -1;
        lastPrinterType = -1;
        deviceAddress = "-1";
        deviceName = "-1";
    }

    /**
     * 关闭当前打印机
     */
    public final void closeCurrentPrinter() {
        // The address is cleared first; every branch ends in resetState.
        address = "";
        if (printerType == 99) {
            closeDeTong();
        } else if (printerType == 52993) {
            closeZicox();
        } else {
            closeDefault();
        }
    }

    /**
     * 延迟移除德佟SDK注册的Activity生命周期回调
     */
    public final void removeLifecycleCallbacks() {
        // Runs one second later on the main thread. It reads Application's private callback list
        // through reflection and unregisters each entry whose canonical class name equals the
        // literal below. Any reflection failure is only printed.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    Application app = (Application) Class.forName("android.app.ActivityThread").getMethod(
                            "currentApplication").invoke(null);
                    Field mActivityLifecycleCallbacks = Class.forName("android.app.Application")
                            .getDeclaredField("mActivityLifecycleCallbacks");
                    mActivityLifecycleCallbacks.setAccessible(true);
                    ArrayList<Application.ActivityLifecycleCallbacks> callbacks = (ArrayList)
                            mActivityLifecycleCallbacks.get(app);
                    for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                        if (callback.getClass().getCanonicalName() != null &&
                                "com.dothantech.common.c".equals(callback.getClass().getCanonicalName())) {
                            PrintLogger.info("JCPrinter", "keepConnectionInBackground", "remove DETONG sdk activity " +
                                    "lifecycle success");
                            app.unregisterActivityLifecycleCallbacks(callback);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 1000);

    }

    /**
     * 关闭连接
     */
    public void close() {
        // Stops the heartbeat runner first. Only the 52993 and socket branches call onDisConnect;
        // the 99 branch closes the Lpapi printer and resets state without a callback.
        PrintLogger.info("JCPrinter", "close", "外部调用");
        address = "";
        if (printJobRunner != null) {
            printJobRunner.setRunning(false);
            printJobRunner = null;
        }

        if (printerType == 99) {
            if (printer == null) {
                resetState();
                return;
            }
            PrintLogger.info("JCPrinter", "close", "关闭德佟打印机");
            if (((LpapiPrinter) printer).getLpapi().isPrinterOpened()) {
                ((LpapiPrinter) printer).getLpapi().closePrinter();
            }
            resetState();
            return;

        } else if (printerType == 52993) {
            if (zicoxConnected) {
                try {
                    ((BluetoothPrinterSdk) printer).close();
                } catch (Exception e) {
                    PrintLogger.info("JCPrinter", "close", "关闭芝柯打印机");
                }
                zicoxConnected = false;
            }
            resetState();
            callback.onDisConnect();
            return;
        } else {
            // The connection object stays referenced after close(), whereas closeDefault nulls an
            // open one.
            if (connection == null) {
                resetState();
                callback.onDisConnect();
                return;
            }

            if (connection.isConnected()) {
                connection.close();
            }
            if (printer != null) {
                printer = null;
            }
            resetState();
            callback.onDisConnect();
            return;
        }
    }

    public final void closeDefault() {
        if (printJobRunner != null) {
            printJobRunner.setRunning(false);
            printJobRunner = null;
        }
        // Only an open connection is closed and nulled; one that is not open stays referenced.
        if (connection != null && connection.isConnected()) {
            connection.close();
            connection = null;
        }
        if (printer != null) {
            printer = null;
        }
        resetState();
    }

    public final void closeDeTong(){
        // The callback is detached before closePrinter. Any exception, including one from a null
        // driver, still ends in resetState.
        try {
            if (((LpapiPrinter) printer).getLpapi().isPrinterOpened()) {
                ((LpapiPrinter) printer).setCallback((Callback) null);
                ((LpapiPrinter) printer).getLpapi().closePrinter();
            }
        } catch (Exception e) {
            PrintLogger.info("JCPrinter", "closeDeTongger", "fail");
        }
        resetState();
    }

    public final void closeZicox(){
        // Any exception from closing, including one from a null or differently typed driver, is
        // logged, and state is reset anyway.
        try {
            ((BluetoothPrinterSdk) printer).close();
        } catch (Exception e) {
            PrintLogger.info("JCPrinter", "closeZicox", "fail");
        }
        resetState();
    }

    /**
     * 断开连接
     */
    public final void disconnectPrinter() {
        // Only the socket is closed; printerType and the address are kept. Clearing context makes
        // isConnected stop using connection.isAdapterEnabled.
        if (!connection.isConnected()) {
            return;
        }
        this.connection.close();
        printerInfo.refreshData();
        context = null;
        callback.onDisConnect();
    }

    public void commitData(List<String> mImageInfo, List<String> rectInfo, List<String> epcArray){
        // Pages are accepted only in state 1 or 2, so they still queue while the job is paused.
        PrintLogger.debug(JCPrinter.class.getSimpleName(), "commitData", "print size " + mImageInfo.size());
        if (printState == 2) {
            PrintLogger.debug(JCPrinter.class.getSimpleName(), "commitData", "点击了pause正在提交数据");
        } else if (printState != 1) {
            return;
        }

        // An empty image or rect list is ignored without any error.
        if (mImageInfo.isEmpty() || rectInfo.isEmpty()) {
            return;
        }

        int errorCode = 0;

        // A length mismatch reports 1541 >> 8 = 6 with 0 and drops the whole batch. An empty
        // epcArray skips its own length check.
        if (mImageInfo.size() != rectInfo.size()) {
            errorCode = 1541;

            if (printCallback != null) {
                printCallback.onError(6, 0);
            }
        }

        if (!epcArray.isEmpty()) {
            if (mImageInfo.size() != epcArray.size()) {
                errorCode = 1541;

                if (printCallback != null) {
                    printCallback.onError(6, 0);
                }
            }
        }

        if (errorCode != 0) {
            return;
        }

        // epcArray must be non-null; an empty list means the pages carry no RFID data.
        printQueue.commitDataArrays(mImageInfo.toArray(new String[0]), rectInfo.toArray(new String[0]), epcArray.toArray(new String[0]));
    }

    /**
     * 按打印机类型创建对应的打印机驱动
     *
     * @param protocolType 连接应答对应的协议类型
     */
    public final PrinterDriver createPrinterDriver(int protocolType) {
        // lastPrinterType records the raw code before any normalization below. For example, 773
        // stays in lastPrinterType while printerType becomes 771 or 775.
        lastPrinterType = printerType;
        // Known codes map straight to a driver class and keep their printerType.
        switch (printerType) {
            case 775:
            case 4096:
                return new PrinterDriverModel775(protocolType);
            case 776:
            case 771:
            case 772:
                return new PrinterFactory(protocolType);
            case 256:
            case 257:
            case 258:
                return new BasePrinterFactory(protocolType);
            case 260:
            case 262:
                return new ModelPrinterFactory(protocolType);
            case 1025:
                return new PrinterModelSdk(protocolType);
            case 512:
            case 514:
            case 1536:
                return new PrinterModelConfig(protocolType);
            case 513:
                return new D11PrinterFactory(protocolType);
            case 768:
            case 769:
            case 770:
                return new PrinterFactory4();
            case 1792:
                return new PrinterDriverModel1792(protocolType);
            case 2304:
                return new PrinterModelFactory(protocolType);
            case 2560:
                return new SimplePrinterModelConfig(protocolType);
            case 2816:
                return new PrinterFactory2(protocolType);
            case 3584:
                return new BasePrinterFactory(protocolType);
            case 3840:
                return new BasePrinterFactory(protocolType);
            case 4352:
                return new BasePrinterFactory(protocolType);
            case 4608:
                return new BasePrinterFactory(protocolType);
            case 2049:
            case 2050:
            case 2051:
            case 2052:
                return new PrinterTaskFactory(protocolType);
            default:
                break;
        }

        PrintLogger.debug(PrintQueue.class.getSimpleName(), "conn", "走默认配置");
        // Unknown codes fall back by series, with the low byte cleared: e.g. 773 gives 768, which
        // picks 775 for protocol index 2 and 771 otherwise. printerType is rewritten to the chosen
        // code.
        int series = printerType >> 8 << 8;
        if (series == 768) {
            if (protocolType == 2) {
                printerType = 775;
                return new PrinterDriverModel775(protocolType);
            }
            printerType = 771;
            return new PrinterFactory(protocolType);
        }
        if (series == 256) {
            if (protocolType == 2) {
                printerType = 260;
                return new ModelPrinterFactory(protocolType);
            }
            printerType = 256;
            return new BasePrinterFactory(protocolType);
        }
        if (series == 512 || series == 1536) {
            printerType = 512;
            return new PrinterModelConfig(protocolType);
        }
        if (series == 1024) {
            printerType = 1024;
            return new PrinterModelSdk(protocolType);
        }
        if (series == 1792) {
            printerType = 1792;
            return new PrinterDriverModel1792(protocolType);
        }
        if (series == 2048) {
            printerType = 2049;
            return new PrinterTaskFactory(protocolType);
        }
        if (series == 2304) {
            printerType = 2304;
            return new PrinterModelFactory(protocolType);
        }
        if (series == 2560) {
            printerType = 2560;
            return new SimplePrinterModelConfig(protocolType);
        }
        if (series == 4096) {
            printerType = 4096;
            return new PrinterDriverModel775(protocolType);
        }
        if (series == 2816) {
            printerType = 2816;
            return new PrinterFactory2(protocolType);
        }
        if (series == 4608) {
            printerType = 4608;
            return new BasePrinterFactory(protocolType);
        }
        if (series == 3584) {
            printerType = 3584;
            return new BasePrinterFactory(protocolType);
        }
        if (series == 3840) {
            printerType = 3840;
            return new BasePrinterFactory(protocolType);
        }
        if (series == 4352) {
            printerType = 4352;
            return new BasePrinterFactory(protocolType);
        }
        // A series with no rule returns null, which verifyConnection turns into a close and
        // onDisConnect.
        return null;
    }

    /**
     * 获取打印机类型码
     */
    public int getModelCode() {

        // Lpapi printers derive a code from their name; all others return lastPrinterType, the raw
        // code before normalization.
        if (printerType == 99 && !TextUtils.isEmpty(printerName)) {
            return parseModelCode(printerName);
        }

        return lastPrinterType;
    }

    /**
     * 解析型号码
     * @param txt
     */
    public final int parseModelCode(String txt) {

        // Starts from printerType and keeps it when no pattern matches, so "U20-12345678" stays
        // 99. These patterns are case-sensitive, unlike those in connect, so "b11-12345678"
        // connects but still yields 99.
        int modelCode = printerType;

        Pattern pattern1 = Pattern.compile("^S[1][a-zA-Z]?-\\d{8,12}$");
        Matcher matcher1 = pattern1.matcher(txt);

        if (matcher1.matches()) {
            modelCode = 0xC902;
        } else {
            Pattern pattern2 = Pattern.compile("^S[2][a-zA-Z]?-\\d{8,12}$");
            Matcher matcher2 = pattern2.matcher(txt);

            if (matcher2.matches()) {
                modelCode = 0xC903;
            } else {
                Pattern pattern3 = Pattern.compile("^S[3][a-zA-Z]?-\\d{8,12}$");
                Matcher matcher3 = pattern3.matcher(txt);

                if (matcher3.matches()) {
                    modelCode = 0xC904;
                } else {
                    // B50 without a suffix is tested before the optional-W pattern, so
                    // "B50-12345678" gets 0xCA01 and only "B50W-12345678" reaches 0xCA02.
                    Pattern pattern4 = Pattern.compile("^B[5][0]-\\d{8,12}$");
                    Matcher matcher4 = pattern4.matcher(txt);

                    if (matcher4.matches()) {
                        modelCode = 0xCA01;
                    } else {
                        Pattern pattern5 = Pattern.compile("^B[5][0][W]?-\\d{8,12}$");
                        Matcher matcher5 = pattern5.matcher(txt);

                        if (matcher5.matches()) {
                            modelCode = 0xCA02;
                        } else {
                            Pattern pattern1_1 = Pattern.compile("^B[1]{2}[a-zA-Z]?-\\d{8,12}$");
                            Matcher matcher1_1 = pattern1_1.matcher(txt);

                            if (matcher1_1.matches()) {
                                modelCode = 0xC901;
                            } else {
                                Pattern pattern6 = Pattern.compile("^[T][6]-\\d{8,12}$");
                                Matcher matcher6 = pattern6.matcher(txt);

                                if (matcher6.matches()) {
                                    modelCode = 0xCA03;
                                } else {
                                    Pattern pattern7 = Pattern.compile("^[T][7]-\\d{8,12}$");
                                    Matcher matcher7 = pattern7.matcher(txt);

                                    if (matcher7.matches()) {
                                        modelCode = 0xCA05;
                                    } else {
                                        Pattern pattern8 = Pattern.compile("^[T][8]-\\d{8,12}$");
                                        Matcher matcher8 = pattern8.matcher(txt);

                                        if (matcher8.matches()) {
                                            modelCode = 0xCA06;
                                        } else {
                                            Pattern pattern9 = Pattern.compile("^JC-M[9][0]-\\d{8,12}$");
                                            Matcher matcher9 = pattern9.matcher(txt);

                                            if (matcher9.matches()) {
                                                modelCode = 0xC905;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return modelCode;
    }

    /**
     * Integer division: codes 768 through 1023 give 3, e.g. 775 / 256 = 3.
     */
    public final boolean isSeriesThree() {
        return printerType / 256 == 3;
    }

    /**
     * True for the two non-socket drivers; many query and setting methods return -3 for them.
     */
    public final boolean isLegacyModel() {
        return printerType == 99 || printerType == 52993;
    }

    /**
     * 注册监听
     */
    public final void registerReceiver(Application application) {
        // Listens for discovery start, ACL disconnect and adapter state changes, but onReceive
        // acts only on the adapter turning off.
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        application.registerReceiver(bluetoothReceiver, intent);
    }

    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            try {
                // When the adapter turns off, the receiver unregisters itself and closes the
                // socket. A null connection, or unregistering a receiver that is not registered,
                // throws, and the exception is logged.
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        context.unregisterReceiver(bluetoothReceiver);
                        connection.close();
                        PrintLogger.error(JCPrinter.class.getSimpleName(), "onReceive", "收到关闭蓝牙广播");
                    }
                }
            } catch (Exception e) {
                PrintLogger.error(JCPrinter.class.getSimpleName(), "onReceive", e.getMessage());
            }
        }
    };

    public final int verifyConnection() {

        try {

            // A socket that is not live resets printerType to -1 and reports a disconnect.
            if (isConnected() == false) {
                callback.onDisConnect();
                printerType = -1;
                return -1;
            }

            byte[] bs = DataSend.getConnectData(connection.getOutputStream(), connection.getInputStream());


            // typeIndex is the protocol index passed to createPrinterDriver: 0, 1 or 2 for the
            // three connect replies. A firmware-error reply continues with index 0 and result -4;
            // a busy header gives -3 and anything else -1.
            int typeIndex = 0;
            int result = -1;

            if (DataCheck.isContainData(bs, PrinterConstants.CONNECT_RESPONSE_PROTOCOL_V1)) {
                typeIndex = 0;
                result = 0;
            } else if (DataCheck.isContainData(bs, PrinterConstants.CONNECT_RESPONSE_PROTOCOL_V2)) {
                typeIndex = 1;
                result = 0;
            } else if (DataCheck.isContainData(bs, PrinterConstants.CONNECT_RESPONSE_PROTOCOL_V3)) {
                typeIndex = 2;
                result = 0;
            } else if (DataCheck.isContainData(bs, PrinterConstants.CONNECT_RESPONSE_FIRMWARE_ERROR)) {
                result = -4;
            } else if (DataCheck.isContainDataHead(bs, PrinterConstants.PRINTER_BUSY_HEAD, 8)) {
                result = -3;
            } else {
                result = -1;
            }

            // Only 0 and -4 continue. -1 and -3 close the socket through disconnectPrinter, which
            // also fires onDisConnect.
            if (result != 0 && result != -4) {
                if (-1 == result) {
                    disconnectPrinter();
                    return -1;
                }
                PrintLogger.info(JCPrinter.class.getSimpleName(), "checkPrinterConnect", "打印机忙碌-退出连接");
                disconnectPrinter();
                return -3;
            }

            // The 256 set by connect is replaced by the code the printer reports.
            printerType = getPrinterTypeCode();
            if (printerType == -1) {
                disconnectPrinter();
                return -1;
            }

            // createPrinterDriver may rewrite printerType while it chooses the driver.
            printer = createPrinterDriver(typeIndex);

            if (printer == null) {
                closeCurrentPrinter();
                callback.onDisConnect();
                return -1;
            }

            // Protocol index 2 reads a status packet to size transfers. After the three-byte
            // pattern, bytes +6..+7 give the batch size and bytes +8..+9 the packet size, high
            // byte first (0x00 0x10 gives 16). When byte +3 is 10, bytes +10..+11 and +12 also set
            // the chunk unit and timeout.
            if (typeIndex == 2) {

                try {
                    // For 775 the software version is fetched first and handed to the driver.
                    if (printerType == 775 && printer instanceof PrinterDriverModel775) {
                        ((PrinterDriverModel775) printer).setSoftwareVersion(getSoftwareVersion());
                    }

                    ProtocolV3PrinterTask task = (ProtocolV3PrinterTask) printer.getPrintTask();
                    byte[] bytes = DataSend.getPrinterStatusData(getOutputStream(), getInputStream());
                    int index = DataResloveUtil.getByteIndexOf(bytes, new byte[]{(byte) 0x55, (byte) 0x55, (byte) 0xB5});
                    if (-1 != index) {
                        int packetSize = (bytes[index + 8] << 8) + ByteUtil.byte2int(bytes[index + 9]);
                        int batchSize = (bytes[index + 6] << 8) + ByteUtil.byte2int(bytes[index + 7]);
                        task.setPacketSize(batchSize, packetSize);

                        if (bytes[index + 3] == 10) {
                            int tempUnit = (bytes[index + 10] << 8) + ByteUtil.byte2int(bytes[index + 11]);
                            int tempTimeOut = ByteUtil.byte2int(bytes[index + 12]);
                            task.setChunkConfig(tempUnit, tempTimeOut);
                        }
                    }

                } catch (Exception e) {
                    // A failure while reading the packet settings is logged, and the connection
                    // still succeeds.
                    PrintLogger.info("JCPrinter", "checkPrinterConnect", "set packet param error");
                }
            }

            // printerInfo is cleared before onConnectSuccess, so the version caches are fetched
            // again for this printer.
            printerInfo.refreshData();
            callback.onConnectSuccess(address);

            // The heartbeat runner starts after the success callback. A firmware-error reply still
            // connects and then fires onFirmErrors.
            bindCallback(callback);
            if (result == -4) {
                callback.onFirmErrors();
            }
            return 0;
        } catch (PrinterException e) {
            // A PrinterException from any step above becomes onDisConnect and -1.
            callback.onDisConnect();
            return -1;
        }
    }

    /**
     * 打印任务队列
     */
    public class PrintQueue {
        /**
         * Pages waiting to print; failed or unfinished pages go back to the head.
         */
        public final LinkedBlockingDeque<PagePrintTask> taskQueue =
                new LinkedBlockingDeque<>();
        /**
         * A paused push loop waits here; cancelPrint and each loop start notify it.
         */
        public final Object lock = new Object();
        /**
         * Next page number. Each loop start resets it to 1 and pages take it with getAndAdd, so a
         * batch gets 1, 2, 3 and so on.
         */
        public final AtomicInteger pageIndex = new AtomicInteger();

        /**
         * startJob hands this to the driver's task. It forwards events to printCallback, which
         * must be set, and turns errors into state changes.
         */
        public final PrintCallback innerCallback = new PrintCallback() {

            @Override
            public void onBufferFree(int pageIndex, int freeBufferSize) {
                printCallback.onBufferFree(pageIndex, freeBufferSize);
            }

            @Override
            public void onCancelJob(boolean isCancel) {
                printCallback.onCancelJob(isCancel);
            }

            @Override
            public void onError(final int errorCode) {
                // printState 4 makes commitData and commitDataArrays stop taking pages at once.
                PrintLogger.error(PrintQueue.class.getSimpleName(), "onError", "error code " + Integer.toHexString(errorCode));
                printState = 4;
                // Fatal codes cancel the job, which leaves printState at 0, and post the code >>
                // 8.
                if (PrinterConstants.ErrorType.isFatal(errorCode)) {
                    cancelPrint();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            printCallback.onError(errorCode >> 8, 3);
                        }
                    });
                } else {
                    // Non-fatal codes that are not ignorable cancel the job too, and ignorable
                    // ones only stop the executor. In both cases the state returns to 0 and the
                    // code is posted, e.g. 1540 becomes 6.
                    if (!PrinterConstants.ErrorType.isIgnorable(errorCode)) {
                        cancelPrint();
                    }

                    printState = 0;

                    if (printExecutor != null) {
                        printExecutor.shutdownNow();
                    }

                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            printCallback.onError(errorCode >> 8, 3);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int pageIndex, int currentQuantity, HashMap<String, Object> paramsMap) {
                printCallback.onProgress(pageIndex, currentQuantity, paramsMap);
            }

            @Override
            public void onError(int pageIndex, int errorCode) {

            }
        };

        public PrintQueue() {

        }

        /**
         * Pull-driven loop for protocol 2: the task asks for data through need(), and each request
         * runs on printExecutor.
         */
        public void startPrintLoopWithCallback() {
            PrintLogger.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew",
                    "start waitDataCommitNew");

            // Resets the numbering and drops pages left from any earlier job.
            pageIndex.set(1);
            taskQueue.clear();// 清空缓冲区
            // A previous executor is woken from lock and shut down; the call waits in 10 ms steps
            // until isShutdown.
            if (printExecutor != null) {
                synchronized (lock) {
                    lock.notifyAll();
                }

                printExecutor.shutdownNow();
                while (!printExecutor.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = ThreadUtil.getSingleThreadPool("PrintQueue-" + UUID.randomUUID());
            ProtocolV3PrinterTask protocolTask;
            // If the task is not a ProtocolV3PrinterTask, the method returns before startJob, so
            // no job starts.
            try {
                protocolTask = (ProtocolV3PrinterTask) printer.getPrintTask();
            } catch (Exception e) {
                return;
            }
            protocolTask.setDataCallBack(new NeedDataCallBack() {
                @Override
                public void need() {
                    printExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Four or fewer queued pages, e.g. 4, ask the caller for 4 more,
                            // unless the job is ending.
                            if (taskQueue.size() <= 4 && printState != 3) {
                                printCallback.onBufferFree(pageIndex.get(), 4);
                            }
                            try {

                                PrintLogger.debug(PrintQueue.class.getSimpleName(), "need()", "pageTaskQueue.size:" + taskQueue.size());
                                // Waits up to 2 s for a page; after a timeout the null result is
                                // passed to sendPageData.
                                PagePrintTask task = taskQueue.poll(2, TimeUnit.SECONDS);
                                protocolTask.sendPageData(task);

                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLogger.debug(PrintQueue.class.getSimpleName(), "need()", "error:" + e.getMessage());
                            }
                        }
                    });
                }

                @Override
                public synchronized void onError(ArrayList<PagePrintTask> pagePrintTaskS) {

                    // Pages the task reports as failed go back to the head. Walking from the end
                    // with addFirst keeps their order: [p3, p4] leaves p3 then p4 at the head.
                    // Pages already queued are skipped.
                    if (pagePrintTaskS != null && pagePrintTaskS.size() > 0) {

                        for (int i = pagePrintTaskS.size() - 1; i >= 0; i--) {
                            PagePrintTask pagePrintTask = pagePrintTaskS.get(i);
                            PrintLogger.debug(PrintQueue.class.getSimpleName(), "onError",
                                    (("PagePrintTask    pagePrintTask.isFinish():" + pagePrintTask == null ?
                                            "" : pagePrintTask.toString())) + "    taskSize:" +
                                            taskQueue.size());

                            if (!taskQueue.contains(pagePrintTask)) {
                                taskQueue.addFirst(pagePrintTask);
                            }

                        }

                    }
                }
            });

            // PrintQueue.startJob runs only after the data callback is set, so the first need() already has
            // a handler.
            startJob();

            PrintLogger.info("JCPrinter", "waitDataCommitNew", "outputStream:" + protocolTask.outputStream + "    outputStream2:" + ((BasePrintTask) printer.getPrintTask()).outputStream);
            // printPage runs on the executor after startJob; an exception ends the loop and nulls
            // printExecutor.
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        protocolTask.printPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        printExecutor = null;
                        PrintLogger.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew#run", "Exception:" + e.getMessage());
                    }
                    PrintLogger.debug(PrintQueue.class.getSimpleName(), "waitDataCommitNew#run", "exit print loop");
                }
            });
        }

        /**
         * Push loop for the other protocols: one worker takes pages from taskQueue and commits
         * each to the driver's task.
         */
        public void startPrintLoop() {

            PrintLogger.debug(PrintQueue.class.getSimpleName(), "waitDataCommit", "start waitDataCommit");

            pageIndex.set(1);
            taskQueue.clear();// 清空缓冲区
            if (printExecutor != null) {

                synchronized (lock) {
                    lock.notifyAll();
                }

                printExecutor.shutdownNow();
                while (!printExecutor.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = ThreadUtil.getSingleThreadPool("PrintQueue-" + UUID.randomUUID());
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!Thread.currentThread().isInterrupted()) {
                            // In state 2 the worker blocks on lock until notified; afterwards
                            // state 0 or 3 ends the loop.
                            if (printState == 2) {
                                synchronized (lock) {
                                    //暂停等待，或者停止操作（cancel/end）
                                    lock.wait();
                                }
                            }
                            PrintLogger.info("JCPrinter", "startJob", "判断printState：" + printState);
                            if (printState == 0 || printState == 3) {
                                break;
                            }

                            // Same buffer rule as the pull loop: 4 or fewer queued pages prompt
                            // onBufferFree with the next page number and 4.
                            synchronized (lock) {
                                if (taskQueue.size() <= 4 && printState != 3) {
                                    printCallback.onBufferFree(pageIndex.get(), 4);
                                }
                            }

                            PagePrintTask pagePrintTask = taskQueue.poll(2, TimeUnit.SECONDS);
                            if (pagePrintTask == null) {
                                continue;
                            }
                            // Pages already done are dropped. A poll timeout restarts the loop, so
                            // a state change is seen at least every 2 s.
                            while (pagePrintTask != null && pagePrintTask.isDone()) {
                                pagePrintTask = taskQueue.poll(2, TimeUnit.SECONDS);
                            }
                            if (pagePrintTask == null) {
                                continue;
                            }

                            // The version getters return their caches unless those hold -1 or -2.
                            printer.getPrintTask().commitData(pagePrintTask, getSoftwareVersion(), getHardwareVersion());
                            PrintLogger.debug(PrintQueue.class.getSimpleName(), "execute", "commitData finish" +
                                    "    pagePrintTask.isFinish():" + pagePrintTask.isDone() + "taskSize:" +
                                    taskQueue.size());

                            // An unfinished page goes back to the head and is retried on the next
                            // pass.
                            if (!pagePrintTask.isDone()) {
                                taskQueue.addFirst(pagePrintTask);
                            }
                        }
                    } catch (Exception e) {
                        // Interruption from shutdownNow ends the loop through this catch, which
                        // also nulls printExecutor.
                        e.printStackTrace();
                        printExecutor = null;
                    }
                    PrintLogger.debug(PrintQueue.class.getSimpleName(), "waitDataCommit#run", "exit print loop");
                }
            });

        }

        //开始队列打印
        public void startJob() {

            // Without a driver, reports 23 with 2 on the calling thread; otherwise hands
            // innerCallback and the streams to the task.
            if (printer == null) {

                if (printCallback != null) {
                    printCallback.onError(23, 2);

                }

                return;
            }

            printer.getPrintTask().startJob(innerCallback,
                    getInputStream(), getOutputStream());
        }

        /**
         * 结束打印任务
         */
        public boolean endPrint() {

            PrintLogger.debug(PrintQueue.class.getSimpleName(), "endPrint", "begin");

            // Without a driver, reports 23 and onCancelJob(false).
            if (printer == null) {
                if (printCallback != null) {
                    printCallback.onError(23, 2);
                }
                innerCallback.onCancelJob(false);
                return false;
            }
            // endJob is sent while the worker is still running; only after it returns does the
            // state become 3 and the executor stop.
            boolean isEndPrintOk = printer.getPrintTask().endJob(getOutputStream(), getInputStream(), innerCallback);
            printState = 3;
            final ExecutorService threadPool = printExecutor;
            if (threadPool != null) {
                threadPool.shutdownNow();
                while (!threadPool.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = null;
            PrintLogger.debug(PrintQueue.class.getSimpleName(), "endPrint", "end");
            // onCancelJob(true) is reported even if endJob returned false; the return value
            // carries that result.
            innerCallback.onCancelJob(true);
            return isEndPrintOk;
        }

        /**
         * 取消打印任务
         */
        public boolean cancelPrint() {
            PrintLogger.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "begin");

            // State 3 means an end or cancel is already under way, so this returns true at once.
            if (JCPrinter.this.printState == 3) {
                PrintLogger.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "end");
                return true;
            }

            if (printer == null) {
                if (printCallback != null) {
                    printCallback.onError(23, 2);
                }
                innerCallback.onCancelJob(false);
                return false;
            }

            // State 3 during the cancel request blocks new commits and buffer prompts. finally
            // sets 0 and reports the outcome whether or not cancelJob threw.
            printState = 3;
            boolean isCancelOk = false;
            try {
                isCancelOk = printer.getPrintTask().cancelJob(getOutputStream(), getInputStream(), innerCallback);
            } catch (PrinterException e) {
                PrintLogger.logException(JCPrinter.class.getSimpleName(), "cancelPrint", e);
            } finally {
                printState = 0;
                innerCallback.onCancelJob(isCancelOk);
            }
            // Wakes a worker paused on lock before the executor is shut down.
            synchronized (lock) {
                lock.notify();
            }

            if (printExecutor != null) {
                printExecutor.shutdownNow();
                while (!printExecutor.isShutdown()) {
                    SystemClock.sleep(10);
                }
            }
            printExecutor = null;
            PrintLogger.debug(PrintQueue.class.getSimpleName(), "cancelPrint", "end");
            return isCancelOk;
        }

        /**
         * 获得打印份数
         *
         * @param makeSureStr
         */
        public final int getPrintQuantity(String makeSureStr) {
            // Reads printerImageProcessingInfo.printQuantity, e.g.
            // {"printerImageProcessingInfo":{"printQuantity":3}} gives 3; malformed JSON or a
            // missing key gives 0.
            try {
                JSONObject object = new JSONObject(makeSureStr);
                JSONObject printerImageProcessingInfo = object.getJSONObject("printerImageProcessingInfo");
                return printerImageProcessingInfo.getInt("printQuantity");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 0;
        }

        public void commitDataArrays(String[] mImageInfo, String[] rectInfo, String[] epcArray) {
            PrintLogger.debug(JCPrinter.class.getSimpleName(), "commitData", "进入commitData " + mImageInfo);

            // Mismatched lengths are dropped silently here, since commitData already reports them.
            if (mImageInfo.length != rectInfo.length) {
                return;
            }

            for (int i = 0; i < mImageInfo.length; i++) {

                // A job error (4), an end or cancel (3), or a missing driver stops the loop; pages
                // queued so far stay queued.
                if (printState == 4 || printState == 3 || printer == null) {

                    break;
                }

                Object pageData = printer.getPrintTask().generatePageData(mImageInfo[i],
                        rectInfo[i],
                        labelType);
                // Numbers come from getAndAdd, so a batch of three after a fresh loop start gets
                // 1, 2 and 3.
                PagePrintTask pagePrintTask = new PagePrintTask(pageIndex.getAndAdd(1),
                        pageData,
                        getPrintQuantity(rectInfo[i]));
                try {
                    // Each rect JSON must hold printerImageProcessingInfo with width and height.
                    // Height goes into extra and width is only checked. A missing field reports
                    // 1540 and abandons the rest of the batch.
                    JSONObject jsonObject = new JSONObject(rectInfo[i]);
                    JSONObject printerImageProcessingInfo =
                            jsonObject.getJSONObject("printerImageProcessingInfo");
                    printerImageProcessingInfo.getInt("width");
                    pagePrintTask.extra = printerImageProcessingInfo.getInt("height");
                } catch (JSONException | NullPointerException e) {
                    innerCallback.onError(1540);
                    return;
                }

                //RFID 针对SDK的时候特殊处理
                if (isRfidWritable() && epcArray.length != 0) {
                    try {
                        PrintLogger.debug(JCPrinter.class.getSimpleName(), "commitData", "epc: " + epcArray[i]);
                        pagePrintTask.pageData =
                                ByteUtil.convertRFIDStringToBytes(epcArray[i]);

                    } catch (NumberFormatException e) {
                        innerCallback.onError(1543);
                        return;
                    }
                }


                try {
                    PrintLogger.debug(JCPrinter.class.getSimpleName(), "commitData",
                            "printTask is " + pagePrintTask);

                    // The deque is unbounded by default, so add fails only at Integer.MAX_VALUE
                    // entries.
                    taskQueue.add(pagePrintTask);

                } catch (Exception e) {
                    PrintLogger.logException(PrintQueue.class.getSimpleName(), "commitData", e);
                }
            }
        }
    }

    /**
     * Unchecked exception carrying an int code; verifyConnection and cancelPrint catch it.
     */
    public static class PrinterException extends RuntimeException {
        public int errorCode;

        public PrinterException(int errorCode) {
            this.errorCode = errorCode;
        }
    }

}
