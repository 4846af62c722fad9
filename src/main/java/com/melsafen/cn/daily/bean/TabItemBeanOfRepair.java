package com.melsafen.cn.daily.bean;

import com.melsafen.cn.core.widget.fragment.ATabsFragment;

/**
 * A repair tab: its title and the repair state it lists.
 */
public class TabItemBeanOfRepair extends ATabsFragment.StripTabItem {
    private String status;

    public TabItemBeanOfRepair(String title) {
        super(title);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
