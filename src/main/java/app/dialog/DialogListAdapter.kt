package app.dialog

import android.view.View
import com.melsafen.cn.core.R
import com.melsafen.cn.core.widget.dialog.DialogListData
import d2.b_2
import d2.c_2

class DialogListAdapter(layoutResId: Int,data:MutableList<DialogListData>?) :
    b_2<DialogListData, c_2>(layoutResId, data) {

    override fun L(
        helper: c_2,
        item: DialogListData
    ) {
        helper.W(R.id.bottom_item_tv,item.text)
        // Set on every bind, so a reused row's earlier listener is replaced.
        helper.a.setOnClickListener { view: View ->
            onItemViewClick(view)
        }
    }


    private fun onItemViewClick(view: View) {

    }
}
