/*
 * Shows the machine-change list for the current account, filtered by list type, date and machine
 * model, with a local keyword search on top. onCreate reads the list type, binds views and issues
 * the first request. The date picker and the model dialog each update one filter field and reload.
 * Responses are routed by URL in handleNetSuccess: list data refills the shared changeList in
 * place, model data opens the picker dialog, and export data shows the target email.
 */
package com.melsafen.cn.telraro.changevm;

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

import app.deploy.adapter.WaitLayMachineAdapter;
import app.dialog.TimePickerHelper;
import app.dialog.UboxDialogFragment;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.util.DateUtils;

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

import telraro.ui.LockIconDecoration;
import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 已换机
 */
public class AlreadyChangeManagerActivity extends BaseActivity {
    /**
     * Read in onCreate before the first load; both the list request and the export request send
     * it.
     */
    private String accountCode;

    private LinearLayout dateLayout;
    private LinearLayout vmTypeLayout;
    private TextView dateText, vmTypeText;
    private RecyclerView changeListView;

    /**
     * Starts at the current time and is formatted by DateUtils for the label, the list request and
     * the export request.
     */
    private Calendar selectedDate = Calendar.getInstance();

    private WaitLayMachineAdapter listAdapter;
    /**
     * The adapter and LockIconDecoration both receive this same instance, so it is cleared and
     * refilled in place. Reassigning it would leave them holding the old list.
     */
    private List<LayRevokeVmBodyOfNew> changeList = new ArrayList<>();
    private EditText searchInputText;
    private SearchBox searchBox;
    /**
     * Stays null until a model-list response arrives, and is fetched only when the model selector
     * is first tapped.
     */
    private List<VmTypeBody> vmTypes;

    private VmRequester presenter;
    private String listType = "3";//listStatus=3-已完成换机，4-已分配换机
    /**
     * Sent as is in list and export requests until the user picks a model from the dialog.
     */
    private String machineModalId = "-1";
    /**
     * This field and manageMode are used only by the export request and are never changed here.
     */
    private String manageStatus = "4";
    private String manageMode = "1";

    /**
     * Stays null until onCreateOptionsMenu runs; setUploadMenuVisible checks for that.
     */
    private Menu optionsMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_change_manager);
        enableHomeUp();
        // Must exist before bindViews wires the click handlers and before loadChangeList runs at
        // the end of onCreate.
        presenter = new VmRequester(this, netCallback);

        if (getIntent() != null) {
            listType = getIntent().getStringExtra("type");
        }
        // A missing extra makes listType null. For "4" or "3" a title is set; any other value,
        // including null, falls back to "3" and keeps the default title.
        if ("4".equals(listType)) {
            setTitle("已分配换机");
        } else if ("3".equals(listType)) {
            setTitle("已完成换机");
        } else {
            listType = "3";
        }

        // Must run before the adapter is attached, because it looks up changeListView.
        bindViews();

        accountCode = new UserSessionPrefs(this).getAccount();
        // The adapter gets the changeList object itself, so later in-place refills are visible to
        // it.
        listAdapter = new WaitLayMachineAdapter(this, changeList, true);
        listAdapter.setDoneMode(true);
        listAdapter.setFilterType(listType);
        changeListView.setAdapter(listAdapter);
        changeListView.addItemDecoration(new LockIconDecoration(this, changeList));

        // Inflated without a parent, so layout params on the layout's root are not applied.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null);
        listAdapter.addFooterView(footerView);
        // The first load uses today's date and the initial model id "-1".
        loadChangeList();
    }

    private void bindViews() {
        vmTypeText = (TextView) findViewById(R.id.tv_task_type);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        dateText = (TextView) findViewById(R.id.tv_date);
        dateText.setText(DateUtils.formatDate(selectedDate.getTime()));

        vmTypeLayout = (LinearLayout) findViewById(R.id.ll_allvm_type);

        changeListView = (RecyclerView) findViewById(R.id.rv_done_lay_vm);
        changeListView.setLayoutManager(new LinearLayoutManager(this));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        vmTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If models are cached, the dialog opens at once. Otherwise they are requested,
                // and the dialog opens from handleNetSuccess. An empty cached list triggers a
                // fresh request on every tap.
                if (vmTypes != null && vmTypes.size() > 0) {
                    showVmTypeDialog(vmTypes);
                } else {
                    progressShowing = true;
                    presenter.getVmTypeList();
                }
            }
        });

        searchInputText = (EditText) findViewById(R.id.edt_search_acm);
        ImageView searchBtn = (ImageView) findViewById(R.id.img_search_acm);

        searchBox = new SearchBox(searchInputText, searchBtn);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String keyword) {
                // An empty keyword restores the full list; otherwise searchBox.filter runs over
                // changeList and only its result is shown.
                if (TextUtils.isEmpty(keyword)) {
                    listAdapter.setVmList(changeList);
                } else {
                    listAdapter.setVmList(searchBox.filter(keyword, changeList));
                }
            }
        });
    }

    private void loadChangeList() {
        progressShowing = true;
        // Every filter change comes back here, sending the account, list type, selected model id
        // and the selected date formatted as text.
        presenter.getManagerChangeList(accountCode, listType, machineModalId, DateUtils.formatDate(selectedDate.getTime()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppLog.logDebug("onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_search_upload, menu);
        // Kept so the upload item can be shown or hidden after each list response.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    //设置上传菜单的可见性
    private void setUploadMenuVisible(boolean visible) {
        AppLog.logDebug("resume");
        // Only item 0 of the inflated menu is toggled. If the menu has not been created yet, the
        // call does nothing.
        if (optionsMenu != null && optionsMenu.size() > 0) {
            optionsMenu.getItem(0).setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLog.logDebug("onOptionsItemSelected");
        int id = item.getItemId();
        if (id == R.id.menu_upload) {
            // Checks the full changeList, not the filtered view, so export is allowed whenever any
            // rows were loaded.
            if (changeList == null || changeList.size() == 0) {
                showSnackbar(changeListView, getString(R.string.no_data_can_be_exported));
            } else {
                progressShowing = true;
                // Export sends the fixed manageStatus and manageMode values, plus the currently
                // selected model and date.
                presenter.exportChangeOptional(accountCode, manageStatus, manageMode, machineModalId,
                        DateUtils.formatDate(selectedDate.getTime()));
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void showDatePicker() {
        // Opens with selectedDate as its starting value.
        TimePickerHelper.create().showBirthDatePicker(this, selectedDate, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String formattedDate) {
                dateText.setText(formattedDate);
                // The calendar is updated before loadChangeList, so the request carries the newly
                // picked date.
                selectedDate.setTime(date);
                loadChangeList();
            }
        });
    }

    private void showVmTypeDialog(List<VmTypeBody> list) {
        // A new dialog is created on every call.
        final UboxDialogFragment dialog = new UboxDialogFragment();
        VmTypeDialog lineDialog = new VmTypeDialog(this, list);
        dialog.setContent(lineDialog);
        lineDialog.setListener(new VmTypeDialog.VmTypeListener() {
            @Override
            public void onVmTypeSelected(VmTypeBody vmTypeBody) {
                dialog.dismiss();
                // Stored before the reload, so the new request filters by the chosen model.
                machineModalId = vmTypeBody.getMachine_modal();
                vmTypeText.setText(vmTypeBody.getMachine_modal_name());
                loadChangeList();
            }
        });
        dialog.show(getSupportFragmentManager(), "linesDlg");
    }

    @Override
    protected void handleNetError(int callbackCode, RequestBean requestBean, String message) {
        // Only export failures are shown to the user; failures of the list or model requests
        // produce no message here.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_change")) {
            Snackbar.make(changeListView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void handleNetSuccess(int callbackCode, RequestBean requestBean, String responseInfo) {
        // Requests are told apart by substring matches on their URL.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_manager_change_list")) {
            LayVmModel layVmModel = GsonUtils.fromJson(responseInfo, LayVmModel.class);
            List<LayVmModel.Body> body = layVmModel.getBody();
            // Cleared and refilled in place, so the adapter and decoration keep seeing the same
            // list object.
            changeList.clear();
            changeList.addAll(presenter.convertToRevokeItems(body));
            // Reapplies the current search text, so an active keyword filter survives a reload.
            String keyword = searchInputText.getText().toString().trim();
            listAdapter.setVmList(TextUtils.isEmpty(keyword) ? changeList : searchBox.filter(keyword, changeList));
            // The upload item is shown only when rows exist. For type "4" the next call hides it
            // again, overriding this one.
            setUploadMenuVisible(changeList.size() > 0);
            if ("4".equals(listType))//已分配
                setUploadMenuVisible(false);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel vmTypeListModel = GsonUtils.fromJson(responseInfo, VmTypeListModel.class);
            // A null body leaves vmTypes null, so no dialog opens and the next tap requests again.
            // A non-null empty list still opens the dialog.
            vmTypes = vmTypeListModel.getBody() == null ? null : vmTypeListModel.getBody().list;
            if (vmTypes != null)
                showVmTypeDialog(vmTypes);
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_change")) {
            ExportDeployModel exportDeployModel = GsonUtils.fromJson(responseInfo, ExportDeployModel.class);
            // Inserts the email returned in the export response into the confirmation message.
            showSnackbar(changeListView, getString(R.string.data_has_been_exported_and_sent_to_please_check,
                    exportDeployModel.body.email));
        }

    }
}
