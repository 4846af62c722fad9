/*
 * Binds each ReasonItem to the reason row layout: its text, a selected or unselected check image,
 * and whether that image is shown.
 */
package app.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsafen.cn.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReasonAdapter : BaseQuickAdapter<ReasonItem, BaseViewHolder>(R.layout.view_item_reason) {
    override fun convert(holder: BaseViewHolder?, item: ReasonItem?) {
        holder?.run {
            // If itemView is null, nothing is bound; a null item also leaves the view as it was.
            val view = itemView ?: return@run
            item?.run {
                view.findViewById<TextView>(R.id.tvReasons).text = text
                if (isChecked) {
                    view.findViewById<ImageView>(R.id.imgCheck).setBackgroundResource(R.drawable.ic_selected)
                } else {
                    view.findViewById<ImageView>(R.id.imgCheck).setBackgroundResource(R.drawable.ic_un_selected)
                }

                // Hidden wins over the checked state: a hidden item shows no check image even when
                // isChecked is true, though its background is still set.
                view.findViewById<ImageView>(R.id.imgCheck).visibility = if (isHidden()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }
}
