/*
 * Shows selectable cost rows and keeps each row's checked flag on its CostData item, so selection
 * lives in the adapter's data list. selectAll and toggleItem change flags, redraw, then report the
 * all-checked state and the checked total through onSelectionChanged.
 */
package telraro.ui

import com.melsafen.cn.telraro.R
import com.melsafen.cn.telraro.bean.CostData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.ImageView
import android.widget.TextView
import java.math.BigDecimal

class CostSelectAdapter(
    layoutResId: Int
) : BaseQuickAdapter<CostData, BaseViewHolder>(layoutResId) {

    /**
     * 回调通知全选是否勾选，以及价格
     */
    var onSelectionChanged: (isAllChecked: Boolean, totalPrice: String) -> Unit = { _, _ -> }

    /**
     * 设置所有条目选择状态
     */
    fun selectAll(checked: Boolean) {
        data.forEach {
            it.checked = checked
        }
        notifyDataSetChanged()
        onSelectionChanged.invoke(isAllChecked(), getCheckedTotal())
    }

    /**
     * 设置某个条目选择状态
     */
    fun toggleItem(position: Int) {
        // position must index data; an out-of-range value throws before any redraw or callback.
        data[position].checked = !data[position].checked
        notifyDataSetChanged()
        onSelectionChanged.invoke(isAllChecked(), getCheckedTotal())
    }

    /**
     * 计算勾选的总额
     */
    fun getCheckedTotal(): String {
        // Sums with BigDecimal so decimal amounts add exactly: checked items of 12.50 and 3 give
        // "15.50".
        var totalPrice: BigDecimal = "0".toBigDecimal()
        for (item in data.orEmpty()) {
            if (item.checked) {
                // Null or empty allMoney counts as 0; a non-numeric value makes toBigDecimal throw
                // NumberFormatException.
                totalPrice += (if (item.allMoney.isNullOrEmpty()) {
                    "0"
                } else {
                    item.allMoney
                } ?: "0").toBigDecimal()
            }
        }
        return totalPrice.toString()
    }

    /**
     * 判断是否全部勾选
     */
    fun isAllChecked(): Boolean {
        // An empty list returns true, so with no data the select-all state reports checked.
        for (item in data) {
            if (!item.checked) {
                return false
            }
        }
        return true
    }

    override fun convert(helper: BaseViewHolder?, item: CostData?) {
        if (helper == null) return
        val itemView = helper.itemView
        if (itemView == null || item == null) return
        itemView.run {
            if (item.checked) {
                findViewById<ImageView>(R.id.image_item_select).setImageResource(R.drawable.ico_checkbox_high)
            } else {
                findViewById<ImageView>(R.id.image_item_select).setImageResource(R.drawable.ico_checkbox_normal)
            }
            findViewById<TextView>(R.id.tvNodeName).text = item.node_name ?: ""
            findViewById<TextView>(R.id.tvMachineName).text = item.machine_name ?: ""
        }
        helper.apply {
            setText(R.id.tvCostValue, "￥${item.base_cost}")
            setText(R.id.tvAllMoney, "合计：${item.allMoney}")
            setText(R.id.tvFinishTime, "完成时间：${item.create_time}" ?: "")
            setText(R.id.tvCustomerName, "客户信息：${item.customer_name ?: ""} ${item.customer_code ?: ""}")
            setText(R.id.tvNumber, "工单号：${item.number}" ?: "")
            setText(R.id.tvAddMoney, "￥${item.addMoney}")
            // Taps on these two views go to the adapter's child-click listener with this row's
            // position.
            addOnClickListener(R.id.image_item_select_view)
            addOnClickListener(R.id.enterExpensesOrder)
        }
    }
}
