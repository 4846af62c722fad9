/*
 * Shows rotation tasks as rows, each with an upper and a lower product panel and three actions.
 * convert binds one QueryTaskInfoBean.TaskBean. Each panel is shown only when its product object
 * exists and has a non-empty productName. A task status of 0 also shows the delete button and each
 * shown panel's prompt text. The owning screen assigns offListener, putListener and
 * deleteListener, and the click handlers forward the row's layoutPosition to them, so callers map
 * that position back to their data.
 */
package app.product.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import app.imageloader.ImageLoaderFactory

import com.melsafen.cn.core.bean.ProductsBody
import com.melsafen.cn.core.bean.QueryTaskInfoBean
import com.melsafen.cn.daily.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductRotateAdapter : BaseQuickAdapter<QueryTaskInfoBean.TaskBean, BaseViewHolder>(R.layout.product_rotate_item) {
    /**
     * The no-op defaults let rows be bound and clicked before a screen assigns real listeners.
     * Each listener receives the adapter position of the clicked row.
     */
    internal var offListener: (Int) -> Unit = {}

    internal var putListener: (Int) -> Unit = {}
    internal var deleteListener: (Int) -> Unit = {}

    private fun onDeleteClick(holder: BaseViewHolder, view: View) {
        // holder.layoutPosition is read when the click happens, not when the row was bound.
        deleteListener(holder.layoutPosition)
    }

    private fun onOffClick(holder: BaseViewHolder, view: View) {
        offListener(holder.layoutPosition)
    }

    private fun onPutClick(holder: BaseViewHolder, view: View) {
        putListener(holder.layoutPosition)
    }

    /**
     * Returns without touching the row when holder or item is null.
     */
    override fun convert(holder: BaseViewHolder?, item: QueryTaskInfoBean.TaskBean?) {
        val holder = holder ?: return
        item ?: return
        val upView = holder.getView<LinearLayoutCompat>(R.id.upView)
        val downView = holder.getView<LinearLayoutCompat>(R.id.downView)
        //未选择商品文字提示
        val tvChooseGoods = holder.getView<TextView>(R.id.tvChooseGoods)
        val tvChooseGoodsUp = holder.getView<TextView>(R.id.tvChooseGoodsUp)
        //删除按钮
        val deleteButton = holder.getView<ImageView>(R.id.delete)
        val productTypeName = holder.getView<TextView>(R.id.productTypeName)
        val productTypeNameUp = holder.getView<TextView>(R.id.productTypeNameUp)

        // The click listener is attached only while status is 0. For any other status the button
        // is only hidden.
        if (item?.status == 0) {
            deleteButton.visibility = View.VISIBLE
            deleteButton?.setOnClickListener {
                onDeleteClick(holder, it)
            }
        } else {
            deleteButton.visibility = View.GONE
        }

        // Both conditions must hold. A product whose productName is "" or null hides upView
        // exactly like a missing product.
        if (item?.upProductId != null && item?.upProductId?.productName.isNullOrEmpty() == false) {
            // The prompt text's visibility is updated only when this panel is shown, following
            // status 0.
            if (item?.status == 0) {
                tvChooseGoodsUp.visibility = View.VISIBLE
            } else {
                tvChooseGoodsUp.visibility = View.GONE
            }
            val upProductId = item?.upProductId
            upProductId?.let {
                // A missing-category product gets the missing-item label. Otherwise the badge
                // starts hidden and is shown with productType only when that is non-empty.
                if (item?.upProductId?.missingCategory == true) {
                    productTypeNameUp.text = "缺失品"
                    productTypeNameUp.visibility = View.VISIBLE
                } else {
                    productTypeNameUp.visibility = View.GONE
                    if (item?.upProductId?.productType.isNullOrEmpty()) {
                        productTypeNameUp.visibility = View.GONE
                    } else {
                        productTypeNameUp.text = item?.upProductId?.productType
                        productTypeNameUp.visibility = View.VISIBLE
                    }
                }

                // The panel's image and text views are looked up only after the panel is known to
                // be visible.
                upView.visibility = View.VISIBLE
                val imgGoods = holder.getView<ImageView>(R.id.imgGoods)
                val tvId = holder.getView<TextView>(R.id.tvId)
                val tvType = holder.getView<TextView>(R.id.tvType)
                val tvWidth = holder.getView<TextView>(R.id.tvWidth)

                // The image is requested from the product's own productImage URL through the
                // loader bound to the view's context.
                ImageLoaderFactory.fromContext(imgGoods.context)
                    .loadUrl(upProductId.productImage).into(imgGoods)
                //商品对象
                tvId.text = "ID：${upProductId.productId} ${upProductId.productName}"
                tvType.text = "品类：${upProductId.commodityCategory}"
                tvWidth.text = "商品列宽：${upProductId.columnWidth}"

            }
        } else {
            upView.visibility = View.GONE
        }

        // Same rules as the upper panel, applied to downProductId and the views with the Down
        // suffix. For example, status 1 with a named down product shows downView but hides
        // tvChooseGoods.
        if (item?.downProductId != null && item?.downProductId?.productName.isNullOrEmpty() == false) {

            if (item?.status == 0) {
                tvChooseGoods.visibility = View.VISIBLE
            } else {
                tvChooseGoods.visibility = View.GONE
            }
            var downProductId = item?.downProductId

            downProductId?.let {


                // Same badge rule as the upper panel: the missing-item label wins over
                // productType.
                if (downProductId.missingCategory == true) {
                    productTypeName.text = "缺失品"
                    productTypeName.visibility = View.VISIBLE
                } else {
                    productTypeName.visibility = View.GONE
                    if (downProductId.productType.isNullOrEmpty()) {
                        productTypeName.visibility = View.GONE
                    } else {
                        productTypeName.text = downProductId.productType
                        productTypeName.visibility = View.VISIBLE
                    }
                }

                downView.visibility = View.VISIBLE
                val imgGoodsDown = holder.getView<ImageView>(R.id.imgGoodsDown)
                val tvIdDown = holder.getView<TextView>(R.id.tvIdDown)
                val tvTypeDown = holder.getView<TextView>(R.id.tvTypeDown)
                val tvWidthDown = holder.getView<TextView>(R.id.tvWidthDown)

                ImageLoaderFactory.fromContext(imgGoodsDown.context)
                    .loadUrl(downProductId.productImage).into(imgGoodsDown)
                //商品对象
                tvIdDown.text = "ID：${downProductId.productId} ${downProductId.productName}"
                tvTypeDown.text = "品类：${downProductId.commodityCategory}"
                tvWidthDown.text = "商品列宽：${downProductId.columnWidth}"

            }
        } else {
            downView.visibility = View.GONE
        }

        // The off and put areas get listeners on every bind whatever the status, so both actions
        // are offered for every task.
        val offView = holder.getView<LinearLayoutCompat>(R.id.offGoodsView)
        offView.setOnClickListener {

            onOffClick(holder, it)
        }
        val putView = holder.getView<LinearLayoutCompat>(R.id.putGoodsView)
        putView.setOnClickListener {
            onPutClick(holder, it)
        }
    }

}
