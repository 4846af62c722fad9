/*
 * Holds label-print settings and product lists in one shared instance, and runs a label print job
 * for a list of products. Callers set label size, paper type and rotation, then call startPrint,
 * which derives a label width and height and passes the print list to printLabels. printLabels
 * opens a job through PrinterManager and feeds it one label at a time from its callbacks: the
 * first label when buffer space is reported, each later one when progress reports the previous
 * page, and it ends the job after the last page. generateLabel draws the product through
 * LabelCanvas and appends a label JSON and a matching printer-info JSON to two lists indexed by
 * product position.
 */
package print

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast

import app.log.AppLog
import app.http.MoneyUtils as BigDecimalUtil

import com.melbebex.www.jcprintersdk.callback.PrintCallback
import com.melsafen.cn.datamodel.stockmanage.PMProductModel
import com.melsafen.cn.print.Device

/**
 * Not an Android Fragment: it extends nothing, and callers share the single instance returned by
 * getInstance in the companion.
 */
class ChannelDetailsFragment {
    private var device: Device? = null
    /**
     * Mirrored into printSettings[0] by setRotation; getPrintSettings reports only whether it
     * equals 1.
     */
    private var rotation = 0
    private var labelSize = 0
    /**
     * Width and height in millimetres, set by startPrint only for labelSize 0 or 1; any other size
     * keeps the previous values, which start at 0.0.
     */
    private var labelWidth = 0.0
    private var labelHeight = 0.0
    /**
     * Parallel lists: index i of each holds the entries for contentList[i], so onProgress can
     * commit the single-item slice at index page. Both are null until resetLists runs.
     */
    private var labelDataList: ArrayList<String>? = null
    private var printerInfoList: ArrayList<String>? = null
    private var totalCount = 0
    /**
     * Set to 1 by printLabels and compared with the copy number that onProgress reports, so each
     * page's copy 1 counts as the page being done.
     */
    private var copiesPerLabel = 0
    /**
     * Both flags are cleared at the start of printLabels and checked by onBufferFree, which stops
     * submitting once either is set.
     */
    private var hasError = false
    private var cancelled = false
    private var currentPage = 0

    private var enabled = true

    val printer: LabelCanvas by lazy {
        LabelCanvas.getInstance()
    }

    private var productList: List<PMProductModel> = listOf()
    private var printList: List<PMProductModel> = listOf()
    private var selectedList = listOf<PMProductModel>()
    /**
     * Order is [rotation, paperType, labelSize], kept in step by the three setters; paperType
     * starts at 3 but slot 1 stays 0 until setPaperType is called.
     */
    private val printSettings = mutableListOf(0, 0, 0)

    private var paperType = 3

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPaperType(paperType: Int) {
        this.paperType = paperType
        printSettings[1] = paperType
    }

    fun setDevice(device: Device?) {
        this.device = device
    }

    fun setProductList(productList: List<PMProductModel>) {
        this.productList = productList
    }

    fun setPrintList(printList: List<PMProductModel>) {
        this.printList = printList
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun setLabelSize(labelSize: Int) {
        this.labelSize = labelSize
        printSettings[2] = labelSize
    }

    fun setRotation(rotation: Int) {
        this.rotation = rotation
        printSettings[0] = rotation
    }

    fun isEnabled(): Boolean = this.enabled

    fun getSelectedList(): List<PMProductModel> = this.selectedList

    fun getDevice(): Device? {
        return this.device
    }

    fun getProductList(): List<PMProductModel> {
        return this.productList
    }

    fun getPrintList(): List<PMProductModel> {
        return this.printList
    }

    fun getCurrentPage(): Int {
        return this.currentPage
    }

    fun getPrintSettings(): List<Int> {
        // Builds a new list on each call, so callers cannot change printSettings; paper type and
        // label size always come back as 0.
        return if (printSettings[0] == 1) mutableListOf(1, 0, 0) else mutableListOf(0, 0, 0)
    }

    /**
     * Must run before generateLabel, which adds to both lists through !!; replacing them also
     * drops labels left over from an earlier job.
     */
    fun resetLists() {
        labelDataList = ArrayList()
        printerInfoList = ArrayList()
    }


    companion object {
        // 单例
        private var instance: ChannelDetailsFragment? = null

        private fun ensureInstance(): ChannelDetailsFragment {
            if (instance == null) {
                instance = ChannelDetailsFragment()
            }
            return instance!!
        }

        /**
         * Creates the instance on the first call; later calls return the same object.
         */
        fun getInstance(): ChannelDetailsFragment = if (instance == null) ensureInstance() else instance!!

    }

    private val TAG = "PrintUtil2"

    private val printMode = 1

    fun printLabels(
        context: Context,
        contentList: List<PMProductModel>,
        onPrintProgress: (Int) -> Unit,
        onPrintError: (Int) -> Unit
    ) {
        // Any status other than 0 shows a toast and returns before a job starts, so no callback
        // ever fires.
        if (PrinterManager.status() != 0) {
            Toast.makeText(context, "未连接打印机", Toast.LENGTH_SHORT).show()
            return
        }
        // Clears the state of any earlier job, because the instance and its fields outlive each
        // print run.
        currentPage = 0
        hasError = false
        cancelled = false
        resetLists()
        // Local to this call but captured by the callback, so the first label is committed at most
        // once per printLabels call.
        var pageNo = 0

        totalCount = contentList.size
        copiesPerLabel = 1

        // For example, 3 products with 1 copy each gives a total of 3 prints.
        val totalPrints = totalCount * copiesPerLabel
        PrinterManager.getInstance().setTotalQuantityOfPrints(totalPrints)

        // Nothing is committed here; all label data is generated and sent from the callbacks below
        // as the job advances.
        PrinterManager.getInstance().startPrintJob(
            3,
            2,
            printMode,//打印机打印模式
            object : PrintCallback {
                override fun onCancelJob(success: Boolean) {
                    // Set whether or not the cancel succeeded, which stops onBufferFree from
                    // submitting more labels.
                    cancelled = true
                }

                override fun onError(code: Int) {
                    AppLog.logDebug(TAG, "测试:onError1: $code")
                }

                override fun onProgress(page: Int, quality: Int, hashMap: HashMap<String, Any>) {
                    AppLog.logDebug(TAG, "打印进度:已打印到第${page}页,第${quality}份")
                    setCurrentPage(page);
                    onPrintProgress(page);
                    // With 3 products: onBufferFree commits index 0, page 1 generates and commits
                    // index 1, page 2 does index 2, and page 3 equals totalCount, so the next
                    // branch ends the job. Each page must be reported once, or the list index and
                    // the page number drift apart.
                    if (quality == copiesPerLabel && page < totalCount) {
                        generateLabel(contentList[page])

                        AppLog.logDebug(TAG, "测试:onProgress:页 :${page}")
                        PrinterManager.getInstance().commitData(
                            labelDataList!!.subList(page, page + 1),
                            printerInfoList!!.subList(page, page + 1)
                        )
                    } else if (page == totalCount && quality == copiesPerLabel) {
                        // Reached when the reported page equals totalCount, one past the last
                        // product index, meaning every label has been printed.
                        Log.d(TAG, "测试:onProgress: 结束打印")
                        if (PrinterManager.getInstance().endJob()) {
                            Log.d(TAG, "结束打印成功")
                        } else {
                            Log.d(TAG, "结束打印失败")
                        }
                        Toast.makeText(context, "打印完成", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(errorCode: Int, printState: Int) {
                    AppLog.logDebug(TAG, "测试:onError2: $errorCode")
                    hasError = true
                    // Codes outside 1 to 31 give an empty message, so the toast shows no text.
                    val errorMsg = when (errorCode) {
                        1 -> "盒盖打开"
                        2 -> "缺纸"
                        3 -> "电量不足"
                        4 -> "电池异常"
                        5 -> "手动停止"
                        6 -> "数据错误"
                        7 -> "温度过高"
                        8 -> "出纸异常"
                        9 -> "正在打印"
                        10 -> "没有检测到打印头"
                        11 -> "环境温度过低"
                        12 -> "打印头未锁紧"
                        13 -> "未检测到碳带"
                        14 -> "不匹配的碳带"
                        15 -> "用完的碳带"
                        16 -> "不支持的纸张类型"
                        17 -> "纸张类型设置失败"
                        18 -> "打印模式设置失败"
                        19 -> "设置浓度失败"
                        20 -> "写入rfid失败"
                        21 -> "边距设置失败"
                        22 -> "通讯异常"
                        23 -> "打印机连接断开"
                        24 -> "画板参数错误"
                        25 -> "旋转角度错误"
                        26 -> "json参数错误"
                        27 -> "出纸异常(B3S)"
                        28 -> "检查纸张类型"
                        29 -> "RFID标签未进行写入操作"
                        30 -> "不支持浓度设置"
                        31 -> "不支持的打印模式"
                        else -> ""
                    }
                    // Passes the last page that onProgress recorded, so the caller knows how far
                    // printing got before the error.
                    onPrintError(getCurrentPage())
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

                override fun onBufferFree(freeBufferSize: Int, usedBufferSize: Int) {
                    if (hasError || cancelled) return
                    // Nothing is sent until the reported free space is no more than the product
                    // count; after that only the first label goes out here.
                    if (freeBufferSize <= totalCount) {
                        Log.d(TAG, "测试:onBufferFree: $pageNo")
                        // 只提交一次首张标签
                        if (pageNo < 1) {
                            // At this point both lists hold only the first label, because
                            // resetLists emptied them, so committing the whole lists sends exactly
                            // one entry.
                            generateLabel(contentList[0])
                            PrinterManager.getInstance()
                                .commitData(labelDataList, printerInfoList)
                            pageNo++
                        }
                    }
                }
            })
    }


    fun startPrint(act: Activity, onPrintProgress: (Int) -> Unit, onPrintError: (Int) -> Unit) {
        // An empty print list returns without a toast or any callback.
        if (printList.isNotEmpty()) {
            //标签尺寸设置(50x30/70x38)
            when (labelSize) {
                0 -> { //50x30
                    labelWidth = 50.0
                    labelHeight = 30.0
                }

                1 -> { //70x38
                    labelWidth = 70.0
                    labelHeight = 38.0
                }
            }
            //标签类型
            if (paperType == 2) {
                // Paper type 2 shortens the height: 50x30 becomes 50x27 and 70x38 becomes 70x32.
                // generateLabel does not use this height for its canvas.
                when (labelSize) {
                    0 -> labelHeight -= 3.0 //50x30
                    1 -> labelHeight -= 6.0 //70x38
                }
            }
            printLabels(act, printList, onPrintProgress, onPrintError)
        }
    }

    fun setSelectedList(productList: List<PMProductModel>) {
        this.selectedList = productList
    }

    private fun generateLabel(product: PMProductModel) {
        // The canvas takes the chosen size's full height: the layout below reaches 29 mm down,
        // so the shorter black-mark height (labelHeight) would cut its last line off.
        val canvasHeight = if (labelSize == 1) 38.0f else 30.0f
        // Width follows labelWidth, so a labelSize other than 0 or 1 draws with whatever width the
        // previous run set.
        PrinterManager.getInstance().drawEmptyLabel(labelWidth.toFloat(), canvasHeight, 0, "")

        drawProductLabel(product)

        val jsonByte = PrinterManager.getInstance().generateLabelJson()
        // The generated JSON bytes are decoded as UTF-8 and stored at the same index as the
        // printer info added below.
        val labelData = String(jsonByte, Charsets.UTF_8)

        labelDataList!!.add(labelData)
        // Hand-built JSON whose printQuantity is copiesPerLabel and whose size matches the canvas,
        // e.g. width 50.0 and height 30.0 for labelSize 0.
        val printerInfo = ("{"
                + "  \"printerImageProcessingInfo\": {    " +
                "\"orientation\":0,   " +
                "\"margin\": [      0,      0,      0,      0    ]," +
                "    \"printQuantity\": " + copiesPerLabel + "" +
                ",    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelWidth.toFloat() + ",  " +
                " \"height\":" + canvasHeight + "," +
                "  \"epc\": \"\"" +
                "  }}")
        printerInfoList!!.add(printerInfo)
    }

    private fun drawProductLabel(product: PMProductModel) {
        // Names longer than 12 characters use the smaller font: a 13-character name gets 2.7, a
        // 12-character name gets 3.5.
        val fontSizeName = if (product.productName.length > 12) 2.7 else 3.5
        // Leaves 4 mm of the label width unused by the text boxes: 50 gives 46 and 70 gives 66.
        val textWidth = labelWidth - 4
        //画文字
        printer.drawText(
            product.productName.toString(),
            8.2 - 1,//起始绘制的x坐标
            7 + 4.5, //起始绘制的y坐标
            textWidth,//文本绘制的宽度
            7.0,//文本绘制的高度
            fontSizeName,//字体的大小
            0.0,//文字加粗
            letter_space = 1.0f,//字间距
            align = 1, //对齐方式
            left_space_width = 0,//左缩进
            right_space_width = 0,//右缩进
            isbold = true,//是否流水加粗
            fontName = "",//字体名称
        )
        //画文字
        printer.drawText(
            product.capacity + product.gollonName,
            8.2,
            7 + 11.0,
            textWidth,//文本绘制的宽度
            3.0,//文本绘制的高度
            3.0,//字体的大小
            0.0,//文字加粗
            letter_space = 1.0f,//字间距
            align = 1, //对齐方式
            left_space_width = 0,//左缩进
            right_space_width = 0,//右缩进
            isbold = true,//是否流水加粗
            fontName = "",//字体名称
        )
        //画文字
        printer.drawText(
            product.packageSpecName.toString(),
            8.2,
            11 + 11.0,
            textWidth,//文本绘制的宽度
            3.0,//文本绘制的高度
            3.0,//字体的大小
            0.0,//文字加粗
            letter_space = 1.0f,//字间距
            align = 1, //对齐方式
            left_space_width = 0,//左缩进
            right_space_width = 0,//右缩进
            isbold = true,//是否流水加粗
            fontName = "",//字体名称
        )
        //绘制合格证文本
        printer.drawText(
            "合格",
            8.2,
            15 + 11.0,
            textWidth,//文本绘制的宽度
            3.0,//文本绘制的高度
            3.0,//字体的大小
            0.0,//文字加粗
            letter_space = 1.0f,//字间距
            align = 1, //对齐方式
            left_space_width = 0,//左缩进
            right_space_width = 0,//右缩进
            isbold = true,//是否流水加粗
            fontName = "",//字体名称
        )
        //无优惠金额
        if (product.priceOfActivity == null || product.priceOfActivity == "0") {//普通商品标签
            // Only a null value or exactly "0" counts as having no activity price; any other
            // string, "0.00" included, takes the else branch. That branch draws the regular price
            // small at y 17.8 under a line, then a caption, then the activity price.
            printer.drawText(
                product.price.toString(),
                33.0,
                20.0,
                50.0,//文本绘制的宽度
                8.0,//文本绘制的高度
                6.0,//字体的大小
                0.0,//文字加粗
                letter_space = 0.0f,//字间距
                align = 1, //对齐方式
                left_space_width = 0,//左缩进
                right_space_width = 0,//右缩进
                isbold = true,//是否流水加粗
                fontName = "",//字体名称
            )
        } else {//特价商品标签
            //画线
            PrinterManager.getInstance().drawLabelLine(
                39.4f,//起始点x坐标
                19.3f,//起始点y坐标
                8.0f,
                0.3f,//粗细
                0,
                1,
                floatArrayOf(),
            )
            //打印划掉的实价金额
            printer.drawText(
                product.price.toString(),
                40.0,
                17.8,
                30.0,//文本绘制的宽度
                3.0,//文本绘制的高度
                3.0, //字体的大小
                0.0,//文字加粗
                letter_space = 0.0f,//字间距
                align = 1, //对齐方式
                left_space_width = 0,//左缩进
                right_space_width = 0,//右缩进
                isbold = true,//是否流水加粗
                fontName = "",//字体名称
            )
            //打印优惠价文字提示
            printer.drawText(
                "优惠价:",
                32.5,
                20.2,
                30.0,//文本绘制的宽度
                3.0,//文本绘制的高度
                2.0,//字体的大小
                0.0,//文字加粗
                letter_space = 0.0f,//字间距
                align = 1, //对齐方式
                left_space_width = 0,//左缩进
                right_space_width = 0,//右缩进
                isbold = true,//是否流水加粗
                fontName = "",//字体名称
            )
            //打印优惠价
            val activityPrice = BigDecimalUtil.roundScale(
                BigDecimalUtil.fenToYuan(
                    product.priceOfActivity,
                ).toString(), 2
            )
            // The activity price is passed through fenToYuan and then roundScale with scale 2
            // before it is drawn in the larger font.
            printer.drawText(
                activityPrice.toString(),
                33.0,
                22.0,
                15.0,//文本绘制的宽度
                6.0,//文本绘制的高度
                5.8,//字体的大小
                0.0,//文字加粗
                letter_space = 0.0f,//字间距
                align = 1, //对齐方式
                left_space_width = 0,//左缩进
                right_space_width = 0,//右缩进
                isbold = true,//是否流水加粗
                fontName = "",//字体名称
            )
        }
    }
}
