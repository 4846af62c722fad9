/*
 * Stand-in for FlowLayout (com.zhy.view.flowlayout, hongyang), which no Maven registry serves.
 * Written from the app's callers: only the members the app calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies the tags of a TagFlowLayout: one view per item of the list. */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
