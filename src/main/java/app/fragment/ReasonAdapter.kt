package app.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsafen.cn.R
import d2.b_2
import d2.c_2

class ReasonAdapter : b_2<ReasonItem, c_2>(R.layout.view_item_reason) {
    override fun L(holder: c_2?, item: ReasonItem?) {
        holder?.run {
            // If a is null, nothing is bound; a null item also leaves the view as it was.
            val view = a ?: return@run
            item?.run {
                view.findViewById<TextView>(R.id.tvReasons).text = text
                if (isChecked) {
                    view.findViewById<ImageView>(R.id.imgCheck).setBackgroundResource(R.drawable.ic_selected)
                } else {
                    view.findViewById<ImageView>(R.id.imgCheck).setBackgroundResource(R.drawable.ic_un_selected)
                }

                // Hidden only removes the check icon; the reason text still shows.
                view.findViewById<ImageView>(R.id.imgCheck).visibility = if (isHidden()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }
}
