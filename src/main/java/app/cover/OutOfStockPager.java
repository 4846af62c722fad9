/*
 * Builds a tab strip over a paged fragment view from an inflated layout. The caller gives titles
 * and fragments through the chained setters and then calls build. build wires an adapter and two
 * listeners, so tapping a tab changes the page and swiping a page moves the tab selection. Titles
 * set the page count and the tab labels, and fragments are looked up by the same index, so both
 * lists must line up.
 */
package app.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.net.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.view.CustomViewPager;
import com.melsafen.cn.daily.view.OutOfStockTabLayout;

import java.util.List;

public class OutOfStockPager {
    private LinearLayout rootView;

    private OutOfStockTabLayout tabLayout;
    private CustomViewPager viewPager;
    private Context context;
    public FragmentAdapter adapter;
    private List<String> titles;
    private List<BaseFragment> fragments;
    private List<Bundle> fragmentArgs;

    public OutOfStockPager(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout is added nowhere; getView hands it to the caller
        // to place.
        this.rootView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.out_stock_view_pager, null, false);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.viewPager = rootView.findViewById(R.id.viewPager);
    }

    public LinearLayout getView() {
        return this.rootView;
    }

    public OutOfStockPager setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    private TabSelectedListener tabListener;

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.tabListener = listener;
    }

    public interface TabSelectedListener {
        void onTabSelected(TabLayout.Tab tab);
    }


    public void setTabCount(String tab, int count) {
        tabLayout.setTabCount(tab, count);
    }

    public OutOfStockPager setTitles(List<String> mTitles) {
        this.titles = mTitles;
        return this;
    }

    public OutOfStockPager build() {

        // Only an AppCompatActivity context yields a fragment manager; any other context leaves it
        // null, and that null is passed on to the adapter.
        FragmentManager fragmentManager = null;
        if (context instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        }

        // The adapter is created only once, so a later build call reuses it with whatever title
        // and fragment lists are set then.
        if (adapter == null) {
            adapter = new FragmentAdapter(fragmentManager);
        }

        tabLayout.setTabs(titles);
        // Titles must be set before build or this throws. A limit equal to the page count keeps
        // every page alive off screen; with four titles, no fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);

        // The base listener moves the pager to the tapped tab; the override then forwards the same
        // tab to the optional caller listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tabListener != null) {
                    tabListener.onTabSelected(tab);
                }
            }
        });

        // Completes the two-way link: page swipes update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return this;
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager respository) {
            super(respository);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Runs only when fragmentArgs is non-null and hands Bundle i to fragment i; with two
            // bundles, fragments 0 and 1 get them. There must be at least as many fragments as
            // bundles.
            for (int i = 0; fragmentArgs != null && i < fragmentArgs.size(); i++) {
                BaseFragment baseFragment = (BaseFragment) getItem(i);
                baseFragment.onBundleReady(fragmentArgs.get(i));
            }
        }
    }
}
