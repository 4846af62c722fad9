/*
 * Binds one unsalable product per list row. It fills the image, the category badge, the ID with
 * name, the category, the column width and the daily average income. The badge shows the
 * missing-item label on red or the product type on green, and stays hidden when neither applies.
 * This is the best-sale row layout without the expected-gain line.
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

class UnsalableGoodsAdapter :
    BaseQuickAdapter<ProductsBody, BaseViewHolder>(R.layout.unsalable_goods_item) {
    /**
     * A null holder or item leaves the row untouched. The views are fetched before the item check.
     */
    override fun convert(holder: BaseViewHolder?, item: ProductsBody?) {
        val holder = holder ?: return
        val imgGoods = holder.getView<ImageView>(R.id.imgGoods)
        val tvId = holder.getView<TextView>(R.id.tvId)
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvWidth = holder.getView<TextView>(R.id.tvWidth)
        val tvIncome = holder.getView<TextView>(R.id.tvIncome)
        val productTypeName = holder.getView<TextView>(R.id.productTypeName)
        item ?: return
        ImageLoaderFactory.fromContext(imgGoods.context).loadUrl(item.productImage).into(imgGoods)
        if (item.missingCategory == true) {
            productTypeName.setBackgroundResource(R.drawable.ico_red_type)
            productTypeName.setText("缺失品")
            productTypeName.visibility = View.VISIBLE
        } else {
            // The badge is hidden first and then shown only for a non-empty productType, so a
            // recycled row drops any earlier badge.
            productTypeName.visibility = View.GONE
            productTypeName.setBackgroundResource(R.drawable.ico_green_type)
            if (item.productType.isNullOrEmpty()) {
                productTypeName.visibility = View.GONE
            } else {
                productTypeName.setText(item.productType)
                productTypeName.visibility = View.VISIBLE
            }
        }
        tvId.text = "ID：${item.productId} ${item.productName}"// 商品ID
        tvType.text = "品类：${item.commodityCategory}"//品类
        tvWidth.text = "商品列宽：${item.columnWidth}"//商品列宽
        // avgSalesAmount goes through the template unchanged, so a null value reads as null.
        tvIncome.text = "日均收益：${item.avgSalesAmount}"//日均收益
    }
}
