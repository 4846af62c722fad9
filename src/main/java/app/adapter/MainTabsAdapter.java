package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsafen.cn.bean.TabEntry;

import java.util.List;

/**
 * Pager adapter of the main screen: one page per TabEntry, showing the entry's fragment, in the
 * order of the list that also fills the tab bar.
 */
public class MainTabsAdapter extends FragmentPagerAdapter {

    private final List<TabEntry> tabs;

    public MainTabsAdapter(@NonNull FragmentManager fm, List<TabEntry> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).label;
    }
}
