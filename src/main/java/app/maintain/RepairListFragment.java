/*
 * Shows one status bucket of repair orders as nodes with checkable items, and lets the user
 * distribute or accept the checked items in a batch. The status text comes from the fragment
 * arguments and is turned into statusId. Filters, the module tab and the search state are read
 * from static fields of MaintainAndRepairFragment each time a request is built. requestList loads
 * the list through an Rx observer and, 500 ms later, asks for the other module's counts through
 * the base class. onRequestSuccess handles replies by URL, and both paths post tab counts on
 * MboxEventBus. A RepairCover overlay tracks the checked items and carries the batch actions;
 * distribution goes through SelectInspectorActivity and onActivityResult.
 */
package app.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.DlgModel;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairDistributeGsonString;
import com.melsafen.cn.daily.bean.RepairListBean;
import com.melsafen.cn.daily.bean.RepairListBeanOfTotal;
import com.melsafen.cn.daily.repair.ReportRepairDetailsActivity;
import com.melsafen.cn.daily.repair.SelectInspectorActivity;
import com.melsafen.cn.daily.repair.SubmitReportRepairItemActivity;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.telraro.EmpModel;

import app.adapter.RepairNodeAdapter;
import app.api.MaintenanceApi;
import app.cover.RepairCover;
import app.dialog.MessageDialogFragment;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.net.LoggingObserver;

import app.ui.LazyLoadFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修列表现实Fragment
 */
public class RepairListFragment extends LazyLoadFragment {

    private final String fragmentTag = "RepairListFragment";
    /**
     * The list the adapter shows outside search. requestList refills this same instance in place,
     * so the adapter built in onCreateView keeps pointing at it.
     */
    private List<RepairListBean.Body.NodeList> nodeList = new ArrayList<>();
    /**
     * Results of a keyword search, shown instead of nodeList while
     * MaintainAndRepairFragment.isSearching is true.
     */
    private List<RepairListBean.Body.NodeList> searchNodeList = new ArrayList<>();
    private RepairNodeAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * 选中的状态
     */
    private String currentStatus;

    /**
     * 当前的 状态id
     */
    private String statusId = "1";

    /**
     * Set from outside through setNeedRefresh. It is consumed the next time the fragment becomes
     * visible, forcing one full reload instead of a rebind of cached data.
     */
    private boolean needRefresh;

    /**
     * 单据状态辅助类
     */
    private RepairStatusHelper statusHelper;

    private String account;
    private String userName;

    private RepairCover cover;
    private Disposable busDisposable;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MaintenanceApi api;

    /**
     * These filter fields are overwritten from MaintainAndRepairFragment at the start of every
     * requestList call, so their initial values matter only before the first request.
     */
    private String filterType = "1";
    private String dateStart = "";
    private String dateEnd = "";
    private String filterCategory = "1";
    private String filterSort = "0";
    private String orgId = "";
    private String orgType = "";

    public RepairListFragment() {
        super();
    }

    /**
     * 从参数中读取状态标签，没有参数时返回空字符串
     *
     * @return tag
     */
    private String getStatusArg() {
        // When arguments exist but lack the key, Bundle.getString gives null rather than an empty
        // string.
        Bundle args = getArguments();
        if (getArguments() != null) {
            return args.getString("tag_status");
        }
        return "";
    }

    /**
     * @return true, if user can operate;
     * or false
     */
    private boolean canOperate() {
        // Selection is allowed in two cases only: module tab 2 on "待受理", or tab 1 on "待分配".
        // onCreateView calls this once, so the result is fixed for the life of the view.
        if (MaintainAndRepairFragment.currentTab == 2 && currentStatus.equals("待受理")) {
            return true;
        } else {
            return MaintainAndRepairFragment.currentTab == 1 && currentStatus.equals("待分配");
        }
    }

    private void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_repairt_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    }

    /**
     * 分配和受理接口. 拼接gsonString
     */
    private void submitOperation(String inspector, String inspectorName, final String message) {

        // One entry per checked item, each with the chosen inspector id and name, the logged-in
        // account, the item's repair id as an int and statusId as the origin tag. For example, two
        // checked items under statusId "1" give a JSON array of two objects, both with origin tag
        // 1.
        List<RepairDistributeGsonString> mRepairDistributeList = new ArrayList();
        List<RepairListBean.Body.NodeList.ItemList> checkedItems = adapter.getCheckedItems();

        for (int i = 0; i < checkedItems.size(); i++) {
            String mStringExecutNo = checkedItems.get(i).getRepairId() + "";
            // statusId must be a numeric string, or parseInt throws; it comes from
            // RepairStatusHelper.statusTextToId or the default "1".
            int originTag = Integer.parseInt(statusId);
            mRepairDistributeList.add(new RepairDistributeGsonString(inspector, account, Integer.parseInt(mStringExecutNo), originTag, inspectorName));
        }

        Gson gson = new GsonBuilder().create();
        String gsonString = gson.toJson(mRepairDistributeList);
        AppLog.logDebug("onActivityResult gsonString=" + gsonString);

        RequestBean mBean = api.distribute(gsonString);
        RequestHelper.getInstance()
                .requestObject((BaseActivity) requireActivity(), mBean, HeadOnlyModel.class)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onNext(HeadOnlyModel result) {
                        super.onNext(result);
                        // The dialog text is the operation word plus "成功", so "分配" shows as
                        // "分配成功".
                        MessageDialogFragment.DialogBuilder.create(new DlgModel(DlgModel.DlgImageType.okIcon, message + "成功"))
                                .build()
                                .show(getParentFragmentManager(), "");

                        // Posts the current module tab with the success action. The checked items
                        // are then removed from the adapter and the cover is recounted, which
                        // hides it once nothing is left checked.
                        MboxEventBusData<Integer> mboxEventBusData = new MboxEventBusData();
                        mboxEventBusData.setAction(MboxEventBus.EventAction.ACTION_REPAIR_DISTRIBUTION_OR_ACCEPTANCE_SUCCESS.getAction());
                        mboxEventBusData.setData(MaintainAndRepairFragment.currentTab);
                        MboxEventBus.post(mboxEventBusData);

                        adapter.removeCheckedItems();
                        updateCover();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a dialog is shown, and the checked items stay checked.
                        MessageDialogFragment.DialogBuilder.create(new DlgModel(DlgModel.DlgImageType.okIcon, message + "失败"))
                                .build()
                                .show(getParentFragmentManager(), "");
                    }
                });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The account goes into every list, count and distribution request. userName serves as the
        // inspector name when accepting.
        UserSessionPrefs prefs = new UserSessionPrefs(requireActivity());
        this.account = prefs.getAccount();
        this.userName = prefs.getKeyUserName();
        // currentStatus must be read before statusId is derived from it, and statusHelper must
        // already exist; onCreateView creates it before calling this method.
        this.currentStatus = getStatusArg();
        this.statusId = statusHelper.statusTextToId(currentStatus);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first time the tab is shown, the list is loaded with an empty search key.
        AppLog.logDebug(fragmentTag, "onFragmentFirstVisible");
        // 初始化化数据
        loadList();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        // While searching, the search is re-run with the shared keyword. Otherwise the list
        // reloads once if needRefresh was set, or else the cached nodeList is rebound with no
        // request. The cover is recounted whenever the tab appears and hidden when it leaves,
        // because it is attached to the activity rather than to this fragment's view.
        if (isVisibleToUser) {
            AppLog.logDebug(fragmentTag, "onFragmentVisibleChange currentStatus=" + currentStatus + " isSearchStatus=" + MaintainAndRepairFragment.isSearching);
            if (MaintainAndRepairFragment.isSearching) {
                requestList(MaintainAndRepairFragment.searchKeyword);
            } else {
                if (needRefresh) {
                    needRefresh = false;
                    loadList();
                } else {
                    refreshList();
                }
            }
            updateCover();
        } else {
            //去掉遮罩
            cover.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one onDistributionClick uses. The chosen inspector comes back as
        // a serializable EmpModel under "inspector", and its id and name feed the distribution
        // call.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    EmpModel empModel = (EmpModel) data.getSerializableExtra("inspector");
                    String mInspector = empModel.getEmp_id();
                    String mInspectorName = empModel.getEmp_name();
                    // 分配
                    submitOperation(mInspector, mInspectorName, "分配");
                    break;
            }
        }
    }

    /**
     * 更新数据并刷新UI
     */
    public void refreshList() {
        // Switches the adapter back to nodeList, which also ends any display of search results.
        adapter.setData(nodeList);
        updateCover();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.repair_list_layout, null);
        AppLog.logDebug(fragmentTag, "onCreateView");
        statusHelper = new RepairStatusHelper(requireActivity());
        api = new MaintenanceApi(requireActivity());
        loadUserInfo();
        AppLog.logDebug(fragmentTag, " 单据状态Id：" + statusId);
        initViews(fragmentView);

        // The adapter wraps nodeList itself. Selection is enabled only if canOperate holds when
        // the view is created.
        adapter = new RepairNodeAdapter(R.layout.maintain_list_item_layout, nodeList);
        adapter.setSelectable(canOperate());
        adapter.setListener(new RepairNodeAdapter.SimpleActionListener() {
            @Override
            public void onItemCheck(int pos, RepairListBean.Body.NodeList.ItemList body) {
                AppLog.logDebug(fragmentTag, " isCheckedOfItems=" + body.getRepairId());
                // Toggles the item, then marks the parent node checked only if all its items are
                // now checked, using the list currently shown. pos is the node's index in that
                // list.
                body.setCheckedItem(!body.isCheckedItem());
                List<RepairListBean.Body.NodeList> shownList = adapter.getData();
                shownList.get(pos).setChecked(statusHelper.isAllItemsChecked(shownList, pos));
                adapter.notifyDataSetChanged();
                updateCover();
            }

            @Override
            public void onNodeCheck(int pos, RepairListBean.Body.NodeList body) {
                AppLog.logDebug(fragmentTag, " pos=" + pos + " body=" + body.getNodeName());
                // A node's new state is copied to every item under it. Checking a node of three
                // items checks all three, and the cover counts three.
                body.setChecked(!body.isChecked());
                List<RepairListBean.Body.NodeList.ItemList> nodeItemList = body.getItemList();
                for (int i = 0; i < nodeItemList.size(); i++) {
                    nodeItemList.get(i).setCheckedItem(body.isChecked());
                }
                adapter.notifyDataSetChanged();
                updateCover();
            }

            @Override
            public void onNodeClick(int pos, RepairListBean.Body.NodeList body) {
                // Opens the submit screen with the node itself, the status text as the title and
                // the module tab.
                Intent intent = new Intent();
                intent.putExtra("key_node", body);
                intent.putExtra("key_title", currentStatus);
                intent.putExtra("key_module", MaintainAndRepairFragment.currentTab);
                intent.setClass(requireActivity(), SubmitReportRepairItemActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemClick(int pos, RepairListBean.Body.NodeList.ItemList item) {
                Intent intent = new Intent();
                intent.setClass(requireActivity(), ReportRepairDetailsActivity.class);
                intent.putExtra(ReportRepairDetailsActivity.EXTRA_REPAIR_ID, item.getRepairId());
                startActivity(intent);
            }
        });

        // 没有数据的时候
        adapter.setEmptyView(createEmptyView(inflater));
        recyclerView.setAdapter(adapter);
        UserSessionPrefs mSessionPrefs = new UserSessionPrefs(requireActivity());
        int empRole = mSessionPrefs.getEmpRole();
        boolean isDistributionVisible = false;
        // The distribution button shows only on module tab 1 with status id "1" and employee role
        // 1 or 3. Every other case, tab 2 with status "2" included, leaves it hidden.
        if (MaintainAndRepairFragment.currentTab == 2 && statusId.equals("2")) {
            isDistributionVisible = false;
        } else if (MaintainAndRepairFragment.currentTab == 1 && statusId.equals("1")
                && (empRole == 1 || empRole == 3)) {
            isDistributionVisible = true;
        }

        cover = RepairCover.create()
                .attachTo((AppCompatActivity) requireActivity())
                .setDistributionVisible(isDistributionVisible)
                .setListener(new RepairCover.RepairCoverListenerAdapter() {
                    @Override
                    public void onDistributionClick() {
                        // Only the selector is opened here; the distribution request is sent from
                        // onActivityResult once an inspector is chosen.
                        List<RepairListBean.Body.NodeList.ItemList> checkedItems = adapter.getCheckedItems();
                        // Only logs the checked repair ids; submitOperation fetches the checked
                        // items again when the inspector comes back.
                        for (int i = 0; i < checkedItems.size(); i++) {
                            AppLog.logDebug("size=" + checkedItems.get(i).getRepairId());
                        }

                        Intent intent = new Intent();
                        intent.setClass(requireActivity(), SelectInspectorActivity.class);
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancel unchecks every node and item in nodeList.
                        setAllChecked(false);
                    }

                    @Override
                    public void onSelectAllClick(boolean isChecked) {
                        // setAllChecked returns the total item count, which becomes the cover
                        // title only when checking. For nodes of 2 and 3 items, the title is built
                        // from 5.
                        int i = setAllChecked(isChecked);
                        if (isChecked) {
                            cover.setTitle(statusHelper.getSelectedCountText(i));
                        }
                    }

                    @Override
                    public void onAcceptanceClick() {
                        AppLog.logDebug("onClickAcceptance：account=" + account + " userName=" + userName);
                        // Acceptance submits straight away with the logged-in user as the
                        // inspector, without the selector screen.
                        submitOperation(account, userName, "受理");
                    }
                });

        // Handles bus events on the main thread and hides the cover when the module switches. The
        // subscription is disposed in onDestroyView.
        busDisposable = MboxEventBus.getBus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MboxEventBusData>() {
            @Override
            public void accept(MboxEventBusData mboxEventBus) {

                if (mboxEventBus.getAction().equals(MboxEventBus.EventAction.ACTION_MAINTAIN_AND_REPAIR_SWITCH_MODULE.getAction())) {
                    // 报修切换到维修、维修切换到报修 都要去掉遮罩
                    cover.hide();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull to refresh requests with an empty search key, while isSearching still
                // decides which list the reply fills.
                loadList();
            }
        });
        return fragmentView;
    }

    /**
     * 更新数据并刷新UI
     */
    public void refreshSearchList() {
        // Shows searchNodeList and leaves nodeList untouched, so refreshList can rebind it later.
        adapter.setData(searchNodeList);
        updateCover();
    }

    /**
     * 设置是否选中
     *
     * @return 条目总数
     */
    public int setAllChecked(boolean checked) {
        // Walks nodeList only, setting each node and all its items, and returns how many items it
        // saw. Two nodes with 2 and 3 items give 5, and an empty nodeList gives 0.
        int i = 0;
        for (int pos = 0; pos < nodeList.size(); pos++) {
            nodeList.get(pos).setChecked(checked);
            List<RepairListBean.Body.NodeList.ItemList> item = nodeList.get(pos).getItemList();
            i += item.size();
            for (int j = 0; j < item.size(); j++) {
                item.get(j).setCheckedItem(checked);
            }
        }
        adapter.notifyDataSetChanged();
        return i;
    }

    /**
     * 请求列表数据
     */
    public void loadList() {
        requestList("");
    }

    /**
     * 获取工单信息集合
     */
    public void requestList(String searchKey) {
        // Copies the shared filter state at request time; later changes to those static fields do
        // not reach the requests built here.
        filterType = MaintainAndRepairFragment.filterType;
        dateStart = MaintainAndRepairFragment.dateRange[0];
        dateEnd = MaintainAndRepairFragment.dateRange[1];
        filterCategory = MaintainAndRepairFragment.filterCategory;
        filterSort = MaintainAndRepairFragment.filterSort;
        int mModelId = MaintainAndRepairFragment.currentTab;
        orgId = MaintainAndRepairFragment.selectedOrgId;
        orgType = MaintainAndRepairFragment.selectedOrgType;
        AppLog.logDebug(fragmentTag, " requestSearch: "
                + " loginAccount=" + account + " mTemplateId=" + filterType + " 维修还是报修moduleId=" + mModelId + " mModelId=" + filterSort + " currentStatusId=" + statusId + " currentStatus=" + currentStatus
                + " orgId=" + orgId + " orgType=" + orgType + " isSearchStatus=" + MaintainAndRepairFragment.isSearching + " searchKey=" + MaintainAndRepairFragment.searchKeyword);

        // Module tab 2 sends no organization filter. The fields are cleared after the log line, so
        // the log still shows the selected organization.
        if (mModelId == 2) {
            orgId = "";
            orgType = "";
        }

        RequestBean mBean = api.listRepairs(account, filterType, dateStart, dateEnd, filterCategory, filterSort, String.valueOf(statusId), String.valueOf(mModelId), orgId, orgType, searchKey);
        // The swipe indicator is stopped in onNext, onComplete and onError alike.
        showLoading();
        RequestHelper.getInstance().requestObject((BaseActivity) requireActivity(), mBean, RepairListBean.class).subscribe(new LoggingObserver<RepairListBean>() {
            @Override
            public void onNext(RepairListBean repairList) {
                super.onNext(repairList);
                AppLog.logDebug("request==MyObserver==", "RepairList 是否是主线程=" + (Thread.currentThread() == Looper.getMainLooper().getThread()) +
                        " threadName=" + Thread.currentThread().getName() + " threadId=" + Thread.currentThread().getId());
                AppLog.logDebug(fragmentTag, "MaintainListBean: " + repairList);
                // The list reply also carries per-status counts. Tab 2 posts three of them, and
                // any other tab posts all five in the order of the status tabs.
                RepairListBean.Body mBody = repairList.getBody();
                int distribNum = mBody.getDistribNum();
                int admissibleNum = mBody.getAdmissibleNum();
                int handingNum = mBody.getHandingNum();
                int maintainedNum = mBody.getMaintainedNum();
                int overdueNum = mBody.getOverdueNum();
                List<Integer> tabData = new ArrayList<>();
                if (MaintainAndRepairFragment.currentTab == 2) {
                    tabData.add(admissibleNum);
                    tabData.add(handingNum);
                    tabData.add(maintainedNum);
                } else {
                    tabData.add(distribNum);
                    tabData.add(admissibleNum);
                    tabData.add(handingNum);
                    tabData.add(maintainedNum);
                    tabData.add(overdueNum);
                }
                MboxEventBusData<List<Integer>> mboxEventBusData = new MboxEventBusData();
                mboxEventBusData.setAction(MboxEventBus.EventAction.ACTION_REFRESH_TAB_COUNT.getAction()).setData(tabData);
                MboxEventBus.post(mboxEventBusData);

                List<RepairListBean.Body.NodeList> nodeList = repairList.getBody().getNodeList();
                // isSearching is read when the reply arrives, not when the request was sent, to
                // choose the target list.
                if (MaintainAndRepairFragment.isSearching) {
                    searchNodeList.clear();
                    searchNodeList.addAll(nodeList);
                    refreshSearchList();
                } else {
                    // The qualified name is needed because the local nodeList shadows the field.
                    RepairListFragment.this.nodeList.clear();
                    RepairListFragment.this.nodeList.addAll(nodeList);
                    refreshList();
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                //stop swiperefresh animation
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The count request targets the other module: tab 2 becomes 1 and anything else becomes 2.
        // The organization filter is then sent only when that other module is 1.
        mModelId = mModelId == 2 ? 1 : 2;

        if (mModelId == 1) {
            orgId = MaintainAndRepairFragment.selectedOrgId;
            orgType = MaintainAndRepairFragment.selectedOrgType;
        } else {
            orgId = "";
            orgType = "";
        }

        /**
         * 接口求情，通知刷新标题
         */
        RequestBean requestBean = api.getStatusRepairNum(account, filterType, dateStart, dateEnd, filterCategory, filterSort, String.valueOf(statusId), String.valueOf(mModelId), orgId, orgType);
        // Runs 500 ms later on a Handler bound to the calling thread's looper. The request goes
        // through the base class with identifier 0, not through an observer.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                postRequestDefault(0, requestBean);
            }
        }, 500);
    }

    public View createEmptyView(LayoutInflater inflater) {
        // The empty view's reload runs loadList with an empty search key.
        View emptyView = inflater.inflate(R.layout.empty_view_of_list, null);
        TextView tvReload = emptyView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList();
            }
        });
        return emptyView;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the bus callback from touching the cover after the view is gone.
        // Nulling the field makes a repeated call do nothing.
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Counts checked items through the adapter, so only the list being shown counts. With four
     * checked, the cover shows the helper's text for 4; with none, it is hidden through
     * hideCover(true).
     */
    public synchronized void updateCover() {
        List<RepairListBean.Body.NodeList.ItemList> items = adapter.getCheckedItems();
        if (items.size() > 0) {
            String text = statusHelper.getSelectedCountText(items.size());
            cover.setTitle(text).show();
        } else {
            cover.hideCover(true);
        }
    }

    @Override
    protected void onErrorMessage(RequestBean bean, String exceptionMessage) {
        super.onErrorMessage(bean, exceptionMessage);
        // Only list requests stop the swipe indicator on error.
        if (bean.getUrl().contains("/maintenance/getRepairList")) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onRequestSuccess(int identifier, RequestBean bean, String returnData) {
        super.onRequestSuccess(identifier, bean, returnData);
        // Count replies are matched by URL. On tab 2 all five counts are summed; otherwise only
        // admissible, handling and maintained are summed. For example, counts 2, 3, 4, 5, 1 give
        // 15 on tab 2 and 12 elsewhere. The sum is posted as one integer with the reverse
        // tab-count action.
        if (bean.getUrl().contains("/maintenance/getStatusRepairNum")) {
            RepairListBeanOfTotal mTotalBean = GsonUtils.fromJson(returnData, RepairListBeanOfTotal.class);
            RepairListBeanOfTotal.Body mTotalBody = mTotalBean.getBody();
            int distribNum = mTotalBody.getDistribNum();
            int admissibleNum = mTotalBody.getAdmissibleNum();
            int handingNum = mTotalBody.getHandingNum();
            int maintainedNum = mTotalBody.getMaintainedNum();
            int overdueNum = mTotalBody.getOverdueNum();
            int totalSize = 0;
            if (MaintainAndRepairFragment.currentTab == 2) {
                totalSize = distribNum + admissibleNum + handingNum + maintainedNum + overdueNum;
            } else {
                totalSize = admissibleNum + handingNum + maintainedNum;
            }
            AppLog.logDebug(fragmentTag, "requestRepairList total=" + totalSize);

            MboxEventBusData<Integer> mboxEventBusData = new MboxEventBusData();
            mboxEventBusData.setAction(MboxEventBus.EventAction.ACTION_REFRESH_TAB_COUNT_REVERSE.getAction()).setData(totalSize);
            MboxEventBus.post(mboxEventBusData);
        } else if (bean.getUrl().contains("/maintenance/getRepairList")) {
            RepairListBean repairList = GsonUtils.fromJson(returnData, RepairListBean.class);
            AppLog.logDebug("request==MyObserver==", "RepairList 是否是主线程=" + (Thread.currentThread() == Looper.getMainLooper().getThread()) +
                    " threadName=" + Thread.currentThread().getName() + " threadId=" + Thread.currentThread().getId());
            AppLog.logDebug(fragmentTag, "MaintainListBean: " + repairList);
            RepairListBean.Body mBody = repairList.getBody();
            int distribNum = mBody.getDistribNum();
            int admissibleNum = mBody.getAdmissibleNum();
            int handingNum = mBody.getHandingNum();
            int maintainedNum = mBody.getMaintainedNum();
            int overdueNum = mBody.getOverdueNum();
            List<Integer> tabData = new ArrayList<>();
            if (MaintainAndRepairFragment.currentTab == 2) {
                tabData.add(admissibleNum);
                tabData.add(handingNum);
                tabData.add(maintainedNum);
            } else {
                tabData.add(distribNum);
                tabData.add(admissibleNum);
                tabData.add(handingNum);
                tabData.add(maintainedNum);
                tabData.add(overdueNum);
            }
            MboxEventBusData<List<Integer>> mboxEventBusData2 = new MboxEventBusData();
            mboxEventBusData2.setAction(MboxEventBus.EventAction.ACTION_REFRESH_TAB_COUNT.getAction()).setData(tabData);
            MboxEventBus.post(mboxEventBusData2);

            List<RepairListBean.Body.NodeList> nodeList = repairList.getBody().getNodeList();
            if (MaintainAndRepairFragment.isSearching) {
                searchNodeList.clear();
                searchNodeList.addAll(nodeList);
                refreshSearchList();
            } else {
                RepairListFragment.this.nodeList.clear();
                RepairListFragment.this.nodeList.addAll(nodeList);
                refreshList();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
