/*
 * Shows a flat RecyclerView list where rows whose group field is 0 are drawn as line headers and
 * all other rows as machine rows with their products and action buttons. setData fills both a
 * master list and the shown list, and filterByInnerCode and restoreAll rebuild the shown list from
 * the master list. Each bind rewires click listeners that forward taps to the four assignable
 * callbacks.
 */
package app.fragment

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsafen.cn.R
import com.melsafen.cn.core.RateTaskGroupByLineBean
import java.math.BigDecimal

class RateTaskGroupAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the numbers
     * only need to differ.
     */
    private val groupViewType = 100
    private val itemViewType = 200
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Callbacks default to doing nothing, so taps are ignored until the host assigns a handler;
     * each gets a position and the row's data.
     */
    var onDeclareClick: (Int, RateTaskGroupByLineBean.Body) -> Unit = {
            position, data ->
    }
    var onExecuteClick: (Int, RateTaskGroupByLineBean.Body) -> Unit = {
            position, data ->
    }
    var onSwitchClick: (Int, RateTaskGroupByLineBean.Body) -> Unit = {
            position, data ->
    }
    var onSearchClick: (Int, RateTaskGroupByLineBean.Body) -> Unit = {
            position, data ->
    }
    /**
     * Rows currently shown; it is a var so setDisplayList can swap in the caller's own list
     * object.
     */
    private var displayList: MutableList<RateTaskGroupByLineBean.Body> = ArrayList()
    /**
     * Master copy of everything passed to setData, the source for filtering and restoring;
     * setDisplayList leaves it unchanged.
     */
    private val allList: MutableList<RateTaskGroupByLineBean.Body> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        if (displayList[position].group == 0) return groupViewType
        return itemViewType
    }

    override fun getItemCount(): Int {
        return if (displayList.isNotEmpty()) {
            displayList.size
        } else {
            0
        }
    }

    /**
     * Copies the references into both lists, so later size changes to the passed list do not reach
     * the adapter, though Body objects are shared.
     */
    fun setData(dataList: MutableList<RateTaskGroupByLineBean.Body>) {
        allList.clear()
        allList.addAll(dataList)
        displayList.clear()
        displayList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * 没有对数据进行原始复制，请谨慎使用！
     */
    fun setDisplayList(dataList: MutableList<RateTaskGroupByLineBean.Body>) {
        // After this, filterByInnerCode and restoreAll clear and refill this same list object,
        // which also changes it for the caller.
        displayList = dataList
        notifyDataSetChanged()
    }

    /**
     * 通过内部编号搜索
     */
    fun filterByInnerCode(key: String) {
        // Case-sensitive substring match over the master list, so key "A1" keeps innerCode "XA12"
        // but not "xa12"; an empty key keeps every row, and header rows stay only if their own
        // innerCode matches.
        val dataList = allList.filter { it.innerCode.contains(key) }
        displayList.clear()
        displayList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun restoreAll() {
        displayList.clear()
        displayList.addAll(allList)
        notifyDataSetChanged()
    }

    private fun inflateItemView(resource: Int, parent: ViewGroup): View {
        return layoutInflater.inflate(resource, parent, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = displayList[position]
        if (holder is GroupViewHolder) {
            holder.lineNameText.text = data.lineName
            if (data.status == 0) {
                // Status 0 means the line is pending: BigDecimal subtraction gives the remaining
                // count, so total 10 and finished 3 show "待处理：7/10" plus the deadline; any other
                // status shows finished/total and the date range.
                val handlerCount = BigDecimal(data.total).subtract(BigDecimal(data.finished))
                holder.handlerCountText.text = "待处理：$handlerCount/${data.total}"
                holder.timeDescText.text = "请在${data.endDate}之前完成"
            } else {
                holder.handlerCountText.text = "已处理：${data.finished}/${data.total}"
                holder.timeDescText.text = "任务周期${data.startDate}~${data.endDate}"
            }

            holder.searchView.setOnClickListener {
                handleNoOpClick(it)
            }

            holder.switchView.setOnClickListener {
                // Uses the position captured at bind time, unlike the item buttons, which read
                // adapterPosition when tapped, so this value is the row's place at its last bind.
                onSwitchClick.invoke(position,data)
            }

            holder.searchEdit.setOnClickListener {
                onSearchClick.invoke(position,data)
            }

        } else if (holder is ProductViewHolder) {
            holder.vmCodeText.text = data.innerCode
            holder.vmAddressText.text = data.nodeName
            // Recycled holders still hold the previous row's product views, so they are removed
            // before one single-line, end-ellipsized TextView is added per itemList entry.
            holder.productView.removeAllViews()
            data.itemList.forEach {
                val tv = TextView(holder.productView.context)
                tv.gravity = Gravity.LEFT
                tv.setTextColor(ContextCompat.getColor(holder.productView.context, R.color.color_313131))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.productView.context.resources.getDimension(R.dimen.font_size_normal))
                tv.maxLines = 1
                tv.isSingleLine = true
                tv.ellipsize = TextUtils.TruncateAt.END
                tv.text = it.productName
                holder.productView.addView(tv)
            }

            // Icon follows lossType through getLossIconRes; it and the unfinished-actions block
            // are shown only while status is 0.
            holder.productIcon.setBackgroundResource(getLossIconRes(data.lossType))

            //按钮状态
            if (data.status == 0) {
                holder.unCompletedView.visibility = View.VISIBLE
                holder.productIcon.visibility = View.VISIBLE
            } else {
                holder.unCompletedView.visibility = View.GONE
                holder.productIcon.visibility = View.GONE
            }

            holder.declareText.setOnClickListener {
                // adapterPosition is read at tap time, so it follows the row after inserts or
                // removals, and is RecyclerView.NO_POSITION while the row is being removed.
                onDeclareClick.invoke(holder.adapterPosition,data)
            }

            holder.executeText.setOnClickListener {
                onExecuteClick.invoke(holder.adapterPosition,data)
            }

            // Both branches set background, text color and enabled state on both buttons, so a
            // recycled holder never keeps the previous row's look; gray rows cannot be tapped.
            if (data.isGray) {
                holder.executeText.setBackgroundResource(R.drawable.shape_gray_btn_bg)
                holder.executeText.setTextColor(ContextCompat.getColor(holder.executeText.context, R.color.color_aaaaaa))
                holder.declareText.setBackgroundResource(R.drawable.shape_gray_btn_bg)
                holder.declareText.setTextColor(ContextCompat.getColor(holder.executeText.context, R.color.color_aaaaaa))
                holder.executeText.isEnabled = false
                holder.declareText.isEnabled = false
            } else {
                holder.executeText.setBackgroundResource(R.drawable.shape_orange_btn_bg)
                holder.executeText.setTextColor(ContextCompat.getColor(holder.executeText.context, R.color.color_f78d29))
                holder.declareText.setBackgroundResource(R.drawable.shape_orange_btn_bg)
                holder.declareText.setTextColor(ContextCompat.getColor(holder.executeText.context, R.color.color_f78d29))
                holder.executeText.isEnabled = true
                holder.declareText.isEnabled = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == groupViewType) {
            GroupViewHolder(inflateItemView(R.layout.view_rate_group_list_group, parent))
        } else if (viewType == itemViewType) {
            ProductViewHolder(inflateItemView(R.layout.view_rate_group_list_item, parent))
        } else {
            EmptyViewHolder(inflateItemView(R.layout.empty_view, parent))
        }
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val handlerCountText: TextView = itemView.findViewById(R.id.tvHandlerCount)
        val lineNameText: TextView = itemView.findViewById(R.id.tvLineName)
        val timeDescText: TextView = itemView.findViewById(R.id.tvTimeDesc)
        val switchView: RelativeLayout = itemView.findViewById(R.id.viewSwitch)
        val searchView: ConstraintLayout = itemView.findViewById(R.id.viewSearch)
        val searchEdit: EditText = itemView.findViewById(R.id.editText)
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val completedIcon: ImageView = itemView.findViewById(R.id.imgCompleted)
        val declareText: TextView = itemView.findViewById(R.id.tvDeclare)
        val vmAddressText: TextView = itemView.findViewById(R.id.tvVmAddress)
        val vmCodeText: TextView = itemView.findViewById(R.id.tvVmCode)
        val executeText: TextView = itemView.findViewById(R.id.tvExecuteTask)
        val productView: LinearLayout = itemView.findViewById(R.id.viewProduct)
        val productIcon: ImageView = itemView.findViewById(R.id.imageView2)
        val unCompletedView: LinearLayout = itemView.findViewById(R.id.viewUnCompleted)
    }

    /**
     * 数据为空的视图
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun handleNoOpClick(view: View) {
    }

    /**
     * Types 0, 1 and any unlisted value share the lack-only icon; only 2 and 3 get their own
     * icons.
     */
    fun getLossIconRes(lossType: Int): Int {
        return when (lossType) {
            0 -> R.drawable.ic_round_lack_only
            1 -> R.drawable.ic_round_lack_only
            2 -> R.drawable.ic_round_not_sale
            3 -> R.drawable.ic_round_lack_product
            else -> R.drawable.ic_round_lack_only
        }
    }
}
