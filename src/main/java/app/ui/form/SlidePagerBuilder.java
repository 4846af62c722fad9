/*
 * Inflates a layout holding a TabLayout and a ViewPager and fills the pager with fragment pages
 * and tab titles. Callers set titles, fragments and optional per-page Bundles through the chained
 * setters, then call setup, which creates the adapter once and links the tabs to the pager;
 * refresh needs setup to have run first. The page count comes from titles while page contents come
 * from fragments, so the two lists must line up by index. Each time the adapter's data is reported
 * changed, the i-th Bundle in arguments goes to the i-th fragment.
 */
package app.ui.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.BaseFragment;

public class SlidePagerBuilder {
    private ViewGroup rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private List<String> titles;
    private List<BaseFragment> fragments;
    private List<Bundle> arguments;

    public ViewGroup getRootView() {
        return rootView;
    }

    public SlidePagerBuilder(Context context) {
        this.context = context;
        // Inflated with a null parent and attachToRoot false, so the caller must add getRootView()
        // to a container to show it.
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.slide_layout, null, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    /**
     * Uses the adapter created in setup, so calling this before setup dereferences a null field;
     * each call also hands every Bundle in arguments to its fragment again.
     */
    public SlidePagerBuilder refresh() {
        pagerAdapter.notifyDataSetChanged();
        return this;
    }

    public SlidePagerBuilder setArguments(List<Bundle> arguments) {
        this.arguments = arguments;
        return this;
    }

    public SlidePagerBuilder setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public SlidePagerBuilder setFragmentArray(BaseFragment[] fragments) {
        // The array is copied into a new ArrayList, so later writes to the caller's array don't
        // change the pages.
        this.fragments = new ArrayList<>(Arrays.asList(fragments));
        return this;
    }

    public SlidePagerBuilder setTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public SlidePagerBuilder setTitleArray(String[] titles) {
        this.titles = new ArrayList<>(Arrays.asList(titles));
        return this;
    }

    public interface OnPageSelectedListener {
        public void onPageSelected(int position);
    }

    /**
     * The tab listener moves the pager to the tapped tab before reporting its position, and the
     * page listener moves the tab indicator as the pager scrolls; a null listener still gets this
     * syncing, only without the callback.
     */
    public void bindListeners(final OnPageSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (listener != null) {
                    listener.onPageSelected(tab.getPosition());
                }
            }
        });

        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });
    }

    public SlidePagerBuilder setup() {
        FragmentManager fragmentManager = null;
        // Only an AppCompatActivity context yields a FragmentManager here.
        if (context instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        }

        // A second setup call reuses the existing adapter instead of replacing it.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new TabPagerAdapter(fragmentManager);
        }
        // With 4 titles the limit is 4, more than the 3 other pages, so no page's fragment is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(this.titles.size());
        viewPager.setAdapter(this.pagerAdapter);
        // Builds one tab per adapter page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(this.viewPager);
        return this;
    }

    public TabPagerAdapter pagerAdapter;

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from titles, so fragments must hold at least this many entries or
            // getItem throws for the extra positions.
            return titles.size();
        }

        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // hand each page its bundle once the data has changed
            for (int i = 0; arguments != null && i < arguments.size(); i++) {
                // arguments must not be longer than fragments, since index i is looked up in both.
                BaseFragment f = (BaseFragment) getItem(i);
                f.onBundleReady(arguments.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
