/*
 * Builds one label description as a JSON object. drawEmptyLabel starts a fresh label, later
 * drawText and drawLabelLine calls fill its elements array, and generateLabelJson turns the result
 * into UTF-8 bytes. A single shared instance holds this state, so calls must come in that order,
 * and a new drawEmptyLabel discards everything drawn before it. Connecting and reading the
 * connection state are passed on to PrinterManager.
 */
package print

import org.json.JSONArray
import org.json.JSONObject

/**
 * 标签画板：按毫米记录标签上的文字和线条，生成排版 json 交给打印机；连接也从这里发起
 */
class LabelCanvas private constructor() {

    private var label = JSONObject()
    private var elements = JSONArray()

    /**
     * 开始一张新标签
     */
    fun drawEmptyLabel(width: Float, height: Float, rotate: Int, fontFamily: String) {
        // The same array object is stored in the field and put into the label, so elements the
        // draw methods append later appear in the label's JSON.
        elements = JSONArray()
        label = JSONObject()
            .put("width", width.toDouble())
            .put("height", height.toDouble())
            .put("rotate", rotate)
            .put("fontFamily", fontFamily)
            .put("elements", elements)
    }

    /**
     * 画文字，坐标和宽高为毫米；align 1 左对齐、2 居中、3 右对齐
     */
    fun drawText(
        content: String,
        x: Double,
        y: Double,
        width: Double,
        height: Double,
        fontSize: Double,
        fontWeight: Double,
        letter_space: Float = 0f,
        align: Int = 1,
        left_space_width: Int = 0,
        right_space_width: Int = 0,
        isbold: Boolean = false,
        fontName: String = "",
    ) {
        // The side spaces shrink the text box from both edges: x 5, width 40, left 2 and right 3
        // become x 7 and width 35. With the default zeros the box is unchanged.
        elements.put(
            JSONObject()
                .put("type", "text")
                .put("x", x + left_space_width)
                .put("y", y)
                .put("width", width - left_space_width - right_space_width)
                .put("height", height)
                .put("value", content)
                .put("fontSize", fontSize)
                .put("fontWeight", fontWeight)
                .put("letterSpacing", letter_space.toDouble())
                .put("align", align)
                .put("bold", isbold)
                .put("fontFamily", fontName)
        )
    }

    /**
     * 画线：起点、长度和粗细为毫米，rotate 为 90/270 时竖线
     */
    fun drawLabelLine(x: Float, y: Float, width: Float, lineWidth: Float, rotate: Int, lineType: Int, dashWidth: FloatArray) {
        val vertical = rotate == 90 || rotate == 270
        elements.put(
            JSONObject()
                .put("type", "line")
                .put("x", x.toDouble())
                .put("y", y.toDouble())
                .put("width", (if (vertical) lineWidth else width).toDouble())
                .put("height", (if (vertical) width else lineWidth).toDouble())
                .put("lineType", lineType)
                .put("dashWidth", JSONArray(dashWidth.map { it.toDouble() }))
        )
    }

    /**
     * Holds whatever was drawn since the last drawEmptyLabel; before the first call the label is
     * an empty JSON object.
     */
    fun generateLabelJson(): ByteArray = label.toString().toByteArray(Charsets.UTF_8)

    /**
     * 连接打印机，0 为成功
     */
    fun connect(address: String): Int = PrinterManager.getInstance().connect(address)

    /**
     * 连接状态，0 为已连接
     */
    fun getConnectState(): Int = PrinterManager.status()

    companion object {
        private var instance: LabelCanvas? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): LabelCanvas {
            // Created on first use; @Synchronized keeps two threads from each building their own
            // canvas.
            if (instance == null) {
                instance = LabelCanvas()
            }
            return instance!!
        }
    }
}
