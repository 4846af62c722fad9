/*
 * Builds TabLayout tabs from StringPair entries. In each inflated custom view, first becomes the
 * count text and second the title. The views are kept by position so setTabCount can later replace
 * one tab's count. The caller supplies the LayoutInflater. Calls to setTabCount before setTabs, or
 * with an index past the end, do nothing.
 */
package com.melsafen.cn.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.StringPair;

import java.util.ArrayList;
import java.util.List;

public class RepairTabLayout extends TabLayout {

    private List<View> tabViews;

    public RepairTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepairTabLayout(Context context) {
        super(context);
    }

    public void setTabCount(String count, int index) {
        if (tabViews != null && index < tabViews.size()) {
            TextView tvCount = (TextView) tabViews.get(index).findViewById(R.id.tv_count);
            tvCount.setText(count);
        }
    }

    public void setTabs(LayoutInflater inflater, List<StringPair> tabs) {
        // Resetting the tabs and tabViews together keeps list positions aligned with tab
        // positions.
        removeAllTabs();
        tabViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = newTab();
            View view = inflater.inflate(R.layout.repair_tab_item_layout, null);
            TextView tvCount = view.findViewById(R.id.tv_count);
            // Each tab starts with the count given in its pair, not a blank one.
            tvCount.setText(tabs.get(i).first);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(tabs.get(i).second);
            tab.setCustomView(view);
            tabViews.add(view);
            addTab(tab);
        }
    }

}
