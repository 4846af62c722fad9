/*
 * Builds TabLayout tabs whose custom views each hold a title and a count label. The views are kept
 * in tab order so that one count can be changed later by tab index. setTabs must run before
 * setTabCount; until then, or for an index past the end, setTabCount does nothing.
 */
package com.melsafen.cn.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.daily.R;

import java.util.ArrayList;
import java.util.List;

public class OutOfStockTabLayout extends TabLayout {

    private List<View> tabViews;

    public OutOfStockTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutOfStockTabLayout(Context context) {
        super(context);
    }

    public void setTabCount(String count, int index) {
        if (tabViews != null && index < tabViews.size()) {
            TextView tvCount = (TextView) tabViews.get(index).findViewById(R.id.tv_count);
            tvCount.setText(count);
        }
    }

    public void setTabs(List<String> titles) {
        // Clearing the tabs and replacing tabViews together keeps each list position equal to its
        // tab position.
        removeAllTabs();
        tabViews = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            Tab tab = newTab();
            // The view is inflated without a parent because setCustomView attaches it to the tab.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.out_tab_item_layout, null);
            TextView tvCount = view.findViewById(R.id.tv_count);
            // Counts start blank and change only through setTabCount.
            tvCount.setText("");
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(titles.get(i));
            tab.setCustomView(view);
            tabViews.add(view);
            addTab(tab);
        }
    }
}
