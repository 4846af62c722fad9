/*
 * Builds a five-tab pager of repair statuses. Each name in tabNames becomes a tab item whose id is
 * its index and whose title and status are both the name. Each tab gets a RepairListFragment that
 * reads that status from the "tag_status" argument. The tab strip is cast to RepairTabLayout and
 * given one pair per name, each starting with "0".
 */
package app.maintain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.widget.fragment.ATabsFragment;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.StringPair;
import com.melsafen.cn.daily.bean.TabItemBeanOfRepair;
import com.melsafen.cn.daily.view.RepairTabLayout;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 全包报修状态标签页
 */
public class RepairTabsFragment extends ATabsFragment<TabItemBeanOfRepair> {

    /**
     * The order fixes tab ids 0 to 4. It is also the order of the five counts RepairListFragment
     * posts when the module tab is not 2.
     */
    private final String[] tabNames = {"待分配", "待受理", "处理中", "维修成功", "逾期"};
    private RepairTabLayout tabLayout;
    private List<StringPair> tabPairs = new ArrayList<>();

    public static TabItemBeanOfRepair createTabItem(int id, String title, String status) {
        TabItemBeanOfRepair bean = new TabItemBeanOfRepair(title);
        bean.setId(id);
        bean.setStatus(status);
        return bean;
    }

    @Override
    protected ArrayList<TabItemBeanOfRepair> createItems() {
        ArrayList<TabItemBeanOfRepair> items = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            String tabName = tabNames[i];
            TabItemBeanOfRepair item = createTabItem(i, tabName, tabName);
            items.add(item);
        }
        return items;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.repair_tab_viewpager_layout;
    }

    @Override
    protected Fragment createFragment(TabItemBeanOfRepair item) {
        // The status passed down is the tab name itself. RepairListFragment turns it into a status
        // id through RepairStatusHelper and compares it with "待受理" and "待分配" to decide whether
        // items are selectable.
        String tag = item.getStatus();
        RepairListFragment fragment = new RepairListFragment();
        Bundle args = new Bundle();
        args.putString("tag_status", tag);
        args.putString("tag_module", "allrepair");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        AppLog.logDebug("ATabsFragment", "ATabsFragment TabsAllRepairFragment onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logDebug("ATabsFragment", "ATabsFragment TabsAllRepairFragment onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected RepairTabLayout configureTabLayout(TabLayout tabs) {
        // tabPairs is cleared first, so a repeated call does not append duplicates. The cast
        // requires the layout to supply a RepairTabLayout, or a ClassCastException is thrown.
        tabPairs.clear();
        for (int i = 0; i < tabNames.length; i++) {
            StringPair pair = new StringPair("0", tabNames[i]);
            tabPairs.add(pair);
        }
        tabLayout = (RepairTabLayout) tabs;
        tabLayout.setTabs(getLayoutInflater(), tabPairs);
        return tabLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logDebug("ATabsTest", "全包报修 onResume");
    }
}
