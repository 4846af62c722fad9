/*
 * Lets the user pick how many labels to print for each product of one machine, set the label
 * style, paper type and size, and then hand the chosen labels to the print flow. The machine code
 * and address come in with the starting intent; the product list is fetched once for that code and
 * kept in the shared `products` list. The counter buttons, the select-all toggle and the search
 * filter all change or show the same model objects in that list. `submitPrint` reads the counts
 * and passes the result to `printerManager` before opening `PrintPreviewActivity`.
 */
package com.melsafen.cn.print

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import app.api.UserApi

import com.melsafen.cn.R
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.datamodel.stockmanage.PMProductModel
import com.melsafen.cn.datamodel.stockmanage.ProductInfoModel

import app.http.MoneyUtils
import app.http.RequestHelper
import app.http.setSearch
import app.http.showActivityToast

import app.imageloader.ImageLoaderFactory

import print.ChannelDetailsFragment as LabelPrintUtil

import app.net.LoggingObserver

import app.util.DeepCopy

class SelectPrinterProductActivity : BaseActivity() {

    private var vmCode = ""
    private var vmAddress = ""

    /**
     * The one list backing the screen: filled by the load callback, changed in place by the
     * counters and select-all, and read by updateTotalCount and submitPrint.
     */
    val products: MutableList<PMProductModel> = mutableListOf()

    val printerManager: LabelPrintUtil by lazy {
        LabelPrintUtil.getInstance()
    }

    /**
     * Runs the product request for the given machine code and gives the callback the response
     * body, or an empty list when the body is null, so callers never receive null.
     */
    fun loadProducts(vmCode: String, onCall: (List<PMProductModel>) -> Unit) {
        val api = UserApi(this)
        val requestBean = api.findPrintProductList(vmCode)
        val observer = RequestHelper.getInstance()
            .requestObjectSilent(this, requestBean, ProductInfoModel::class.java, false)
        observer.subscribe(object : LoggingObserver<ProductInfoModel>() {
            override fun onNext(productInfoModel: ProductInfoModel) {
                onCall(productInfoModel.body ?: mutableListOf())
            }
        })
    }

    //弹出选择打印机
    fun openConnectPrinter() {
        // The printer helper is disabled before the connection screen is launched.
        printerManager.setEnabled(false)
        val toConnectPrinterIntent = Intent(this, ConnectPrinterActivity::class.java)
        startActivity(toConnectPrinterIntent)
    }

    /**
     * Forwards the same machine code and address this screen received, so the preview works on the
     * same machine.
     */
    fun openPrintPreview() {
        val toPrintIntent = Intent(this, PrintPreviewActivity::class.java).apply {
            putExtra("vmCode", vmCode)
            putExtra("vmAddress", vmAddress)
        }
        startActivity(toPrintIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492989)
        enableHomeUp()
        title = "选择打印的商品"

        // Both extras are unwrapped with !!, so the starting intent must carry vmCode and
        // vmAddress or this throws.
        intent?.let {
            vmCode = it.getStringExtra("vmCode")!!
            vmAddress = it.getStringExtra("vmAddress")!!
        }

        findViewById<TextView>(R.id.tvVmCode).run {
            text = vmCode
        }
        findViewById<TextView>(R.id.tvVmAddress).run {
            text = vmAddress
        }

        val styleArray = mutableListOf<String>()
        val styleList = StyleBean.getStyleTypes()
        for (style in styleList) {
            styleArray.add(style.styleName)
        }
        val styleSpinner = findViewById<Spinner>(R.id.styleSpinner)
        val styleSpinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, styleArray)
        styleSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        styleSpinner.adapter = styleSpinnerAdapter
        // Choosing a style sets the rotation and then reads the settings array back. Index 1 and
        // index 2 become the label and size spinner positions, and index 0 equal to 1 locks both
        // spinners.
        styleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The list position is used directly as the index into styleList, so the spinner
                // order must match getStyleTypes.
                printerManager.setRotation(styleList[position].styleId)
                val array = printerManager.getPrintSettings()
                findViewById<Spinner>(R.id.labelSpinner).setSelection(array[1])
                findViewById<Spinner>(R.id.sizeSpinner).setSelection(array[2])
                if (array[0] == 1) {
                    findViewById<Spinner>(R.id.labelSpinner).isEnabled = false
                    findViewById<Spinner>(R.id.sizeSpinner).isEnabled = false
                } else {
                    findViewById<Spinner>(R.id.labelSpinner).isEnabled = true
                    findViewById<Spinner>(R.id.sizeSpinner).isEnabled = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        //设置纸张类型(间隙纸和黑标纸)
        val labelArray = mutableListOf<String>()
        val labelList = LabelBean.getLabelTypes()
        for (label in labelList) {
            labelArray.add(label.labelTypeName)
        }
        val labelSpinnerAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, labelArray)
        labelSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.labelSpinner).adapter = labelSpinnerAdapter
        findViewById<Spinner>(R.id.labelSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Position maps to the id through labelList, so position 0 sends id 2 and
                    // position 1 sends id 1.
                    printerManager.setPaperType(labelList[position].labelTypeId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // Starts on the second style, id 1, so the style listener sets up the label and size
        // spinners from its settings.
        findViewById<Spinner>(R.id.styleSpinner).setSelection(1)

        //设置纸张尺寸
        val sizeArray = mutableListOf<String>()
        val sizeList = SizeBean.getSizeTypes()
        for (size in sizeList) {
            sizeArray.add(size.sizeName)
        }
        val sizeSpinnerAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, sizeArray)
        sizeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sizeSpinner).adapter = sizeSpinnerAdapter
        findViewById<Spinner>(R.id.sizeSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Position 0 sends size id 0 and position 1 sends size id 1.
                    printerManager.setLabelSize(sizeList[position].sizeId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        //加载商品数据
        val mProductAdapter = ProductAdapter(2131493189).apply {
            setNewData(products)
            setOnItemChildClickListener { _, v, position ->
                when (v.id) {
                    R.id.imgAdd -> {
                        // data is the adapter's current list, which may be a filtered copy. The
                        // filtered list holds the same model objects, so the change still reaches
                        // products and the total.
                        data[position].printerCount++
                        notifyDataSetChanged()
                        updateTotalCount()
                    }
                    R.id.imgJian -> {
                        // Counts stop at 0; there is no upper limit on the add side.
                        if (data[position].printerCount <= 0) {
                            this@SelectPrinterProductActivity.showActivityToast("不能小于0")
                        } else {
                            data[position].printerCount--
                            notifyDataSetChanged()
                            updateTotalCount()
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvProduct).run {
            adapter = mProductAdapter
        }
        //全选
        findViewById<LinearLayoutCompat>(R.id.selectAll).setOnClickListener {
            // The tag acts as the toggle state. It starts as null, which is not true, so the first
            // tap takes the select-all branch.
            val tag = findViewById<ImageView>(R.id.imgSelectAll).tag
            if (tag == true) {
                findViewById<ImageView>(R.id.imgSelectAll).setBackgroundResource(2131231079)
                findViewById<ImageView>(R.id.imgSelectAll).tag = false
                for (model in products) {
                    model.printerCount = 0
                }
                mProductAdapter.notifyDataSetChanged()
                updateTotalCount()
            } else {
                findViewById<ImageView>(R.id.imgSelectAll).setBackgroundResource(2131231076)
                findViewById<ImageView>(R.id.imgSelectAll).tag = true
                for (model in products) {
                    // Select-all sets each count to the product's channelNumber, not to 1. For
                    // example, channel numbers 3 and 5 give a total of 8.
                    model.printerCount = model.channelNumber
                }
                mProductAdapter.notifyDataSetChanged()
                updateTotalCount()
            }

        }

        if (vmCode.isNotEmpty()) {
            // Each load replaces the list contents, so the price conversion below runs once on
            // fresh data and is never applied twice.
            loadProducts(vmCode) {
                products.clear()
                products.addAll(it)
                for (p in products) {
                    // The raw price string is kept as an Int in priceOriginal before price is
                    // overwritten with the MoneyUtils.fenToYuan value at two decimals.
                    p.priceOriginal = p.price.toInt()
                    p.price = MoneyUtils.fenToYuan(p.price).setScale(2).toString()
                }
                mProductAdapter.setNewData(products)
            }
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            submitPrint()
        }
        //弹出选择打印机列表
        findViewById<RelativeLayout>(R.id.goConnectPrinterActivity).setOnClickListener {
            openConnectPrinter()
        }

        // 搜索框
        val editSearchProduct = findViewById<EditText>(R.id.editSearchProduct)
        val img_searchdel_product = findViewById<ImageView>(R.id.img_searchdel_product)
        editSearchProduct.setSearch(img_searchdel_product, setDefaultData = {
            mProductAdapter.setNewData(products)
        }, setSearchData = { keyword ->
            mProductAdapter.setNewData(products.filter {
                // Matching is a plain substring test on name or id; clearing the search restores
                // the full products list.
                it.productName.contains(keyword) ||
                it.productId.contains(keyword)
            }.toMutableList())
        })
    }

    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the label is refreshed after coming back from the printer
        // connection screen.
        findViewById<TextView>(R.id.tvPrinterInfo).text = if (printerManager.getDevice() == null) {
            "未连接打印机: "
        } else "已连接打印机: " + printerManager.getDevice()?.deviceName
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Example: counts A=2, B=0, C=1 give selectProducts [A, C] and printProducts [A, A, C]. Each
     * entry is a separate deep copy, so later changes to one label do not touch the others.
     */
    fun submitPrint() {
        val selectProducts = mutableListOf<PMProductModel>()
        val printProducts = mutableListOf<PMProductModel>()
        for (model in products) {
            if (model.printerCount > 0) {
                selectProducts.add(model)
                for (np in 0 until model.printerCount) {
                    printProducts.add(DeepCopy.deepCopy(model))
                }
            }
        }
        // Stops with a toast when every count is 0, so the preview is never opened with nothing to
        // print.
        if (printProducts.isEmpty()) {
            showToast("打印张数为0")
            return
        }
        // The full product list, the selected products and the expanded per-label list are stored
        // on the printer helper before the preview starts.
        printerManager.setSelectedList(products)
        printerManager.setProductList(selectProducts)
        printerManager.setPrintList(printProducts)
        openPrintPreview()
    }

    class ProductAdapter(layoutResId: Int) : BaseQuickAdapter<PMProductModel, BaseViewHolder>(
        layoutResId
    ) {
        /**
         * Binds one product row. The image, ID, name, already-converted price and current count
         * all come straight from the model.
         */
        override fun convert(helper: BaseViewHolder?, item: PMProductModel?) {
            if (helper != null) {
                val imageLoader = ImageLoaderFactory.fromContext(helper.itemView.context)
                imageLoader.loadUrl(item?.imageUrl).into(helper.itemView.findViewById<ImageView>(R.id.pImg))
                // The activity price row is shown only when priceOfActivity is non-null and not
                // the string "0". Its value is converted with MoneyUtils.fenToYuan at bind time,
                // since only price is converted on load.
                if (item?.priceOfActivity != null && item.priceOfActivity != "0") {
                    helper.itemView.findViewById<Group>(R.id.groupYouHuiJia).visibility = View.VISIBLE
                    helper.setText(
                        R.id.tv_youhuijia,
                        MoneyUtils.fenToYuan(item.priceOfActivity).toString()
                    )
                } else helper.itemView.findViewById<Group>(R.id.groupYouHuiJia).visibility =
                    View.GONE
                helper.setText(R.id.tv_product_no, "ID：${item?.productId}")
                helper.setText(R.id.tv_product_name, item?.productName)
                helper.setText(R.id.tv_price, item?.price)
                helper.setText(R.id.priceNumTv, item?.printerCount.toString())
                // Types 1 to 4 each pick a badge drawable and type 0 clears it.
                if (item?.type == 1) {
                    helper.itemView.findViewById<ImageView>(R.id.typeNew)
                        .setBackgroundResource(2131231155)
                } else if (item?.type == 2) {
                    helper.itemView.findViewById<ImageView>(R.id.typeNew)
                        .setBackgroundResource(2131231401)
                } else if (item?.type == 3) {
                    helper.itemView.findViewById<ImageView>(R.id.typeNew)
                        .setBackgroundResource(2131231403)
                } else if (item?.type == 4) {
                    helper.itemView.findViewById<ImageView>(R.id.typeNew)
                        .setBackgroundResource(2131231404)
                } else if (item?.type == 0) {
                    helper.itemView.findViewById<ImageView>(R.id.typeNew)
                        .setBackgroundResource(0)
                }
                //增加减减
                helper.addOnClickListener(R.id.imgAdd)
                helper.addOnClickListener(R.id.imgJian)
            }
        }
    }

    /**
     * Sums the counts over the full products list, not the filtered view. Counts 2, 0 and 1 show
     * "3张" and return 3.
     */
    fun updateTotalCount(): Int {
        var total = 0
        for (model in products) {
            total += model.printerCount
        }
        findViewById<TextView>(R.id.tvPrinterCountAll).run {
            text = "${total}张"
        }
        return total
    }

    /**
     * Style options in spinner order; the position equals styleId.
     */
    data class StyleBean(val styleId: Int, val styleName: String) {
        companion object {
            fun getStyleTypes(): List<StyleBean> {
                return listOf(
                    StyleBean(0, "常规样式"),
                    StyleBean(1, "友宝定制")
                )
            }
        }
    }

    /**
     * Size options in spinner order; the position equals sizeId.
     */
    data class SizeBean(val sizeId: Int, val sizeName: String) {
        companion object {
            fun getSizeTypes(): List<SizeBean> {
                return listOf(
                    SizeBean(0, "50*30"),
                    SizeBean(1, "70*38")
                )
            }
        }
    }

    /**
     * Paper types in spinner order. Ids are not positions here: position 0 holds id 2.
     */
    data class LabelBean(val labelTypeId: Int, val labelTypeName: String) {
        companion object {
            fun getLabelTypes(): List<LabelBean> {
                return listOf(
                    LabelBean(2, "黑标纸"),
                    LabelBean(1, "间隙纸")
                )
            }
        }
    }
}
