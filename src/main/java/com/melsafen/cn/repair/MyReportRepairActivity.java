/*
 * Hosts the tabbed repair-report lists and a filter bar above them. Filter choices are written
 * into static fields of RepairConstants, shared state that the list fragments run their searches
 * against. onCreate seeds the date range before the tab fragment is added. applyFilter marks every
 * cached tab for refresh and then has only the visible tab search again. Counts reported by list
 * fragments fill each tab's number and the total in the title. The menu opens
 * HappyChoiceMouldActivity to create a new report.
 */
package com.melsafen.cn.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.log.AppLog;
import app.maintain.RepairConstants;
import app.maintain.ReportRepairListFragment;
import app.maintain.ReportRepairTabsFragment;
import app.util.DateHelper;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.view.RepairFilterView;
import com.melsafen.cn.daily.view.RepairTabLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyReportRepairActivity extends BaseActivity
        implements ReportRepairListFragment.RepairCountListener {

    private ReportRepairTabsFragment tabFragment;
    /**
     * Log tag for the filter-click debug output.
     */
    private final String tag = "MyReportRepairActivity ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492977);
        enableHomeUp();

        // The two entries from DateHelper go into orgId and orgType before the tabs are created.
        String[] dateArray = DateHelper.daysAgoTimestamps(-7);
        RepairConstants.orgId = dateArray[0];
        RepairConstants.orgType = dateArray[1];

        tabFragment = new ReportRepairTabsFragment();
        // The tab host is added under the tag "allRepair" in the replaceContent container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.replaceContent, tabFragment, "allRepair")
                .commit();

        initFilter();
    }

    private void initFilter() {
        RepairFilterView repairFilterView = findViewById(R.id.repairFilterView);
        // The filter view is configured for this report list and told to use its default value for
        // the second filter.
        repairFilterView.setFromReportRepair(true);
        repairFilterView.setFilter2DefaultValue(true);
        repairFilterView.setOnItemClickListener(
                new RepairFilterView.OnFilterItemClickListener() {
                    @Override
                    public void onItemClick(int index, RepairFilterView.FilterBean filter,
                                            int dialogType) {
                        AppLog.logDebug(tag, "pos=" + index
                                + "  bean=" + filter.text
                                + " filterStatus=" + dialogType);
                        applyFilter(filter, dialogType);
                    }
                });
    }

    // Marks every tab for refresh, stores the chosen filter and reloads the current tab
    private void applyFilter(RepairFilterView.FilterBean filter, int dialogType) {
        Map<String, Fragment> frags = tabFragment.getFragmentCache();
        Set<String> keys = frags.keySet();
        for (String k : keys) {
            // Each cached fragment must be a ReportRepairListFragment, or this cast throws. The
            // flag makes tabs that are not visible reload later.
            ReportRepairListFragment currFragment = (ReportRepairListFragment) frags.get(k);
            currFragment.setNeedsRefresh(true);
        }
        // dialogType 0 to 3 choose which shared value changes before the visible tab searches. Any
        // other value only marks tabs for refresh.
        switch (dialogType) {
            case 0:
                RepairConstants.templateId = String.valueOf(filter.tag);
                currentFragment().requestSearch();
                break;
            case 1:
                String[] dateArray = filter.dateArray;
                // The filter's two-entry date array replaces the values seeded in onCreate.
                RepairConstants.orgId = dateArray[0];
                RepairConstants.orgType = dateArray[1];
                AppLog.logDebug("dateArray begin= " + dateArray[0]
                        + " end= " + dateArray[1]);
                currentFragment().requestSearch();
                break;
            case 2:
                RepairConstants.searchType = String.valueOf(filter.tag);
                currentFragment().requestSearch();
                break;
            case 3:
                RepairConstants.modelId = String.valueOf(filter.tag);
                currentFragment().requestSearch();
                break;
        }
    }

    private ReportRepairListFragment currentFragment() {
        // Returns whichever tab the tab fragment reports as current, cast to the list type.
        return (ReportRepairListFragment) tabFragment.getCurrentFragment();
    }

    @Override
    public void onCountsLoaded(List<Integer> counts) {
        // Entry i of counts labels tab i. For example, [3, 5, 0] labels the tabs 3, 5 and 0 and
        // sets the title to "我的报修列表8".
        int total = 0;
        for (int i = 0; i < counts.size(); i++) {
            total += counts.get(i);
            RepairTabLayout tabLayout = (RepairTabLayout) tabFragment.getTabLayout();
            tabLayout.setTabCount(String.valueOf(counts.get(i)), i);
        }
        setTitle("我的报修列表" + total);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "新建报修").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the "新建报修" item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            startActivity(new Intent(MyReportRepairActivity.this,
                    HappyChoiceMouldActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
