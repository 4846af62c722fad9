/*
 * Wraps one PrinterApi obtained at construction, with a callback that only logs connects,
 * disconnects and firmware errors. The single instance is built lazily from MainApplication. Print
 * job calls go straight to the API, while the label drawing calls are handed to the shared
 * LabelCanvas.
 */
package print

import android.app.Application
import android.util.Log

import com.melbebex.www.jcprintersdk.PrinterApi
import com.melbebex.www.jcprintersdk.callback.Callback
import com.melbebex.www.jcprintersdk.callback.PrintCallback
import com.melsafen.cn.core.MainApplication

/**
 * 打印机门面：连接、打印任务都交给 SDK 的 PrinterApi；标签的绘制交给 LabelCanvas
 */
class PrinterManager private constructor(application: Application) {

    private val TAG = "PrinterManager"

    private val api: PrinterApi = PrinterApi.getInstance(object : Callback {
        override fun onConnectSuccess(address: String) {
            Log.d(TAG, "打印机已连接:$address")
        }

        override fun onDisConnect() {
            Log.d(TAG, "打印机已断开")
        }

        override fun onFirmErrors() {
            Log.d(TAG, "打印机固件异常")
        }
    })

    init {
        // 复制字体并初始化排版组件，之后才能生成打印数据
        if (api.init(application)) {
            // Image processing is set up only when init reports success; after a failed init it
            // stays unset, and nothing here tries again.
            api.initImageProcessingDefault("ZT001", "")
        }
    }

    /**
     * 连接打印机，0 为成功
     */
    fun connect(address: String): Int = api.openPrinterByAddress(address)

    fun setTotalQuantityOfPrints(quantity: Int) {
        api.setTotalQuantityOfPrints(quantity)
    }

    /**
     * 开始打印任务：浓度、纸张类型、打印模式
     */
    fun startPrintJob(density: Int, paperType: Int, printMode: Int, callback: PrintCallback) {
        api.startJob(density, paperType, printMode, callback)
    }

    fun commitData(labels: List<String>?, infos: List<String>?) {
        // Null lists are passed on as empty lists, so the API always receives non-null arguments.
        api.commitData(labels ?: listOf(), infos ?: listOf())
    }

    fun endJob(): Boolean = api.endJob()

    fun cancelJob(): Boolean = api.cancelJob()

    fun drawEmptyLabel(width: Float, height: Float, rotate: Int, fontFamily: String) {
        LabelCanvas.getInstance().drawEmptyLabel(width, height, rotate, fontFamily)
    }

    fun drawLabelLine(x: Float, y: Float, width: Float, lineWidth: Float, rotate: Int, lineType: Int, dashWidth: FloatArray) {
        LabelCanvas.getInstance().drawLabelLine(x, y, width, lineWidth, rotate, lineType, dashWidth)
    }

    fun generateLabelJson(): ByteArray = LabelCanvas.getInstance().generateLabelJson()

    companion object {
        private var instance: PrinterManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): PrinterManager {
            // Created on first call under @Synchronized, so the API and its init run once for this
            // singleton. status() also goes through getInstance, so asking for the status triggers
            // that setup too.
            if (instance == null) {
                instance = PrinterManager(MainApplication.getInstance())
            }
            return instance!!
        }

        /**
         * 连接状态，0 为已连接
         */
        @JvmStatic
        fun status(): Int = getInstance().api.isConnection()
    }
}
