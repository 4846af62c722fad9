/*
 * Serves a list of fragments as pager pages. The list starts empty, and setFragments swaps in the
 * caller's list. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after that
 * swap rebuilds every page.
 */
package app.vending.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    // forces every page to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up in getCount
     * and getItem. It does not notify the pager; the caller has to.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
