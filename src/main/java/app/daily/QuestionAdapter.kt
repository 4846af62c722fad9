/*
 * Lists QuestionData entries with a checkbox icon per row. selectItem clears every checked flag,
 * sets the one at the given position and redraws all rows, so convert shows exactly one ticked
 * item.
 */
package app.daily

import android.widget.ImageView
import android.widget.TextView
import com.melsafen.cn.daily.R
import com.melsafen.cn.daily.task.QuestionData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 问题报备Adapter
 */
class QuestionAdapter:BaseQuickAdapter<QuestionData,BaseViewHolder>(R.layout.question_item) {

    override fun convert(holder: BaseViewHolder?, item: QuestionData?) {
        if (holder == null||item==null){
            return
        }
        val tvQuestionName = holder.getView<TextView>(R.id.tvQuestionName)
        val imgCheck = holder.getView<ImageView>(R.id.imgCheck)

        tvQuestionName.text = item.name

        // Both branches set the icon because a recycled row would otherwise keep the previous
        // item's image.
        if (item.checked) {
            imgCheck.setBackgroundResource(R.drawable.ico_checkbox_high)
        } else {
            imgCheck.setBackgroundResource(R.drawable.ico_checkbox_normal)
        }
    }

    fun selectItem(position:Int){
        data.forEach {
            it.checked = false
        }
        data[position].checked = true
        notifyDataSetChanged()
    }
}
