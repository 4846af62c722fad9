/*
 * Shows cost rows with checkboxes and keeps a running total of the checked rows' allMoney.
 * setAllChecked and toggleItem change the checked flags and redraw every row. They then report to
 * the single registered callback whether all rows are checked, together with the sum as a string.
 * convert only draws state and registers child clicks. The host must react to those clicks by
 * calling toggleItem or updateBaseCost.
 */
package telraro.ui

import android.widget.ImageView
import android.widget.TextView
import com.melsafen.cn.telraro.R
import com.melsafen.cn.telraro.bean.CostData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal

/**
 * 部署费用适配器
 */
class DeployCostAdapter(layoutResId: Int) :
    BaseQuickAdapter<CostData, BaseViewHolder>(layoutResId) {
    /**
     * Starts as a no-op so the check methods can call it before setOnCheckChanged is used. A later
     * setOnCheckChanged replaces the previous callback.
     */
    private var onCheckChanged: (Boolean, String) -> Unit = { isAllChecked: Boolean, sumValue: String
        ->
    }

    /**
     * 设置所有项的选中状态
     * @param isChecked 是否选中
     */
    fun setAllChecked(isChecked: Boolean) {
        data.forEach {
            it.checked = isChecked
        }
        notifyDataSetChanged()
        // For example, checking both rows with allMoney "5" and null reports (true, "5").
        onCheckChanged(isAllChecked(), sumCheckedMoney())
    }

    /**
     * 切换单个项的选中状态
     * @param itemId 项的位置
     */
    fun toggleItem(itemId: Int) {
        // itemId must be a valid position in the list.
        data[itemId].checked = !data[itemId].checked
        notifyDataSetChanged()
        onCheckChanged(isAllChecked(), sumCheckedMoney())
    }

    /**
     * 更新基础成本值
     * @param itemId 项的位置
     * @param value 成本值
     * @param title 标题
     */
    fun updateBaseCost(itemId: Int, value: String, title: String) {
        data[itemId].base_cost = value
        // No callback fires here, since the reported sum uses allMoney and not base_cost.
        notifyDataSetChanged()
    }

    /**
     * 设置选中状态变化的回调函数
     * @param callback 回调函数
     */
    fun setOnCheckChanged(callback: (Boolean, String) -> Unit) {
        onCheckChanged = callback
    }

    /**
     * 计算选中项的金额总和
     * @return 金额总和
     */
    fun sumCheckedMoney(): String {
        // Only checked items count, and a null or empty allMoney counts as 0. For example,
        // "12.50" plus "3" gives "15.50". With nothing checked the result is "0". A non-numeric
        // allMoney throws NumberFormatException.
        var sum = BigDecimal("0")
        data?.forEach {
            if (it.checked) {
                sum = sum.add(BigDecimal(if (it.allMoney.isNullOrEmpty()) "0" else it.allMoney))
            }
        }
        return sum.toString()
    }

    /**
     * 绑定数据到ViewHolder
     * @param holder ViewHolder
     * @param item 数据项
     */
    override fun convert(holder: BaseViewHolder?, item: CostData?) {
        if (null == holder || null == holder.itemView || null == item) {
            return
        }

        // 处理选中框的显示
        holder.itemView.findViewById<ImageView>(R.id.image_item_select).setImageResource(
            if (item.checked) R.drawable.ico_checkbox_high else R.drawable.ico_checkbox_normal
        )

        // Any customer_type starting with "0", such as "01", shows "1.0". Null or anything else
        // shows "2.0".
        val typeName = if (item.customer_type?.startsWith("0") == true) "1.0" else "2.0"
        // 设置客户类型
        holder.itemView.findViewById<TextView>(R.id.tvCustomerType).text = typeName

        // 设置节点名称和机器名称
        holder.itemView.findViewById<TextView>(R.id.tvNodeName).text =
            item.node_name ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvMachineName).text =
            item.machine_name ?: ""

        holder.setText(R.id.tvCostValue, "￥" + item.base_cost)

        holder.setText(R.id.tvAllMoney, "合计：" + item.allMoney)

        holder.setText(R.id.tvAddMoney, "￥" + item.addMoney)

        holder.setText(R.id.tvFinishTime, "完成时间：" + item.create_time)

        holder.setText(
            R.id.tvCustomerName,
            "客户信息：" + (item.customer_name ?: "") + " " + (item.customer_code ?: "")
        )

        holder.setText(R.id.tvNumber, "工单号：" + item.number)

        holder.setText(R.id.tvStatusName, "状态：" + item.status_name)

        // Taps on these views reach the adapter's item-child click listener. convert itself
        // changes no checked state.
        holder.addOnClickListener(R.id.image_item_select_view)

        holder.addOnClickListener(R.id.enterExpensesOrder)
        holder.addOnClickListener(R.id.selectCostType)
        }

    /**
     * 判断是否全部选中
     */
    fun isAllChecked(): Boolean {
        // Stops at the first unchecked row. An empty list counts as all checked and returns true.
        data.forEach {
            if (!it.checked) {
                return false
            }
        }
        return true
    }

}
