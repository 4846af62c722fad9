/*
 * Binds one ProgressData entry into a list row: the role and person names joined by a colon, the
 * time, the remark after a fixed prefix, and the status name. hidesLine decides whether the row's
 * line view shows, and progressType picks one of two icon and text-colour sets.
 */
package telraro.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melsafen.cn.telraro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CostProgressAdapter(
    layoutResId: Int,
) : BaseQuickAdapter<ProgressData, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: ProgressData?) {
        // A null holder, item view or item leaves the row untouched rather than binding partial
        // data.
        if (helper == null) return
        val itemView = helper.itemView
        if (itemView == null || item == null) return
        itemView.apply {
            findViewById<TextView>(R.id.roleAndName).text = item.roleName + ":" + item.personName
            findViewById<TextView>(R.id.tvTime).text = item.time
            findViewById<TextView>(R.id.tvRemark).text = "备注:" + item.remark
            findViewById<TextView>(R.id.tvStatus).text = item.statusName

            // Both branches set visibility explicitly, so a recycled row never keeps a line hidden
            // by an earlier item.
            if (item.hidesLine) {
                findViewById<TextView>(R.id.line).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.line).visibility = View.VISIBLE
            }

            //审核被打回
            if (item.progressType == 1) {
                // Only progressType 1 gets this icon and color_FF0000 on name and status; the
                // default 0 and any other value take the else branch, which also resets colours a
                // reused row may still carry.
                findViewById<ImageView>(R.id.imgProgressType)
                    .setImageResource(R.drawable.ico_checkbox_high_bohui)
                findViewById<TextView>(R.id.roleAndName)
                    .setTextColor(ContextCompat.getColor(this@CostProgressAdapter.mContext, R.color.color_FF0000))
                findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(this@CostProgressAdapter.mContext, R.color.color_FF0000))
            } else {
                findViewById<ImageView>(R.id.imgProgressType)
                    .setImageResource(R.drawable.ico_checkbox_high)
                findViewById<TextView>(R.id.roleAndName)
                    .setTextColor(ContextCompat.getColor(this@CostProgressAdapter.mContext, R.color.color_FF333333))
                findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(this@CostProgressAdapter.mContext, R.color.color_FF999999))
            }
        }
    }
}
