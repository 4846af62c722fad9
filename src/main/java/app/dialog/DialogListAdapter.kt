/*
 * Fills each list row with its DialogListData text and gives the row view a click listener that
 * hands the tapped view to a private handler.
 */
package app.dialog

import android.view.View
import com.melsafen.cn.core.R
import com.melsafen.cn.core.widget.dialog.DialogListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DialogListAdapter(layoutResId: Int,data:MutableList<DialogListData>?) :
    BaseQuickAdapter<DialogListData, BaseViewHolder>(layoutResId, data) {

    override fun convert(
        helper: BaseViewHolder,
        item: DialogListData
    ) {
        helper.setText(R.id.bottom_item_tv,item.text)
        // Set again on every bind, so a recycled row never keeps an earlier row's listener.
        helper.itemView.setOnClickListener { view: View ->
            onItemViewClick(view)
        }
    }


    private fun onItemViewClick(view: View) {

    }
}
