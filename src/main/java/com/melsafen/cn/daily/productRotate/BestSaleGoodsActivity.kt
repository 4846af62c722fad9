/*
 * Lets the user pick a product to replace an outgoing one. onCreate reads vmCode and the outgoing
 * ProductsBody from the launching intent and loads goods through getPopularProducts into a
 * RecyclerView. Tapping the type row fetches product types and shows a picker; picking one updates
 * productTypeId and the label, then reloads. Tapping a product checks it against the outgoing one:
 * a different category blocks the choice, and a wider column asks for confirmation. Otherwise the
 * product is returned as the "product" extra with RESULT_OK and the screen finishes.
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
import app.dialog.DialogFactory
import app.http.RequestHelper
import app.net.LoggingObserver
import app.product.list.BestSaleGoodsAdapter
import com.melsafen.cn.core.bean.DownProductsBean
import com.melsafen.cn.core.bean.ProductTypeBean
import com.melsafen.cn.core.bean.ProductsBody
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.R

/**
 * 畅销商品
 */
class BestSaleGoodsActivity : BaseActivity() {

    /**
     * Built lazily on first access inside onCreate and shared by the goods and type requests.
     */
    val requestPresenter: TaskApi by lazy { TaskApi(this) }

    /**
     * Replaced on each successful load; the click handler indexes into it, so it has to match the
     * adapter's data.
     */
    var productList: MutableList<ProductsBody> = mutableListOf()
    var downProduct: ProductsBody = ProductsBody()
    /**
     * Type filter sent with every goods request; "-1" until a type is picked, then the picked
     * entry's productType as a string.
     */
    var productTypeId: String = "-1"

    private var vmCode: String = ""

    val saleGoodsAdapter: BestSaleGoodsAdapter by lazy { BestSaleGoodsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best_sale_goods)

        enableHomeUp()
        supportActionBar?.title = "畅销商品"

        // A missing extra becomes a single space, which keeps the request argument non-null.
        vmCode = intent.getStringExtra("vmCode") ?: " "
        // The launcher must pass a ProductsBody under "downProduct"; the non-null cast admits no
        // absent value.
        downProduct = intent.getSerializableExtra("downProduct") as ProductsBody

        val tvTypeName = findViewById<TextView>(R.id.tvTypeName)
        val rvSaleGoods = findViewById<RecyclerView>(R.id.rvBestSaleGoods)

        val productTypeView = findViewById<LinearLayoutCompat>(R.id.productTypeView)
        productTypeView.setOnClickListener {
            showProductTypePicker(this, tvTypeName, it)
        }

        rvSaleGoods.adapter = saleGoodsAdapter
        loadGoods()
    }

    private fun loadGoods() {
        // Keyed by the outgoing product's id, the current type filter and vmCode, so each reload
        // reflects the last picked type.
        val request = requestPresenter.getPopularProducts(downProduct.productId.toString(), productTypeId, vmCode)
        RequestHelper.getInstance()
            .requestObject(this, request, DownProductsBean::class.java)
            .subscribe(object : LoggingObserver<DownProductsBean>() {
                override fun onNext(result: DownProductsBean) {
                    // A null body becomes an empty list, which clears old rows instead of keeping
                    // them.
                    productList = result.body ?: mutableListOf()
                    saleGoodsAdapter.setNewData(productList)
                    // Registered again on each load; it reads productList at click time, so the
                    // tapped position maps to the latest data.
                    saleGoodsAdapter.setOnItemClickListener { _, _, position ->
                        val product = productList[position]
                        // A category mismatch is a hard stop: the alert has one button, and the
                        // handler returns without setting a result.
                        if (product.categoryId != downProduct.categoryId) {
                            DialogFactory.showAlertDialog(
                                this@BestSaleGoodsActivity,
                                null,
                                "上架商品（${product.productId} ${product.productName}）与下架商品（${downProduct.productId} ${downProduct.productName}）品类不一致，请重新选择上下架商品！",
                                null,
                                "去修改",
                                null,
                                null
                            )
                            return@setOnItemClickListener
                        } else if (product.columnWidth > downProduct.columnWidth) {
                            // Cancel only dismisses the dialog, so the screen stays open unless
                            // the user chooses to continue.
                            DialogFactory.showAlertDialog(
                                this@BestSaleGoodsActivity,
                                null,
                                "上架商品（${product.productId} ${product.productName}）的列宽${product.columnWidth}，比下架商品（${downProduct.productId} ${downProduct.productName}）的列宽${downProduct.columnWidth}大。可能会导致上架商品放不进去，请确认是否继续执行该操作？",
                                "取消",
                                "继续执行",
                                { _, dialog ->
                                    dialog.dismiss()
                                },
                                { _, _ ->
                                    finishWithProduct(product)
                                }
                            )
                        } else {
                            finishWithProduct(product)
                        }
                    }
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

    private fun showProductTypePicker(activity: BestSaleGoodsActivity, typeNameView: TextView, clickedView: View) {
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

                        // Names keep the response order, so a dialog position indexes the same
                        // entry in both the name list and resultList.
                        for (productType in resultList) {
                            productTypeNameList.add(productType.productTypeName)
                        }

                        builder.setItems(productTypeNameList.toTypedArray(), DialogInterface.OnClickListener { _, position ->
                            typeNameView.text = productTypeNameList[position]
                            // The type is stored before the reload because loadGoods reads
                            // productTypeId when it is called.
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
