/*
 * Lets the user pick a product from a list loaded through downloadProducts, filtered by the chosen
 * product type and the vmCode from the launching intent. onCreate wires the type row to a picker
 * dialog and starts the first load. Picking a type updates productTypeId and the label, then
 * reloads. Tapping any listed product returns it as the "product" extra with RESULT_OK and
 * finishes, with no category or width checks.
 */
package com.melsafen.cn.daily.productRotate

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.TaskApi
import app.http.RequestHelper
import app.net.LoggingObserver
import app.product.list.UnsalableGoodsAdapter
import com.melsafen.cn.core.bean.DownProductsBean
import com.melsafen.cn.core.bean.ProductTypeBean
import com.melsafen.cn.core.bean.ProductsBody
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R

/**
 * 滞销商品
 */
class UnsalableGoodsActivity : BaseActivity() {

    val requestPresenter: TaskApi by lazy { TaskApi(this) }

    var productList: MutableList<ProductsBody> = mutableListOf()
    /**
     * Type filter for downloadProducts; "-1" until a type is picked, then the picked entry's
     * productType as a string.
     */
    var productTypeId: String = "-1"

    val unsalableAdapter: UnsalableGoodsAdapter by lazy { UnsalableGoodsAdapter() }

    private var vmCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsalable_goods)

        enableHomeUp()
        supportActionBar?.title = "滞销商品"

        // A missing extra becomes a single space, which keeps the request argument non-null.
        vmCode = intent.getStringExtra("vmCode") ?: " "

        val tvTypeName = findViewById<TextView>(R.id.tvTypeName)
        val productTypeView = findViewById<LinearLayoutCompat>(R.id.productTypeView)
        val rvSaleGoods = findViewById<RecyclerView>(R.id.rvUnsalableGoods)

        productTypeView.setOnClickListener {
            showProductTypePicker(this, tvTypeName, it)
        }

        rvSaleGoods.adapter = unsalableAdapter
        loadGoods()
    }

    private fun loadGoods() {
        // Only the type filter and vmCode go into this request; no outgoing product is involved.
        val request = requestPresenter.downloadProducts(productTypeId, vmCode)
        RequestHelper.getInstance()
            .requestObject(this, request, DownProductsBean::class.java)
            .subscribe(object : LoggingObserver<DownProductsBean>() {
                override fun onNext(result: DownProductsBean) {
                    // A null body becomes an empty list, which clears any rows from an earlier
                    // type.
                    productList = result.body ?: mutableListOf()
                    unsalableAdapter.setNewData(productList)
                    // Set again on each load; it reads productList at click time, so the tapped
                    // position matches the latest data.
                    unsalableAdapter.setOnItemClickListener { _, _, position ->
                        finishWithProduct(productList[position])
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    private fun finishWithProduct(product: ProductsBody) {
        val intent = Intent().apply {
            putExtra("product", product)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Requests the types on each tap; the dialog shows only when at least one type comes back.
     */
    private fun showProductTypePicker(activity: UnsalableGoodsActivity, typeNameView: TextView, clickedView: View) {
        val request = requestPresenter.productTypes

        RequestHelper.getInstance()
            .requestObject(activity, request, ProductTypeBean::class.java)
            .subscribe(object : LoggingObserver<ProductTypeBean>() {
                override fun onNext(result: ProductTypeBean) {
                    val resultList = result.body ?: mutableListOf()
                    if (resultList.isNotEmpty() && resultList.size > 0) {
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle("选择机器类型")
                        val productTypeNameList = mutableListOf<String>()

                        for (productType in resultList) {
                            productTypeNameList.add(productType.productTypeName)
                        }

                        // The position indexes both the name list and resultList, which share
                        // response order; the type is stored before loadGoods reads it.
                        builder.setItems(productTypeNameList.toTypedArray(), DialogInterface.OnClickListener { _, position ->
                            typeNameView.text = productTypeNameList[position]
                            productTypeId = resultList[position].productType.toString()

                            loadGoods()
                        })

                        val dialog = builder.create()
                        dialog.show()
                    }
                }
            })
    }
}
