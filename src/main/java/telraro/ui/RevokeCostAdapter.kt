/*
 * Lists cost rows with checkboxes and reports the total allMoney of the checked rows.
 * setAllChecked and toggleItem update the checked flags and redraw all rows. They then pass
 * isAllChecked() and sumCheckedAllMoney() to the single callback set through setOnCheckChanged.
 * convert draws each row from its CostData and hides the status line for empty or "待提交"-prefixed
 * statuses. It also registers three child-click views for the host to handle.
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
 * 撤机费用适配器
 */
class RevokeCostAdapter(layoutResId: Int) :
    BaseQuickAdapter<CostData, BaseViewHolder>(layoutResId) {
    /**
     * A no-op default lets setAllChecked and toggleItem run before any callback is set.
     * setOnCheckChanged replaces it.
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
        // Reports after every flag is set. With an empty list this gives (true, "0").
        onCheckChanged(isAllChecked(), sumCheckedAllMoney())
    }

    /**
     * 切换单个项的选中状态
     * @param itemId 项的位置
     */
    fun toggleItem(itemId: Int) {
        // itemId must be a valid position. Only that row's flag flips before the full redraw and
        // report.
        data[itemId].checked = !data[itemId].checked
        notifyDataSetChanged()
        onCheckChanged(isAllChecked(), sumCheckedAllMoney())
    }

    /**
     * 更新基础成本值
     * @param itemId 项的位置
     * @param value 成本值
     * @param title 标题
     */
    fun updateBaseCost(itemId: Int, value: String, title: String) {
        data[itemId].base_cost = value
        // base_cost is not part of the summed value, so no callback is fired.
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
     * 计算选中项的合计金额总和
     * @return 合计金额总和
     */
    fun sumCheckedAllMoney(): String {
        var sum = BigDecimal("0")
        data?.forEach {
            if (it.checked) {
                // A null or empty allMoney adds 0. For example, checked "12.50" and "3" give
                // "15.50". A non-numeric value throws NumberFormatException.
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
        // Rows with a missing holder, view or item are left undrawn.
        if (null == holder || null == holder.itemView || null == item) {
            return
        }

        // 处理选中框的显示
        if (item.checked) {
            // Both branches set the icon because a recycled row would otherwise keep the previous
            // row's image.
            holder.itemView.findViewById<ImageView>(R.id.image_item_select)
                .setImageResource(R.drawable.ico_checkbox_high)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.image_item_select)
                .setImageResource(R.drawable.ico_checkbox_normal)
        }

        // 设置节点名称和机器名称
        holder.itemView.findViewById<TextView>(R.id.tvNodeName).text =
            if (item.node_name == null) "" else item.node_name
        holder.itemView.findViewById<TextView>(R.id.tvMachineName).text =
            if (item.machine_name == null) "" else item.machine_name

        // 设置基础成本（确保不为null）
        var costValue = if (item.base_cost.isNullOrEmpty()) "0" else item.base_cost
        // A null or empty base_cost shows "￥0", while "8.5" shows "￥8.5".
        holder.setText(R.id.tvCostValue, "￥$costValue")

        // 设置合计
        holder.setText(R.id.tvAllMoney, "合计：" + item.allMoney)

        // 设置完成时间
        holder.setText(R.id.tvFinishTime, "完成时间：" + item.create_time)
        // 设置客户信息
        holder.setText(R.id.tvCustomerName,
            "客户信息：" + (if (item.customer_name == null) "" else item.customer_name)
                    + " " + (if (item.customer_code == null) "" else item.customer_code)
        )
        // 设置工单号
        holder.setText(R.id.tvNumber, "工单号：" + item.number)
        // 设置(加钱)金额
        holder.setText(R.id.tvAddMoney, "￥" + item.addMoney)

        // 设置状态显示
        val tvStatusName = holder.getView<TextView>(R.id.tvStatusName)
        // An empty status hides the view. A status starting with "待提交" also hides the view.
        // Any other status is shown with a "状态：" prefix.
        if (item.status_name.isNullOrEmpty()) {
            tvStatusName.visibility = android.view.View.GONE
        } else if (item.status_name?.startsWith("待提交") != true) {
            tvStatusName.visibility = android.view.View.VISIBLE
            tvStatusName.text = "状态：" + item.status_name
        } else {
            tvStatusName.visibility = android.view.View.GONE
        }

        // These three views send taps to the adapter's item-child click listener. convert itself
        // changes no checked state.
        holder.addOnClickListener(R.id.image_item_select_view)
        holder.addOnClickListener(R.id.enterExpensesOrder)
        holder.addOnClickListener(R.id.selectCostType)
    }

    /**
     * 判断是否全部选中
     */
    fun isAllChecked(): Boolean {
        // Returns false at the first unchecked row, and true for an empty list.
        data.forEach {
            if (!it.checked) {
                return false
            }
        }
        return true
    }
}
