/*
 * Base fragment that shows a row of tabs over a swipeable pager, with one child fragment for each
 * item the subclass supplies. onCreate gets the items from createItems or restores them, with the
 * current index, from saved state. onCreateView inflates the layout and calls prepareTabs, which
 * binds the tabs at once or after getInitDelay milliseconds. bindTabs picks the start index,
 * chooses the tab mode, links the tab row to the pager and installs one of two adapters. Both
 * adapters create child fragments lazily through createFragment and store them in fragmentCache,
 * keyed by item title, where getCurrentFragment and onPageSelected read them back.
 */
package com.melsafen.cn.core.widget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.BaseFragment;
import app.log.AppLog;

public abstract class ATabsFragment<T extends ATabsFragment.StripTabItem> extends BaseFragment
        implements ViewPager.OnPageChangeListener {


    /**
     * Index of the selected page. It is saved under "current" and reset to 0 in bindTabs when it
     * points past the last page.
     */
    protected int currentIndex = 0;
    /**
     * A Serializable list, so the whole list can be stored under "items" and restored in onCreate.
     */
    protected ArrayList<T> items;
    /**
     * Keyed by page title, so two items with the same title share one entry. It is created in
     * bindTabs and is null before binding.
     */
    protected Map<String, Fragment> fragmentCache;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    final String logTag = ATabsFragment.class.getSimpleName();
    private ViewGroup rootView;

    protected void releaseResources() {
        getActivity();
    }


    public Fragment getCurrentFragment() {
        // Checks the adapter first because bindTabs may not have run yet, which leaves
        // pagerAdapter null. A page that was never instantiated also yields null.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex) {
            return fragmentCache.get(getPageTitle(currentIndex));
        }
        return null;
    }

    public Map<String, Fragment> getFragmentCache() {
        return fragmentCache;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    protected int getLayoutRes() {
        return R.layout.comm_ui_tablayout;
    }

    protected void prepareTabs(LayoutInflater inflater, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // With a delay, binding is posted to a Handler on the calling thread's looper, so the view
        // is returned before any tabs exist.
        if (getInitDelay() == 0)
            bindTabs(savedInstanceState);
        else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindTabs(savedInstanceState);
                }
            }, getInitDelay());
        }
    }

    protected String getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    public void logFragmentCount() {
        AppLog.logDebug("TabsMyMaintainFragment", " fragment size=" + fragmentCache.size() + " mItems=" + items.size());
    }

    protected void bindTabs(Bundle savedInstanceState) {

        // Nothing is bound while getActivity() returns null.
        if (getActivity() == null)
            return;
        // After a restore, currentIndex already holds the value saved in onCreate, so the argument
        // is read only on a fresh start.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("org.aisen.android.ui.SET_INDEX")) {
                // Calling toString and then parseInt accepts either an Integer or a numeric String
                // extra; for example "2" selects the third tab. A non-numeric value throws
                // NumberFormatException.
                currentIndex = Integer.parseInt(getArguments().getSerializable("org.aisen.android.ui.SET_INDEX").toString());
            } else {
                getDefaultTabKey();
            }
        }
        if (fragmentCache == null)
            fragmentCache = Collections.synchronizedMap(new LinkedHashMap<String, Fragment>());
        // With no items nothing is wired, and pagerAdapter stays null.
        if (items == null) {
            return;
        }

        // More than three tabs scroll: 4 items give MODE_SCROLLABLE, and 3 give MODE_FIXED.
        if (items.size() > 3)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // A null result, which is the default, takes the titled path: setupWithViewPager builds
        // tabs from the adapter's page titles. A non-null result keeps the subclass's own tabs and
        // only keeps selection in step in both directions.
        if (configureTabLayout(tabLayout) == null) {
            tabLayout.setupWithViewPager(viewPager);
            // Registers this fragment so that onPageSelected updates currentIndex and notifies the
            // child fragment.
            viewPager.addOnPageChangeListener(this);
            pagerAdapter = new TitledPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // On this path only the index is updated, and the child's onTabSelected is not
                    // called.
                    currentIndex = position;
                }
            });
            pagerAdapter = new PlainPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }

        // A limit equal to the item count keeps every page's fragment alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(items.size());

        // Resets a stale index: a restored 5 with three pages falls back to 0.
        if (currentIndex >= pagerAdapter.getCount()) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);

        // Logs the cache size 400 ms later, once the pager has had time to instantiate its pages.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                logFragmentCount();
            }
        }, 400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        // A value of 0 or less skips the tab layout and falls back to the base class's view.
        if (getLayoutRes() > 0) {
            // Inflated without a parent, so match-parent layout params are set by hand.
            this.rootView = (ViewGroup) inflater.inflate(getLayoutRes(), null);
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            prepareTabs(inflater, savedInstanceState);
            return rootView;
        } else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Milliseconds to wait before bindTabs runs; 0 binds synchronously.
     */
    protected int getInitDelay() {
        return 0;
    }


    /**
     * Subclasses return a non-null TabLayout to manage the tabs themselves; see bindTabs.
     */
    protected TabLayout configureTabLayout(TabLayout tabLayout) {
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        getDefaultTabKey();
        Fragment fragment = getCurrentFragment();
        // The child is looked up by title in fragmentCache, so only a page that has already been
        // instantiated gets onTabSelected.
        if (fragment instanceof ATabsFragment.TabSelectListener) {
            ((TabSelectListener) fragment).onTabSelected();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            // Read from the pager so that the saved index matches the page on screen.
            currentIndex = viewPager.getCurrentItem();
            outState.putInt("current", currentIndex);
        }
        outState.putSerializable("items", items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the items from the bundle keeps the titles the same after recreation, and with
        // them the cache keys.
        items = savedInstanceState == null ? createItems() : (ArrayList<T>) savedInstanceState.getSerializable("items");
        currentIndex = savedInstanceState == null ? 0 : savedInstanceState.getInt("current");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected String getDefaultTabKey() {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            releaseResources();
            // If no layout was inflated, viewPager is null. The resulting exception is caught and
            // printed, so super.onDestroy still runs.
            viewPager.setAdapter(null);
            pagerAdapter = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Called only when there is no saved state, and its result becomes the tab list.
     */
    protected abstract ArrayList<T> createItems();

    /**
     * Called only when the cache holds no fragment for the item's title.
     */
    protected abstract Fragment createFragment(T item);

    public static class StripTabItem implements Serializable {

        /**
         * A fixed id keeps items serialized into a saved Bundle readable by this class.
         */
        private static final long serialVersionUID = 3680682035685685311L;

        private int id;
        private String title;
        private Object tag;

        private StripTabItem() {
        }

        public StripTabItem(String title) {
            super();
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public Object getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * 嵌套页面
     *
     */
    public interface TabSelectListener {

        /**
         * 被选中的时候
         */
        public void onTabSelected();

    }

    // 带有标题的Pager适配器，用于TabLayout+ViewPager的形式
    class TitledPagerAdapter extends FragmentPagerAdapter {

        public TitledPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }


        @Override
        public Fragment getItem(int position) {
            // The cache is checked first, so a fragment already made for this title is reused
            // instead of created again.
            Fragment fragment = fragmentCache.get(getFragmentKey(position));
            if (null == fragment) {
                fragment = createFragment(items.get(position));
                fragmentCache.put(getFragmentKey(position), fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds, such as one restored
            // after recreation, without calling getItem. Storing it keeps the cache pointing at
            // the live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(getFragmentKey(position), fragment);
            return fragment;
        }

        /**
         * Keys must match getCurrentFragment, which also uses the outer getPageTitle.
         */
        protected String getFragmentKey(int pos) {
            return ATabsFragment.this.getPageTitle(pos);
        }

    }

    // 普通Pager的适配器，从Tab标签点击进入的Fragment
    class PlainPagerAdapter extends FragmentPagerAdapter {

        public PlainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(getFragmentKey(position));
            if (null == fragment) {
                fragment = createFragment(items.get(position));
                fragmentCache.put(getFragmentKey(position), fragment);
            }
            return fragment;
        }

        /**
         * Caches the same way as the titled adapter. This adapter supplies no page titles, so the
         * tabs come from configureTabLayout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(getFragmentKey(position), fragment);
            return fragment;
        }

        protected String getFragmentKey(int pos) {
            return ATabsFragment.this.getPageTitle(pos);
        }

    }

}
