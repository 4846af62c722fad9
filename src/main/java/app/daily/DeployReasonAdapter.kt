/*
 * Shows ReasonData entries as single-choice buttons. selectItem sets exactly one checked flag and
 * redraws, and convert paints each row from that flag, so the highlight follows the data.
 */
package app.daily

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melsafen.cn.daily.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DeployReasonAdapter:BaseQuickAdapter<ReasonData,BaseViewHolder>(R.layout.deploy_reason_item) {
    fun selectItem(position:Int){
        data.forEach {
            it.checked = false
        }
        // Clearing every flag first keeps at most one entry checked. The position must be valid,
        // or the list is left with nothing checked.
        data[position].checked = true
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: ReasonData?) {
        if (holder == null){
            return
        }
        val tvReason = holder.getView<TextView>(R.id.tvReason)
        tvReason.text = item?.name ?: null
        if (item != null && item.checked){
            tvReason.setBackgroundResource(R.drawable.select_deploy_reason_item_selected)
            tvReason.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
        }else{
            tvReason.setBackgroundResource(R.drawable.select_deploy_reason_item)
            tvReason.setTextColor(ContextCompat.getColor(mContext, R.color.color_app))
        }
        holder.addOnClickListener(R.id.tvReason)
    }
}
