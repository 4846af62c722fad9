/*
 * Shows three repair-status tabs built from tabNames. createItems makes one tab item per name,
 * createFragment gives each page a RepairListFragment with the item's status under "tag_status",
 * and configureTabLayout fills the RepairTabLayout with a starting count per tab.
 */
package app.maintain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.widget.fragment.ATabsFragment;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.StringPair;
import com.melsafen.cn.daily.bean.TabItemBeanOfRepair;
import com.melsafen.cn.daily.view.RepairTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的维修状态标签页
 */
public class RepairHomeFragment extends ATabsFragment<TabItemBeanOfRepair> {

    /**
     * The order must match the three counts that RepairListFragment posts for module 2. Each name
     * is also the status text RepairListFragment maps to a status id.
     */
    private final String[] tabNames = {"待受理", "处理中", "维修成功"};
    private List<StringPair> tabPairs = new ArrayList<>();

    @Override
    protected ArrayList<TabItemBeanOfRepair> createItems() {
        ArrayList<TabItemBeanOfRepair> items = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            // The tab index i keeps each item in the same order as tabNames.
            items.add(RepairTabsFragment.createTabItem(i, tabNames[i], tabNames[i]));
        }
        return items;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.repair_tab_viewpager_layout;
    }

    @Override
    protected Fragment createFragment(TabItemBeanOfRepair item) {
        RepairListFragment fragment = new RepairListFragment();
        Bundle args = new Bundle();
        args.putString("tag_status", item.getStatus());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RepairTabLayout configureTabLayout(TabLayout tabs) {
        // Clearing first stops a second call from adding a second set of three pairs.
        tabPairs.clear();
        for (int i = 0; i < tabNames.length; i++) {
            // Each tab starts with the count "0" beside its name.
            tabPairs.add(new StringPair("0", tabNames[i]));
        }
        // The TabLayout passed in must be a RepairTabLayout; any other type throws
        // ClassCastException here.
        RepairTabLayout tabLayout = (RepairTabLayout) tabs;
        tabLayout.setTabs(getLayoutInflater(), tabPairs);
        return tabLayout;
    }
}
