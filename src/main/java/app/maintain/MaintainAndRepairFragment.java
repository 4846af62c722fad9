/*
 * Builds the repair home screen: a top bar with organization picker, module switch and search, a
 * filter bar, and two top-level tabs, my repairs and all warnings. Each tab is an ATabsFragment
 * that caches RepairListFragment children. Choices from the filter bar and the picker are written
 * to public static fields. All cached children are then flagged dirty, and the visible child is
 * reloaded. Tab counts and reloads after assignment or acceptance arrive as event-bus messages.
 * The three subscriptions are made in onCreateView and held in busDisposables until onDestroyView.
 */
package app.maintain;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.fragment.ATabsFragment;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairtOrgsBean;
import com.melsafen.cn.daily.view.RepairFilterView;
import com.melsafen.cn.daily.view.RepairTabLayout;

import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.api.MaintenanceApi;
import app.log.AppLog;
import app.net.BaseFragment;
import app.net.LoggingObserver;
import app.util.DateHelper;
import app.util.SoftInputHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 维护与维修页面
 */
public class MaintainAndRepairFragment extends BaseFragment {
    /**
     * The static filter fields outlive this instance and are shared by everything that reads them.
     * Only dateRange, isSearching and currentTab are reset on each onCreateView.
     */
    public final String TAG = "MaintainAndRepairFragment";
    private View rootView;
    /**
     * 登录用户ID
     */
    private String userId;
    /**
     * 登录用户(机构，组织)列表信息
     */
    private RepairtOrgsBean.Body orgBean;
    /**
     * 当前所选的组织ID
     */
    public static String selectedOrgId = "0";
    /**
     * 当前所选的组织类型
     */
    public static String selectedOrgType = "1";
    /**
     * 全部或我的
     */
    public static String filterType = "1";
    /**
     * 筛选的时间范围
     */
    public static String[] dateRange;
    /**
     * 筛选的工单类别
     */
    public static String filterCategory = "1";
    /**
     * 筛选工单排序
     */
    public static String filterSort = "0";
    /**
     * 是否显示查询栏
     */
    public static boolean isSearching = false;
    /**
     * 搜索关键字
     */
    public static String searchKeyword = "";


    /**
     * Builds the organization-list request and is created in onCreateView.
     */
    private MaintenanceApi requestFactory;

    /**
     * Holds the three bus subscriptions. clear() disposes them but leaves the container usable, so
     * a recreated view can register again.
     */
    private final CompositeDisposable busDisposables = new CompositeDisposable();

    /**
     * tab页，标题和内容区域
     */
    private FragmentManager fragmentManager;
    /**
     * The top-level tab container now shown. switchTab replaces it, and every refresh and count
     * handler reaches the list pages through it.
     */
    private ATabsFragment currentFragment;


    /*组织,查询，筛选*/
    private TextView topOrgText;

    private View normalTopView;
    private View searchTopView;
    private EditText searchEdit;
    private ImageView clearButton;
    private RepairFilterView filterView;
    /*数量*/
    private TextView myRepairCountText;
    /**
     * These strings serve as fragment-manager tags for the two top-level tabs. Other numberings
     * differ: currentTab uses 2 for my repairs and 1 for warnings, while highlightTab and
     * onTabSwitched use 1 for my repairs and 2 for warnings.
     */
    private final String myRepairTabTag = "0";//我的维修
    private TextView allWarnCountText;
    private final String warnTabTag = "1"; //全部预警
    public static int currentTab = 2; //2:我的维修，1:全部预警


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.daily_repair_fragment_layout, null);
        userId = new UserSessionPrefs(getActivity()).getAccount();
        requestFactory = new MaintenanceApi(getActivity());
        //筛选默认日期范围是一周之前
        dateRange = DateHelper.daysAgoTimestamps(-7);
        isSearching = false;
        // 2 matches the my-repairs container that the transaction below shows by default.
        currentTab = 2;

        fragmentManager = getChildFragmentManager();
        // After the view is recreated, the child manager may still hold the tab tagged "0"; it is
        // reused rather than added twice. A restored warnings tab is hidden, so only my repairs is
        // visible.
        currentFragment = (ATabsFragment) fragmentManager.findFragmentByTag("0");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = new RepairHomeFragment();
            transaction.add(R.id.repair_module_content, currentFragment, "0");
        } else {
            transaction.show(currentFragment);
        }
        Fragment warnFragment = fragmentManager.findFragmentByTag(warnTabTag);
        if (warnFragment != null) {
            transaction.hide(warnFragment);
        }
        transaction.commit();
        // 维修模块 是否启用
        if (RepairConstants.hasLoadedFlag) {
            rootView.findViewById(R.id.img_switch_repair).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.img_switch_repair).setVisibility(View.GONE);
        }
        // The setup below reads resources through getActivity and getString, so it runs only while
        // the fragment is attached.
        if (isAdded()) {
            initTopBar();
            initTabs();
            initFilterView();
            //注册tab数量、工单分配完成（分配或接单）后的刷新事件
            registerTabCountEvents();
            registerRepairEvents();
            registerReverseCountEvents();
        }

        return rootView;

    }

    /**
     * filterStatus selects the field to update: 0 is the type, 1 the date range, 2 the category
     * and 3 the sort. Any other value only marks the pages dirty and reloads. For example, a sort
     * item with tag 2 sets filterSort to "2". Hidden children are flagged first, so they reload
     * later, and the visible child reloads now.
     */
    private void onFilterSelected(RepairFilterView.FilterBean filterBean, int filterStatus) {
        markAllTabsDirty();
        switch (filterStatus) {
            case 0:
                filterType = String.valueOf(filterBean.tag);
                break;
            case 1:
                dateRange = filterBean.dateArray;
                break;
            case 2:
                filterCategory = String.valueOf(filterBean.tag);
                break;
            case 3:
                filterSort = String.valueOf(filterBean.tag);
                break;
        }
        getCurrentTabFragment().loadList();
    }

    /**
     * The cast assumes the container's selected child is a RepairListFragment.
     */
    private RepairListFragment getCurrentTabFragment() {
        return ((RepairListFragment) currentFragment.getCurrentFragment());
    }

    /**
     * 初始化筛选
     */
    private void initFilterView() {
        filterView = rootView.findViewById(R.id.filter_view);
        filterView.setFilter2DefaultValue(true);
        filterView.setOnItemClickListener(new RepairFilterView.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position, RepairFilterView.FilterBean bean, int filterStatus) {
                AppLog.logDebug("MaintainAndRepairFragment", "tag=" + bean.tag + "  bean=" + bean.text + " filterStatus=" + filterStatus);
                onFilterSelected(bean, filterStatus);
            }
        });
    }

    /**
     * 初始换tab页
     * 我的工单
     * 维修预警
     */
    private void initTabs() {
        myRepairCountText = rootView.findViewById(R.id.my_maintain);
        allWarnCountText = rootView.findViewById(R.id.all_warn);
        // 设置标签默认显示
        highlightTab(1);
        // 注册标签切换事件
        myRepairCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tab tap: set currentTab, recolor the labels, swap containers, post the
                // switch event and start a refresh 300 ms later, then reload the list 500 ms
                // later.
                MaintainAndRepairFragment.currentTab = 2;
                highlightTab(1);
                switchTab(myRepairTabTag);
                onTabSwitched(1);
                scheduleRefresh();
            }
        });
        allWarnCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintainAndRepairFragment.currentTab = 1;
                highlightTab(2);
                switchTab(warnTabTag);
                onTabSwitched(2);
                scheduleRefresh();
            }
        });
    }

    /**
     * 初始化顶部区域
     */
    private void initTopBar() {
        //组织,查询,筛选
        topOrgText = rootView.findViewById(R.id.top_org); //组织
        topOrgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organization list is fetched on the first tap and kept in orgBean, so later
                // taps open the picker without a request. The getActivity check drops a response
                // that arrives after the fragment has detached.
                if (orgBean == null) {
                    RequestBean requestBean = requestFactory.listOrgs(userId);
                    RequestHelper.getInstance().requestObject((BaseActivity) getActivity(), requestBean, RepairtOrgsBean.class)
                            .subscribe(new LoggingObserver<RepairtOrgsBean>() {
                        @Override
                        public void onNext(RepairtOrgsBean bean) {
                            if (getActivity() == null) {
                                return;
                            }
                            orgBean = bean.getBody();
                            showOrgPicker();
                        }
                    });
                } else {
                    showOrgPicker();
                }
            }
        });


        //切换模块
        TextView fragment1Text = rootView.findViewById(R.id.tv_switch);
        fragment1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module switch is posted as an event with data 1; the listener for it is
                // elsewhere.
                MboxEventBusData bus = new MboxEventBusData();
                bus.setAction(MboxEventBus.EventAction.ACTION_DAILY_SWITCH_MODULE.getAction());
                bus.setData(1);
                MboxEventBus.post(bus);

            }
        });
        //查询
        normalTopView = rootView.findViewById(R.id.top_view_1);
        searchTopView = rootView.findViewById(R.id.top_view_search);
        TextView searchText = searchTopView.findViewById(R.id.top_tv_cancel); //取消文本
        searchEdit = searchTopView.findViewById(R.id.top_edit_search); //查询搜索栏
        ImageView searchImg = rootView.findViewById(R.id.img_search); //搜索按钮

        //点击搜索按钮 事件处理
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isSearching is true, scheduleRefresh repeats the keyword search instead of
                // a plain reload.
                isSearching = true;
                //筛选栏隐藏
                filterView.setVisibility(View.GONE);
                //底部tab 与水印隐藏
                setBottomNavHidden(0);
                normalTopView.setVisibility(View.GONE);
                searchTopView.setVisibility(View.VISIBLE);
                SoftInputHelper.showSoftInput(searchEdit, getContext());
            }
        });
        //点击取消
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消搜索栏
                isSearching = false;
                //筛选栏显示
                filterView.setVisibility(View.VISIBLE);
                //清空搜索栏的文本
                searchEdit.getText().clear();
                SoftInputHelper.hideSoftInputForView(searchEdit);
                searchTopView.setVisibility(View.GONE);
                normalTopView.setVisibility(View.VISIBLE);
                //底部tab 与水印显示
                setBottomNavHidden(1);
                // Returning from search reloads the visible list with the filters only.
                getCurrentTabFragment().loadList();
            }
        });

        clearButton = (ImageView) rootView.findViewById(com.melsafen.cn.core.R.id.img_del);   //清空按钮
        //点击X按钮只是清空文本框
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.getText().clear();
            }
        });

        //文字变化监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        //输入法动作监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索、前往或完成时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    //处理事件
                    String searckey = searchEdit.getText().toString();
                    // An empty keyword shows a toast and sends no request. The action is still
                    // consumed, because true is returned below.
                    if (TextUtils.isEmpty(searckey)) {
                        Toast.makeText(getActivity(), "请输入有效的搜索值", Toast.LENGTH_LONG).show();
                    } else {
                        // The keyword is kept so that scheduleRefresh can repeat the same search
                        // after a tab switch.
                        searchKeyword = searckey;
                        getCurrentTabFragment().requestList(searchEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 底部导航栏和水印
     *
     * @param state 0隐藏，1显示
     */
    private void setBottomNavHidden(int state) {
        // The state is passed as event data: 0 hides the bottom navigation and 1 shows it.
        MboxEventBusData eventBusData = new MboxEventBusData();
        eventBusData.setAction(MboxEventBus.EventAction.ACTION_MAIN_HIDE_BOTTOM_NAVIGATION.getAction()).setData(state);
        MboxEventBus.post(eventBusData);
    }

    private void scheduleRefresh() {
        // commit in switchTab runs asynchronously. The 500 ms delay lets the new container become
        // current before its selected child is read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearching) {
                    getCurrentTabFragment().requestList(searchKeyword);
                } else {
                    getCurrentTabFragment().loadList();
                }
            }
        }, 500);
    }

    private void markAllTabsDirty() {
        // Only children cached by the current container are flagged; the other container's pages
        // are not.
        Map<String, Fragment> fragmentCache = currentFragment.getFragmentCache();
        for (String key : fragmentCache.keySet()) {
            RepairListFragment f = (RepairListFragment) fragmentCache.get(key);
            f.setNeedRefresh(true);
        }
    }

    /**
     * 根据tab标签切换 fragment
     */
    private void switchTab(String tag) {
        // The container is looked up by tag and created once for "0" or "1". It is added if new,
        // otherwise shown, while the old one is hidden in the same transaction.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ATabsFragment fragment = (ATabsFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            switch (tag) {
                case myRepairTabTag:
                    fragment = new RepairHomeFragment();
                    break;
                case warnTabTag:
                    fragment = new RepairTabsFragment();
                    break;
            }
        }
        if (!fragment.isAdded()) {
            ft.hide(currentFragment).add(R.id.repair_module_content, fragment, tag);
        } else {
            ft.hide(currentFragment).show(fragment);
        }
        ft.commit();
        // currentFragment is updated right after commit, so later handlers reach the new
        // container.
        currentFragment = fragment;
    }

    private void showOrgPicker() {
        if (orgBean == null) {
            return;
        }
        // A selection stores the organization id and type in the static fields, updates the top
        // label, reloads the visible list and flags every cached child for reload.
        RepairOrgPicker picker = new RepairOrgPicker(getContext());
        picker.setOnOrgSelectedListener(new RepairOrgPicker.OrgSelectedListener() {
            @Override
            public void onOrgSelected(String selectId, String selectType, String selectName, View v) {
                AppLog.logDebug("selectId=" + selectId + " selectType=" + selectType + " selectName=" + selectName);
                selectedOrgId = selectId;
                selectedOrgType = selectType;
                topOrgText.setText(selectName);
                getCurrentTabFragment().loadList();
                markAllTabsDirty();
            }
        });
        picker.showOrgPicker(orgBean);
    }

    /**
     * 注册接单或分配事件
     */
    private void registerRepairEvents() {
        // After an assignment or acceptance succeeds, only one child is reloaded: in my repairs
        // (currentTab 2) the child cached under "处理中", otherwise the one under "待受理". Nothing
        // happens if no container or cached child exists.
        busDisposables.add(MboxEventBus.getBus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MboxEventBusData>() {
            @Override
            public void accept(MboxEventBusData data) {
                if (data.getAction().equals(MboxEventBus.EventAction.ACTION_REPAIR_DISTRIBUTION_OR_ACCEPTANCE_SUCCESS.getAction())) {
                    if (currentFragment == null) {
                        return;
                    }
                    //我的维修
                    if (currentTab == 2) {
                        Map<String, Fragment> cacheMap = currentFragment.getFragmentCache();
                        if (cacheMap != null && cacheMap.size() != 0) {
                            for (String key : cacheMap.keySet()) {
                                if (key.equals("处理中")) {
                                    ((RepairListFragment) cacheMap.get(key)).loadList();
                                }
                            }
                        } else {
                            return;
                        }
                    } else { //全部预警
                        Map<String, Fragment> cacheMap = currentFragment.getFragmentCache();
                        if (cacheMap != null && cacheMap.size() != 0) {
                            for (String key : cacheMap.keySet()) {
                                if (key.equals("待受理")) {
                                    ((RepairListFragment) cacheMap.get(key)).loadList();
                                }
                            }
                        } else {
                            return;
                        }
                    }

                }
            }
        }));
    }

    /**
     * 注册 订阅tab数量事件
     */
    private void registerTabCountEvents() {
        // The event data is a list of counts, one per child tab in order. Each count is written to
        // its tab by index, and the sum goes to the current top tab's label. For example, [3, 5,
        // 2] sets the tabs to 3, 5 and 2 and shows a total of 10.
        busDisposables.add(MboxEventBus.getBus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MboxEventBusData>() {
            @Override
            public void accept(MboxEventBusData data) {
                if (data.getAction().equals(MboxEventBus.EventAction.ACTION_REFRESH_TAB_COUNT.getAction())) {
                    if (currentFragment == null) {
                        return;
                    }
                    int count = 0;
                    List<Integer> numbers = (List<Integer>) data.getData();
                    // 更新tab的标题
                    for (int i = 0; i < numbers.size(); i++) {
                        count += numbers.get(i);
                        RepairTabLayout tabLayout = (RepairTabLayout) currentFragment.getTabLayout();
                        tabLayout.setTabCount(String.valueOf(numbers.get(i)), i);
                    }

                    //更新全部或我的数量
                    if (currentTab == 2) {
                        myRepairCountText.setText(getString(R.string.my_repair_total_, count));
                    } else {
                        allWarnCountText.setText(getString(R.string.report_repair_total_, count));
                    }
                }
            }
        }));
    }

    /**
     * 注册 订阅另一标签数量事件
     */
    private void registerReverseCountEvents() {
        // The data is a single count for the top tab that is not current. With currentTab 2 it
        // updates the warnings label, otherwise the my-repairs label.
        busDisposables.add(MboxEventBus.getBus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MboxEventBusData>() {
            @Override
            public void accept(MboxEventBusData data) {
                //ACTION_REFRESH_TAB_COUNT_REVERSE
                if (data.getAction().equals(MboxEventBus.EventAction.ACTION_REFRESH_TAB_COUNT_REVERSE.getAction())) {
                    if (currentFragment == null) {
                        return;
                    }

                    int count = (int) data.getData();

                    //更新全部或我的数量
                    if (currentTab == 2) {
                        allWarnCountText.setText(getString(R.string.report_repair_total_, count));
                    } else {
                        myRepairCountText.setText(getString(R.string.my_repair_total_, count));
                    }
                }
            }
        }));
    }

    private void onTabSwitched(int tab) {
        // A 300 ms delay lets the switch transaction run before the new container's child is
        // refreshed. A container with no selected child is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFragment.getCurrentFragment() == null) {
                    return;
                }
                ((RepairListFragment) currentFragment.getCurrentFragment()).refreshList();
            }
        }, 300);
        // The event data is the tab number: 1 for my repairs, 2 for warnings.
        MboxEventBusData eventBusData = new MboxEventBusData();
        eventBusData.setAction(MboxEventBus.EventAction.ACTION_MAINTAIN_AND_REPAIR_SWITCH_MODULE.getAction());
        eventBusData.setData(tab);
        MboxEventBus.post(eventBusData);
    }

    /**
     * 修改标签显示状态
     */
    private void highlightTab(int tab) {
        // The selected tab gets the app color; the other gets the gray color. Values other than 1
        // and 2 change nothing.
        int color = ContextCompat.getColor(getActivity(), R.color.color_app);
        int grayColor = ContextCompat.getColor(getActivity(), R.color.color_333333);
        if (tab == 1) {
            myRepairCountText.setTextColor(color);
            allWarnCountText.setTextColor(grayColor);
        } else if (tab == 2) {
            myRepairCountText.setTextColor(grayColor);
            allWarnCountText.setTextColor(color);
        }
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are disposed before the view goes away, so no bus handler updates the
        // count labels of a destroyed view.
        busDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The cached organizations and the container reference are dropped. The bus handlers
        // already return early when currentFragment is null.
        orgBean = null;
        currentFragment = null;
        super.onDestroy();
    }

}
