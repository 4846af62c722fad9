/*
 * Shows the products and labels held by the LabelPrintUtil instance: each product with its label
 * count, the total label count, and the printer state, which is refreshed in onResume. Submit
 * first posts the job with savePrintProduct and then starts printing. The page callback updates
 * progress; at the last page it calls updatePrintSuccess, which marks every product complete and
 * reports their ids. The interrupt callback shows how many labels came out. vmCode and vmAddress
 * come from the starting intent and go into both reports.
 */
package com.melsafen.cn.print

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.UserApi
import app.http.RequestHelper
import app.net.LoggingObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsafen.cn.R
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.datamodel.HeadOnlyModel
import com.melsafen.cn.datamodel.stockmanage.PMProductModel
import org.json.JSONArray
import org.json.JSONObject
import print.ChannelDetailsFragment as LabelPrintUtil

/**
 * Shows the products and label count chosen on SelectPrinterProductActivity and the printer state,
 * then prints the labels through LabelPrintUtil. The job is saved to the server when it starts, and
 * the printed products are reported once the last label is out.
 */
class PrintPreviewActivity : BaseActivity() {

    /**
     * Empty when the intent lacks the extra, so both reports then send an empty machine code and
     * address.
     */
    private var vmCode = ""
    private var vmAddress = ""

    /**
     * Created on first use from LabelPrintUtil.getInstance(); the product list, the print list,
     * the device and the print calls all go through it.
     */
    val printerManager: LabelPrintUtil by lazy {
        LabelPrintUtil.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_preview)
        enableHomeUp()
        title = "打印预览"

        intent?.let {
            vmCode = it.getStringExtra("vmCode") ?: ""
            vmAddress = it.getStringExtra("vmAddress") ?: ""
        }

        findViewById<RecyclerView>(R.id.rvProductPreview).adapter = PreviewAdapter(R.layout.item_print_preview).apply {
            setNewData(printerManager.getProductList())
        }
        // The total shown is the size of the print list, the same number startPrint later compares
        // pages against.
        findViewById<TextView>(R.id.pPrinterCount).text = "共${printerManager.getPrintList().size}张"
        //重新连接打印机
        findViewById<TextView>(R.id.tvGoConnectPrinterActivity).setOnClickListener {
            printerManager.setEnabled(false)
            startActivity(Intent(this, ConnectPrinterActivity::class.java))
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            startPrint()
        }
    }

    /**
     * Runs on every return to the screen, so the state line picks up a printer connected in
     * ConnectPrinterActivity.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tvPrinterStatus).text = if (printerManager.getDevice() == null) {
            "未连接打印机"
        } else "已连接打印机: " + printerManager.getDevice()?.deviceName
    }

    fun startPrint() {
        // total is taken before printing starts. With 3 labels the status shows 1/3 and 2/3; at
        // page 3 it switches to the finished text and calls updatePrintSuccess.
        val total = printerManager.getPrintList().size
        // The job is posted before any label prints, so it is sent even if printing stops partway.
        savePrintProduct()
        printerManager.startPrint(this, { page ->
            runOnUiThread {
                findViewById<TextView>(R.id.tvPrinterStatus).text = "正在打印 $page/$total"
                // The last label is out: these products no longer need printing.
                if (page == total) {
                    findViewById<TextView>(R.id.tvPrinterStatus).text = "打印完成"
                    updatePrintSuccess()
                }
            }
        }, { page ->
            runOnUiThread {
                // The interrupt text uses page as the count already printed; a stop after two
                // labels reads 已打印2张.
                findViewById<TextView>(R.id.tvPrinterStatus).text = "打印中断，已打印${page}张"
            }
        })
    }

    /**
     * The job as printed: machine and, per product, its label count.
     */
    fun savePrintProduct() {
        // One entry per product with its id, name and label count. The request body is an object
        // with vmCode, vmAddress and this products array.
        val products = JSONArray()
        for (model in printerManager.getProductList()) {
            products.put(
                JSONObject()
                    .put("productId", model.productId)
                    .put("productName", model.productName)
                    .put("printerCount", model.printerCount)
            )
        }
        val jsonReq = JSONObject()
            .put("vmCode", vmCode)
            .put("vmAddress", vmAddress)
            .put("products", products)
        send(UserApi(this).savePrintProduct(jsonReq.toString()))
    }

    fun updatePrintSuccess() {
        val productIds = mutableListOf<String>()
        // Each product is flagged complete and its id collected; the ids then go out as one string
        // built by joinWithComma, together with vmCode.
        for (model in printerManager.getProductList()) {
            model.isPrintComplete = true
            productIds.add(model.productId)
        }
        send(UserApi(this).updatePrintSuccess(vmCode, joinWithComma(productIds)))
    }

    /**
     * Posts quietly through requestObjectSilent. onNext does nothing, so neither report changes
     * the screen when it is answered.
     */
    private fun send(request: com.melsafen.cn.core.net.RequestBean) {
        RequestHelper.getInstance()
            .requestObjectSilent(this, request, HeadOnlyModel::class.java, false)
            .subscribe(object : LoggingObserver<HeadOnlyModel>() {
                override fun onNext(head: HeadOnlyModel) {}
            })
    }

    class PreviewAdapter(layoutResId: Int) : BaseQuickAdapter<PMProductModel, BaseViewHolder>(layoutResId) {
        /**
         * A null holder or item leaves the row unfilled. The count shows with the 张 suffix, for
         * example 3张.
         */
        override fun convert(helper: BaseViewHolder?, item: PMProductModel?) {
            helper?.setText(R.id.tv_product_name, item?.productName)
            helper?.setText(R.id.priceNumTv, "${item?.printerCount}张")
        }
    }
}
