/*
 * A RecyclerView subclass for the channel-adjust list whose two constructors only pass through, so
 * it behaves exactly as RecyclerView.
 */
package com.melsafen.cn.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 货道调整（合并 / 拆分）用的货道列表
 */
public class ChannelAdjustRecyclerView extends RecyclerView {

    public ChannelAdjustRecyclerView(Context context) {
        super(context);
    }

    public ChannelAdjustRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
