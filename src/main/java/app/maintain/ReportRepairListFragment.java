/*
 * Shows one status tab's repair list. The tab's status text, passed as the "tag_status" argument,
 * is mapped to a status id in onCreateView. requestSearch runs when the fragment first becomes
 * visible, when it becomes visible again after setNeedsRefresh(true), on swipe-to-refresh, and
 * from the empty view's reload button. Each response pushes the five per-status counts to a host
 * activity that implements RepairCountListener and replaces the list shown by the adapter. Tapping
 * a node opens the details screen with the id of its first item.
 */
package app.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;
import com.melsafen.cn.daily.repair.ReportRepairDetailsActivity;

import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.api.MaintenanceApi;
import app.net.LoggingObserver;
import app.ui.LazyLoadFragment;
import app.adapter.RepairNodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportRepairListFragment extends LazyLoadFragment{
    private final String logTag = "MyReportRepairListFragment ";
    /**
     * Used only until onCreateView replaces it with the id derived from the tab argument.
     */
    private final String initialStatusId = "1";
    private String currentStatusId =initialStatusId;
    private RepairCountListener countListener;
    private SwipeRefreshLayout refreshLayout;
    private List<RepairListBean.Body.NodeList> nodeList = new ArrayList<>();
    private RepairNodeAdapter repairAdapter;
    private MaintenanceApi repairService;
    private String loginAccount;
    /**
     * Set from outside via setNeedsRefresh; consumed at the next change to visible.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onFragmentFirstVisible() {
        requestSearch();
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        if(isVisibleToUser && this.needsRefresh){   //需要刷新
            // Cleared before requesting, so only one reload happens per setNeedsRefresh(true).
            this.needsRefresh = false;
            requestSearch();
        }
    }
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Needs onCreateView to have run first, since repairService, loginAccount, the adapter and
     * refreshLayout are all set there.
     */
    public void requestSearch() {
        AppLog.logDebug(logTag, " requestSearch: " + " loginAccount=" + loginAccount+
                " mTemplateId=" + RepairConstants.templateId +
                " currentStatusId=" + currentStatusId +
                " mModelId=" + RepairConstants.modelId
        );
        // The organization, template, search type and model filters come from RepairConstants, so
        // a change there applies to the next request of every tab.
        RequestBean request = repairService.listCallRepairs(loginAccount, RepairConstants.templateId,
                RepairConstants.orgId, RepairConstants.orgType, RepairConstants.searchType,
                RepairConstants.modelId, currentStatusId, "1");
        // Casts the host to BaseActivity, so this fragment must be attached to one.
        RequestHelper.getInstance().requestObject((BaseActivity) getActivity(), request, RepairListBean.class)
                .subscribe(new LoggingObserver<RepairListBean>() {
                    @Override
                    public void onNext(RepairListBean repairListBean) {
                        AppLog.logDebug(logTag, "MaintainListBean: " + repairListBean);
                        RepairListBean.Body body = repairListBean.getBody();
                        int distribNum = body.getDistribNum();
                        int admissibleNum = body.getAdmissibleNum();
                        int handingNum = body.getHandingNum();
                        int maintainedNum = body.getMaintainedNum();
                        int overdueNum = body.getOverdueNum();
                        // The counts are in the same order as the tab titles in
                        // ReportRepairTabsFragment: to assign, to accept, in progress, repaired,
                        // overdue.
                        List<Integer> counts = new ArrayList<>();
                        counts.add(distribNum);
                        counts.add(admissibleNum);
                        counts.add(handingNum);
                        counts.add(maintainedNum);
                        counts.add(overdueNum);
                        if(countListener!=null){
                            countListener.onCountsLoaded(counts);
                        }
                        List<RepairListBean.Body.NodeList> nodeList = repairListBean.getBody().getNodeList();
                        // Refills the list instance the adapter was given in onCreateView, rather
                        // than replacing it, so the adapter sees the new nodes.
                        ReportRepairListFragment.this.nodeList.clear();
                        ReportRepairListFragment.this.nodeList.addAll(nodeList);
                        repairAdapter.notifyDataChanged();
                        // onComplete and onError also stop the spinner, so it clears whether the
                        // request succeeds or fails.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
    public View createEmptyView(LayoutInflater inflater){
        View rootView = inflater.inflate(R.layout.empty_view_of_list, null);
        TextView tvReload = rootView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearch();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Counts are only reported when the host activity implements the listener; otherwise
        // countListener stays null and onNext skips it.
        if(context instanceof RepairCountListener){
            this.countListener = (RepairCountListener)context;
        }
    }

    public interface RepairCountListener{
        void onCountsLoaded(List<Integer> counts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.report_repair_list_layout, null);
        refreshLayout = rootView.findViewById(R.id.refresh_report_repairt_list);
        // Read once per view creation; every request in this view's life uses this account.
        loginAccount = new UserSessionPrefs(getActivity()).getAccount();
        Bundle args = getArguments();
        // Arguments must be present with "tag_status" set, as createFragment does.
        String tag = args.getString("tag_status");
        currentStatusId = new RepairStatusHelper(getActivity()).statusTextToId(tag);
        repairService = new MaintenanceApi(getActivity());

        repairAdapter = new RepairNodeAdapter(R.layout.maintain_list_item_layout, nodeList);
        repairAdapter.setCategoryMode(true);
        repairAdapter.setSelectable(false);
        // The check callbacks are left empty, matching the non-selectable mode set above; only
        // node clicks act.
        repairAdapter.setListener(new RepairNodeAdapter.SimpleActionListener() {
            @Override
            public void onItemCheck(int position, RepairListBean.Body.NodeList.ItemList vehicle) {
            }
            @Override
            public void onNodeClick(int position, RepairListBean.Body.NodeList nodeItem) {
                Intent intent = new Intent();
                intent.setClass(ReportRepairListFragment.this.getActivity(), ReportRepairDetailsActivity.class);
                List<RepairListBean.Body.NodeList.ItemList> itemList = nodeItem.getItemList();
                // Only the first item's repair id is sent. A node with no items opens the details
                // screen without EXTRA_REPAIR_ID.
                if(itemList != null){
                    if(itemList.size()>0){
                        int repairId = itemList.get(0).getRepairId();
                        intent.putExtra(ReportRepairDetailsActivity.EXTRA_REPAIR_ID, repairId);
                    }
                }
                startActivity(intent);
            }
            @Override
            public void onNodeCheck(int position, RepairListBean.Body.NodeList nodeItem) {
            }
        });
        repairAdapter.setEmptyView(createEmptyView(inflater));
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_report_repairt_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(repairAdapter);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        requestSearch();
                    }
                }
        );
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here makes a response that arrives after detach skip the count
        // callback.
        this.countListener = null;
    }
}
