package com.melsafen.cn.tool

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsafen.cn.R

/**
 * Grid adapter of the partner tool screen: shows each tool's title and runs its action on tap.
 */
class ToolAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<ToolItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ToolItem) {
        helper.setText(R.id.tv_tool_title, item.title)
        helper.itemView.setOnClickListener { item.onClick() }
    }
}
