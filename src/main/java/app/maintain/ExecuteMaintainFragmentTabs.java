/*
 * Hosts two tabs with ids 1 and 2, each showing an ExecuteMaintainFragment whose status is the tab
 * id. Only a tab whose id equals ExecuteMaintainActivity.editStatus opens in edit mode, so at most
 * one tab is prefilled.
 */
package app.maintain;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melsafen.cn.core.widget.fragment.ATabsFragment;
import com.melsafen.cn.daily.repair.ExecuteMaintainActivity;

import app.log.AppLog;

import java.util.ArrayList;

/**
 * 完成维修，在fragment的外面套了一个Tablayout
 */
public class ExecuteMaintainFragmentTabs extends ATabsFragment<ATabsFragment.StripTabItem> {

    @Override
    protected ArrayList<ATabsFragment.StripTabItem> createItems() {
        return buildTabItems(); //设置tab 名称
    }

    @Override
    protected Fragment createFragment(ATabsFragment.StripTabItem bean) {
        //设置子页面标题与fragment的关系
        boolean isEdited;
        // For example, if editStatus is 2, only the second tab gets isEdited true; the first tab's
        // fragment starts empty.
        if (bean.getId() == ExecuteMaintainActivity.editStatus) {
            //表示是编辑状态，把它传递到fragment
            isEdited = true;
        } else {
            isEdited = false;
        }
        AppLog.logDebug("editLog", " ExecuteMaintainFragmentTabs  bean.getId()=" + bean.getId() + " isEdited=" + isEdited);
        return ExecuteMaintainFragment.newInstance(bean.getId(), isEdited);
    }

    /**
     * 设置tab标题与id
     */
    public ArrayList<ATabsFragment.StripTabItem> buildTabItems() {
        ArrayList<ATabsFragment.StripTabItem> items = new ArrayList<ATabsFragment.StripTabItem>();
        // These ids become the status of each child page, and so the query parameter for its
        // solution list.
        ATabsFragment.StripTabItem repairedTab = new ATabsFragment.StripTabItem("已维修");
        repairedTab.setId(1);
        ATabsFragment.StripTabItem postponedTab = new ATabsFragment.StripTabItem("需延期");
        postponedTab.setId(2);

        items.add(repairedTab);
        items.add(postponedTab);
        return items;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
