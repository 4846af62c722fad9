package app.daily

import android.widget.ImageView
import android.widget.TextView
import com.melsafen.cn.daily.R
import com.melsafen.cn.daily.task.QuestionData
import d2.b_2
import d2.c_2

/**
 * 问题报备Adapter
 */
class QuestionAdapter:b_2<QuestionData,c_2>(R.layout.question_item) {

    override fun L(holder: c_2?, item: QuestionData?) {
        if (holder == null||item==null){
            return
        }
        val tvQuestionName = holder.S<TextView>(R.id.tvQuestionName)
        val imgCheck = holder.S<ImageView>(R.id.imgCheck)

        tvQuestionName.text = item.name

        // The checkbox drawable follows the item's checked flag, so it must be set in both
        // branches.
        if (item.checked) {
            imgCheck.setBackgroundResource(R.drawable.ico_checkbox_high)
        } else {
            imgCheck.setBackgroundResource(R.drawable.ico_checkbox_normal)
        }
    }

    fun selectItem(position:Int){
        // All flags are cleared before the chosen one is set, so at most one question stays
        // checked.
        P().forEach {
            it.checked = false
        }
        P()[position].checked = true
        i()
    }
}
