/*
 * Sets up the five repair status tabs. Each tab gets a ReportRepairListFragment whose "tag_status"
 * argument is the tab title. The tab strip is a RepairTabLayout fed with (count, title) pairs that
 * start at "0".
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

public class ReportRepairTabsFragment extends ATabsFragment<TabItemBeanOfRepair> {
    private RepairTabLayout repairTabLayout;
    @Override
    protected int getLayoutRes() {
        return R.layout.repair_tab_viewpager_layout;
    }
    @Override
    protected Fragment createFragment(TabItemBeanOfRepair tabItem) {
        // The status is the tab title, which ReportRepairListFragment maps to an id through
        // RepairStatusHelper.statusTextToId.
        String status = tabItem.getStatus();
        ReportRepairListFragment fragment = new ReportRepairListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_status", status);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected RepairTabLayout configureTabLayout(TabLayout tabLayout) {
        // Clearing first means repeated configuration rebuilds the five pairs instead of appending
        // more.
        tabBeans.clear();
        for(int i=0;i<tabTitles.length;i++){
            StringPair bean = new StringPair("0", tabTitles[i]);
            tabBeans.add(bean);
        }
        // The layout from getLayoutRes must use RepairTabLayout, or this cast fails.
        RepairTabLayout repairTabLayout = (RepairTabLayout)tabLayout;
        repairTabLayout.setTabs(getLayoutInflater(), tabBeans);
        this.repairTabLayout = repairTabLayout;
        return   repairTabLayout;
    }

    /**
     * The order must match the order of the counts list in ReportRepairListFragment, which is
     * built in this same sequence.
     */
    private final String[] tabTitles = {"待分配", "待受理", "处理中", "维修成功", "逾期"};
    private List<StringPair> tabBeans = new ArrayList<>();
    @Override
    protected ArrayList<TabItemBeanOfRepair> createItems() {
        ArrayList<TabItemBeanOfRepair> tabItems = new ArrayList<>();
        for(int i=0;i<tabTitles.length;i++){
            String title = tabTitles[i];
            // The title serves as both the template id and the status text, and the array index
            // becomes the tab id.
            TabItemBeanOfRepair item = createTabItem(i, title, title);
            tabItems.add(item);
        }
        return tabItems;
    }
    public static TabItemBeanOfRepair createTabItem(int id,String templateId, String statusText){
        TabItemBeanOfRepair item = new TabItemBeanOfRepair(templateId);
        item.setId(id);
        item.setStatus(statusText);
        return item;
    }
}
