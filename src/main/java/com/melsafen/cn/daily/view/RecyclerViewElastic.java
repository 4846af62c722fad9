/*
 * A RecyclerView subclass with no behaviour of its own: its three constructors only pass their
 * arguments to the matching RecyclerView constructors.
 */
package com.melsafen.cn.daily.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewElastic extends RecyclerView{

    public RecyclerViewElastic(Context context) {
        super(context);
    }

    public RecyclerViewElastic(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RecyclerViewElastic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

}
