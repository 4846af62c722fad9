/*
 * Shows two tabs, an advice group and a self-arranged group, each backed by a content fragment for
 * the status string stored as the tab's tag.
 */
package com.melsafen.cn.daily;

import androidx.fragment.app.Fragment;

import com.melsafen.cn.core.widget.fragment.ATabsFragment;

import java.util.ArrayList;

public class ReplenishmentTabsFragment extends ATabsFragment<ATabsFragment.StripTabItem> {

    public ReplenishmentTabsFragment() {
    }

    @Override
    protected ArrayList<StripTabItem> createItems() {
        ArrayList<StripTabItem> items = new ArrayList<>();
        StripTabItem adviceTab = new StripTabItem("推荐组");
        // The tag carries the status string; createFragment converts it with String.valueOf and
        // passes it to DailyContentFragment.newInstance.
        adviceTab.setTag("status_advice");
        StripTabItem selfTab = new StripTabItem("自行安排组");
        selfTab.setTag("status_self");
        items.add(adviceTab);
        items.add(selfTab);
        return items;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.daily_replenishment_tabs_layout;
    }

    @Override
    protected Fragment createFragment(StripTabItem item) {
        return DailyContentFragment.newInstance(String.valueOf(item.getTag()));
    }

}
