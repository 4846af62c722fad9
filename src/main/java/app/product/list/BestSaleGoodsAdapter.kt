/*
 * Binds one best-selling product per list row. BaseQuickAdapter calls convert for each row with
 * the ProductsBody at that position, and convert fills the row's image, category badge and four
 * text lines. The badge has three outcomes: the missing-item label on a red background, the
 * product type on a green one, or hidden.
 */
package app.product.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.imageloader.ImageLoaderFactory

import com.melsafen.cn.core.bean.ProductsBody
import com.melsafen.cn.daily.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BestSaleGoodsAdapter : BaseQuickAdapter<ProductsBody, BaseViewHolder>(R.layout.best_sale_goods_item) {
    /**
     * The views are looked up before the null check on item, so a null item leaves the row showing
     * whatever it was last bound to.
     */
    override fun convert(holder: BaseViewHolder?, item: ProductsBody?) {
        val holder = holder ?: return
        val imgGoods = holder.getView<ImageView>(R.id.imgGoods)
        val tvId = holder.getView<TextView>(R.id.tvId)
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvWidth = holder.getView<TextView>(R.id.tvWidth)
        val tvIncome = holder.getView<TextView>(R.id.tvIncome)
        val tvExpectedAddIncome = holder.getView<TextView>(R.id.tvExpectedAddIncome)
        val productTypeName = holder.getView<TextView>(R.id.productTypeName)
        item ?: return
        ImageLoaderFactory.fromContext(imgGoods.context).loadUrl(item.productImage).into(imgGoods)
        // Every branch sets visibility, so a recycled row never keeps a badge from its previous
        // product. For example, missingCategory false with productType "" ends up hidden.
        if (item.missingCategory == true) {
            productTypeName.setBackgroundResource(R.drawable.ico_red_type)
            productTypeName.setText("缺失品")
            productTypeName.visibility = View.VISIBLE
        } else {
            productTypeName.visibility = View.GONE
            productTypeName.setBackgroundResource(R.drawable.ico_green_type)
            // The green background is set even when the badge then stays hidden, so it is already
            // in place for the next visible type.
            if (item.productType.isNullOrEmpty()) {
                productTypeName.visibility = View.GONE
            } else {
                productTypeName.setText(item.productType)
                productTypeName.visibility = View.VISIBLE
            }
        }
        // The string templates print a null field as the text null.
        tvId.text = "ID：${item.productId} ${item.productName}"// 商品ID
        tvType.text = "品类：${item.commodityCategory}"//品类
        tvWidth.text = "商品列宽：${item.columnWidth}"//商品列宽
        tvIncome.text = "预计日均收益：${item.avgSalesAmount}"//预计日均收益
        tvExpectedAddIncome.text = "预计替换增收：${item.changeSalesAmount}"//预计替换增收
    }
}
