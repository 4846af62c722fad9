/*
 * Binds each line-task item into a row with the mission name as the title, a deadline sentence
 * built from timePeriod, and progress split over two views as "progress" and "/wait". The mission
 * product is shown behind a fixed label. Missing fields become empty text rather than the word
 * null. Taps on the row's content view go to the adapter's child-click listener.
 */
package com.melsafen.cn.daily.task

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsafen.cn.core.bean.Query_line_task_info_bean
import com.melsafen.cn.daily.R

class LineTaskAdapter(layoutResID: Int) :
    BaseQuickAdapter<Query_line_task_info_bean.ListItem ,BaseViewHolder>(layoutResID) {

    override fun convert(baseViewHolder: BaseViewHolder?, item: Query_line_task_info_bean.ListItem?) {
        baseViewHolder?.apply {
            val tvDetails = getView<TextView>(R.id.tvDetails)
            val tvTitle = getView<TextView>(R.id.tvTitle)
            val tvTimePeriod = getView<TextView>(R.id.tvTimePeriod)
            val tvCountProgressNumber= getView<TextView>(R.id.tvCountProgressNumber)
            val tvCountWaitNumber = getView<TextView>(R.id.tvCountWaitNumber)

            val title = item?.missionName ?: ""
            tvTitle.text = title

            val time = item?.timePeriod ?: ""
            tvTimePeriod.text = "请在$time"+"之前完成该任务！"



            tvCountProgressNumber.text = item?.progressNumber?.toString()?:""
            tvCountWaitNumber.text = "/"+(item?.waitNumber?.toString()?:"")

            // The span covers only the label's first four characters, so the product name after
            // the space keeps the view's normal style. Because updateDrawState is overridden
            // without calling super, the span sets only the grey colour and draws no underline.
            val tvLabel = "任务商品 " + (item?.missionProduct?:"")
            val ssb = SpannableStringBuilder(tvLabel)
            val foregroundColorSpan =     object :UnderlineSpan(){
                override fun updateDrawState(ds: TextPaint){
                    ds.color = Color.parseColor("#999999")
                }
            }
            ssb.setSpan(foregroundColorSpan,0,"任务商品".length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvDetails.text = ssb
            addOnClickListener(R.id.contentView) // 添加子条目点击
        }
    }
}
