/*
 * Paged list of machine-deploy records for the logged-in account, filtered by month and machine
 * model. Each filter change, pull-to-refresh or load-more sets isRefreshing and pageIndex and then
 * calls loadList. handleNetSuccess and handleNetError read those two fields to decide whether to
 * replace or append to allItems and whether to step the page back. allItems is shared with the
 * adapter and the lock-icon decoration, and searching only swaps which items the adapter shows.
 * The menu also requests an export for the current filter, and the success message names the email
 * returned in the response.
 */
package com.melsafen.cn.telraro.operatemger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.ExportDeployModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.LayVmModel;
import com.melsafen.cn.datamodel.telraro.VmTypeBody;
import com.melsafen.cn.datamodel.telraro.VmTypeListModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.WaitLayMachineAdapter;

import app.dialog.UboxDialogFragment;
import app.dialog.TimePickerHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.log.AppLog;

import app.http.store.UserSessionPrefs;

import telraro.ui.LockIconDecoration;
import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;

import app.util.DateUtils;

public class LayVmCompletedMgerActivity extends BaseActivity {
    private TextView dateView;
    private LinearLayout dateLayout;
    private LinearLayout allVmTypeLayout;
    private RecyclerView listView;
    private WaitLayMachineAdapter listAdapter;
    /**
     * Month filter. It starts at the current date and is formatted by DateUtils for both the list
     * request and the export.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Holds every loaded page. The adapter and LockIconDecoration receive this same list, so it is
     * cleared and appended in place rather than reassigned.
     */
    private List<LayRevokeVmBodyOfNew> allItems = new ArrayList<>();
    private VmRequester presenter;
    /**
     * Cached model list; it stays null until a type-list response with a body arrives.
     */
    private List<VmTypeBody> vmTypes;
    /**
     * Sent as the list type with each request and set as the adapter mode. onCreate replaces it
     * with the "type" extra and falls back to "3".
     */
    private String listType = "3";
    private String userId;
    private TextView machineTypeView;
    /**
     * "-1" is sent until a model is picked from the dialog.
     */
    private String machineModelId = "-1";
    /**
     * These fixed codes are sent with every export request.
     */
    private String exportTypeCode = "4";
    private String exportState = "1";
    private RefreshLayout refreshLayout;
    /**
     * True when the next list response should replace the list (refresh or filter change). False
     * when it should be appended (load-more and the first load).
     */
    private boolean isRefreshing = false;
    /**
     * The 1-based page sent with the list request. Load-more increments it before the call, and
     * the empty-page and failure paths step it back.
     */
    private int pageIndex = 1;


    private void initViews() {
        machineTypeView = findViewById(R.id.tv_task_type);
        dateLayout = findViewById(R.id.ll_date);
        dateView = findViewById(R.id.tv_date);
        dateView.setText(DateUtils.formatDate(selectedDate.getTime()));
        allVmTypeLayout = findViewById(R.id.ll_allvm_type);

        listView = findViewById(R.id.rv_done_lay_vm);
        listView.setLayoutManager(new LinearLayoutManager(this));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        allVmTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Machine types are fetched once, then reused for the dialog
                if (vmTypes != null && vmTypes.size() > 0) {
                    showMachineTypeDialog(vmTypes);
                } else {
                    progressShowing = true;
                    presenter.getVmTypeList();
                }
            }
        });
        EditText searchEdit = findViewById(R.id.edt_search_lvcm);
        ImageView searchImg = findViewById(R.id.img_search_lvcm);
        SearchBox searchBox = new SearchBox(searchEdit,searchImg);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // An empty query restores the full loaded list. Otherwise the adapter shows the
                // subset that SearchBox.filter returns for allItems.
                if (TextUtils.isEmpty(text)) {
                    listAdapter.setItems(allItems);
                } else {
                    List<LayRevokeVmBodyOfNew> filterItems = searchBox.filter(text, allItems);
                    listAdapter.setItems(filterItems);
                }
            }
        });
    }

    /**
     * Sends the current filters and page. Callers set isRefreshing and pageIndex first, because
     * the response handlers depend on them.
     */
    private void loadList() {
        progressShowing = true;
        presenter.getManagerListByMonth(userId, listType, machineModelId, DateUtils.formatDate(selectedDate.getTime()), pageIndex);
    }


    /**
     * Picking a date reloads from page 1 as a refresh, so the previous month's items are cleared
     * when the response arrives.
     */
    private void showDatePicker() {
        TimePickerHelper.create().showBirthDatePicker(this, selectedDate, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String dateText) {
                dateView.setText(dateText);
                selectedDate.setTime(date);
                isRefreshing = true;
                pageIndex = 1;
                loadList();
            }
        });
    }

    /**
     * Choosing a model closes the dialog, stores the model id and name, and reloads from page 1 as
     * a refresh.
     */
    private void showMachineTypeDialog(List<VmTypeBody> vmTypeList) {
        final UboxDialogFragment fragment = new UboxDialogFragment();
        VmTypeDialog vmTypeDialogView = new VmTypeDialog(this, vmTypeList);
        fragment.setContent(vmTypeDialogView);
        vmTypeDialogView.setListener(new VmTypeDialog.VmTypeListener() {
            @Override
            public void onVmTypeSelected(VmTypeBody vmType) {
                fragment.dismiss();
                machineModelId = vmType.getMachine_modal();
                machineTypeView.setText(vmType.getMachine_modal_name());
                isRefreshing = true;
                pageIndex = 1;
                loadList();
            }
        });
        fragment.show(getSupportFragmentManager(), "linesDlg");
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String response) {
        // On export failure the response text is shown. On load-more failure pageIndex is stepped back
        // so the next load-more asks for the same page again, and the refresh indicator is
        // stopped.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_deploy")) {
            Snackbar.make(listView, response, Snackbar.LENGTH_LONG).show();
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_manager_list")){
            // Example: load-more moves pageIndex from 2 to 3. If that request fails it returns to
            // 2, so the next load-more asks for page 3 again. A failed refresh keeps pageIndex at
            // 1.
            if (!isRefreshing) {
                pageIndex--;
            }
            refreshLayout.finishRefresh().finishLoadMore();
        }
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_manager_list")) {
            LayVmModel lvmModel = GsonUtils.fromJson(response, LayVmModel.class);
            // Both indicators are stopped, whichever one started the request.
            refreshLayout.finishRefresh().finishLoadMore();
            List<LayVmModel.Body> lvmList = lvmModel.getBody();
            // A refresh clears the list before appending, so the new first page replaces
            // everything. On a load-more that returns an empty page, pageIndex steps back from 4
            // to 3, so the next load-more asks for page 4 again.
            if (isRefreshing) {
                allItems.clear();
            } else {
                if (lvmList == null || lvmList.size() == 0) {
                    pageIndex--;
                }
            }
            // Converted items are appended in both cases; an empty page appends nothing.
            List<LayRevokeVmBodyOfNew> lvbList = presenter.convertToRevokeItems(lvmList);
            allItems.addAll(lvbList);
            listAdapter.notifyDataSetChanged();
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel typeList = GsonUtils.fromJson(response, VmTypeListModel.class);
            // A missing body leaves vmTypes null, so the next tap on the type row requests the
            // list again.
            vmTypes = typeList.getBody() == null ? null : typeList.getBody().list;
            if (vmTypes != null) {
                showMachineTypeDialog(vmTypes);
            }
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_deploy")) {
            ExportDeployModel exportDeployModel = GsonUtils.fromJson(response, ExportDeployModel.class);
            // The success message is built from the email in the response body.
            String successTip = getString(R.string.data_has_been_exported_and_sent_to_please_check,exportDeployModel.body.email);
            showSnackbar(listView,successTip);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_laymachine);
        enableHomeUp();
        refreshLayout = findViewById(R.id.refreshLayout);
        presenter = new VmRequester(this, netCallback);
        // getStringExtra returns null when there is no "type" extra. That case falls into the else
        // branch below, becoming "3" without a title being set.
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("type");
        }
        if ("4".equals(listType)) {
            setTitle("已分配布机");
        } else if ("3".equals(listType)) {
            setTitle("已完成布机");
        } else {
            listType = "3";
        }
        initViews();
        userId = (new UserSessionPrefs(this)).getAccount();
        // The adapter is given allItems itself, so in-place changes to allItems appear after
        // notifyDataSetChanged.
        listAdapter = new WaitLayMachineAdapter(this, allItems, true);
        listAdapter.setDeployed(true);
        listAdapter.setMode(listType);
        listView.setAdapter(listAdapter);
        listView.addItemDecoration(new LockIconDecoration(this, allItems));
                View footer = LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null);
                listAdapter.addFooterView(footer);
        // The first load runs with isRefreshing false and pageIndex 1, which appends page 1 to the
        // still-empty list.
        loadList();
        // Pull to refresh: reload from the first page
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showProgress();
                isRefreshing = true;
                pageIndex = 1;
                loadList();
            }
        });
        // Load more: append the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                showProgress();
                isRefreshing = false;
                pageIndex = pageIndex + 1;
                loadList();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppLog.logDebug("onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_search_upload, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLog.logDebug("onOptionsItemSelected");
        int itemId = item.getItemId();
        if (itemId == R.id.menu_upload) {
            // Export is refused while nothing is loaded. The check uses all loaded pages, not the
            // current search subset.
            if (allItems == null || allItems.size() == 0) {
                showSnackbar(listView, getString(R.string.no_data_can_be_exported));
            } else {
                progressShowing = true;
                presenter.exportDeploy(userId, exportTypeCode, exportState, machineModelId, DateUtils.formatDate(selectedDate.getTime()));
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
