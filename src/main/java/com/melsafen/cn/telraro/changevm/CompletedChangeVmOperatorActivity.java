/*
 * Lists the signed-in employee's completed machine-change tasks, filtered by month and machine
 * type, with local keyword search and an email export. onCreate builds the views and calls reload,
 * which asks VmRequester for the list. Every response comes back through handleNetSuccess, which
 * tells requests apart by URL and then refills vmList, reports the export address, or opens the
 * type picker. vmList is the shared, unfiltered backing list that the adapter, the search filter
 * and the export check all read, so searching never triggers a new request. The date picker and
 * type dialog update monthStr or machineModalId before calling reload, so each request carries the
 * latest filters.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Intent;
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

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.ExportDeployModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.RevokeVmModel;
import com.melsafen.cn.datamodel.telraro.VmTypeBody;
import com.melsafen.cn.datamodel.telraro.VmTypeListModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.TaskStatisticsRevokeActivity;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;
import app.dialog.UboxDialogFragment;
import app.dialog.TimePickerHelper;
import app.log.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CompletedChangeVmOperatorActivity extends BaseActivity {

    private String empId;
    private RecyclerView recyclerView;
    private RevokeVmAdapter adapter;
    private LinearLayout vmTypeLayout;
    private LinearLayout dateLayout;

    private VmRequester presenter;
    private Menu menu;

    private TextView vmTypeText;
    private TextView dateText;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Sent unchanged on every list request; nothing in this screen changes it.
     */
    private String statusType = "2";
    /**
     * Initial machine-type filter, sent until a type is picked in the dialog, which replaces it
     * with that type's machine_modal value.
     */
    private String machineModalId = "-1";
    /**
     * Taken from calendar's current time, so the first request and the date label match;
     * showDatePicker keeps calendar, monthStr and the label in step afterwards.
     */
    private String monthStr = DateUtils.formatMonth(calendar.getTime());
    private List<VmTypeBody> vmTypeList;
    /**
     * Handed to the adapter at construction and refilled in place, never reassigned, so it always
     * holds the full server result that search filters from.
     */
    private List<LayRevokeVmBodyOfNew> vmList = new ArrayList<>();
    private EditText searchEdt;
    private SearchBox searchBox;

    // 导出邮件的类别
    private final String exportCategory = "3";
    // 导出邮件的子类型
    private final String exportSubType = "2";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_change_vm_operator);
        enableHomeUp();
        presenter = new VmRequester(this, netCallback);
        initViews();
        progressShowing = true;
        // The account must be read before reload, because every list and export request carries
        // it.
        empId = gestureConfig.getAccount();
        reload();
    }

    private void initViews() {
        vmTypeText = findViewById(R.id.tv_task_type);
        recyclerView = findViewById(R.id.rv_done_lay_vm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dateLayout = findViewById(R.id.ll_date);
        vmTypeLayout = findViewById(R.id.ll_allvm_type);
        dateText = findViewById(R.id.tv_date);
        AppLog.logDebug("trace", "WaitRevokeVmMgerActivity monthStr:" + monthStr);
        dateText.setText(monthStr);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        vmTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is fetched lazily on the first tap, and the dialog then opens from
                // handleNetSuccess once it arrives. Later taps reuse the cached list. If the
                // server sent no body, vmTypeList stays null and each tap fetches again.
                if (vmTypeList == null || vmTypeList.size() <= 0) {
                    progressShowing = true;
                    presenter.getVmTypeList();
                } else {
                    showVmTypeDialog(vmTypeList);
                }
            }
        });

        initAdapter();
        searchEdt = findViewById(R.id.edt_search_ccvo);
        ImageView img = findViewById(R.id.img_search_ccvo);
        searchBox = new SearchBox(searchEdt, img);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String keyWord) {
                List<LayRevokeVmBodyOfNew> searchList;
                // An empty keyword restores the full list; otherwise the filtered copy replaces
                // the adapter items while vmList stays untouched.
                if (TextUtils.isEmpty(keyWord)) {
                    adapter.setItems(vmList);
                } else {
                    searchList = searchBox.filter(keyWord, vmList);
                    adapter.setItems(searchList);
                }
            }
        });
    }

    private void reload() {
        progressShowing = true;
        presenter.getEmpChangeList(empId, statusType, machineModalId, monthStr);
    }

    private void initAdapter() {
        adapter = new RevokeVmAdapter(this, vmList, 2);
        adapter.setClickListener(new RevokeVmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View clickView, LayRevokeVmBodyOfNew body) {
                // Opens the detail screen through the presenter, passing the main and sub record
                // ids, is_operate set to true, the customer type and the row's machine modal.
                presenter.startIntent(CompletedChangeVmOperatorActivity.this, new Intent().setClass(CompletedChangeVmOperatorActivity.this, WaitChangeVmDetailOperatorActivity.class).putExtra("main_id", body.getId_Main()).putExtra("sub_id", body.getId()).putExtra("is_operate", true).putExtra("customer_type", body.getCustomer_type()).putExtra("key_machine_modal", body.getMachine_modal()));
            }
        });
        // Inflated without a parent and added once, so the footer sits below every list the
        // adapter later shows.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null);
        adapter.addFooterView(footer);

        recyclerView.setAdapter(adapter);
    }

    private void showDatePicker() {
        TimePickerHelper.create().showBirthDatePicker(this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(final Date date, final String timeStr) {
                dateText.setText(timeStr);
                // The picker's Date goes into calendar so the next picker opens on it. Its
                // formatted string becomes monthStr directly, so the label and the request use the
                // same text.
                calendar.setTime(date);
                CompletedChangeVmOperatorActivity.this.monthStr = timeStr;
                CompletedChangeVmOperatorActivity.this.reload();
            }
        });
    }

    private void showVmTypeDialog(final List<VmTypeBody> list) {
        final UboxDialogFragment dialog = new UboxDialogFragment();
        final VmTypeDialog vmTypeDialog = new VmTypeDialog(this, list);
        dialog.setContent(vmTypeDialog);
        vmTypeDialog.setListener(new VmTypeDialog.VmTypeListener() {
            @Override
            public void onVmTypeSelected(final VmTypeBody bean) {
                dialog.dismiss();
                // The chosen type's id replaces the filter and its name goes on the label before
                // reloading.
                machineModalId = bean.getMachine_modal();
                vmTypeText.setText(bean.getMachine_modal_name());
                reload();
            }
        });
        dialog.show(getSupportFragmentManager(), "linesDlg");
    }

    @Override
    protected void handleNetError(int requestId, RequestBean request, String json) {
        // Errors show the raw response text in a snackbar; the list is left as it was.
        showSnackbar(recyclerView, json);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean request, String json) {
        super.handleNetSuccess(requestId, request, json);
        // All requests share one callback, so the URL path decides how the JSON is parsed;
        // requestId is not consulted.
        if (request.getUrl().contains("/cli/deploy_revoke_vm/get_emp_change_list")) {
            RevokeVmModel list = GsonUtils.fromJson(json, RevokeVmModel.class);
            List<LayRevokeVmBodyOfNew> body = list.getBody();
            // A missing body counts as empty, so the list clears and the export item hides.
            if (body == null) {
                body = new ArrayList<>();
            }
            // The export item is shown only when there are rows. This needs onCreateOptionsMenu to
            // have stored menu before the first list response arrives.
            menu.getItem(0).setVisible(body.size() > 0);
            vmList.clear();
            vmList.addAll(body);
            // The current search text is reapplied, so a reload caused by a month or type change
            // keeps the visible filter.
            String keyWord = searchEdt.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                adapter.setItems(vmList);
            } else {
                adapter.setItems(searchBox.filter(keyWord, vmList));
            }
            adapter.notifyDataSetChanged();
        } else if (request.getUrl().contains("/cli/deploy_revoke_vm/export_change")) {
            ExportDeployModel model = GsonUtils.fromJson(json, ExportDeployModel.class);
            showSnackbar(recyclerView, getString(R.string.data_has_been_exported_and_sent_to_please_check, model.body.email));
        } else if (request.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel model = GsonUtils.fromJson(json, VmTypeListModel.class);
            // A null body leaves vmTypeList null, so no dialog opens and the next tap on the type
            // row requests the list again.
            vmTypeList = model.getBody() == null ? null : model.getBody().list;
            if (vmTypeList != null) {
                showVmTypeDialog(vmTypeList);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics_upload, menu);
        // Kept so handleNetSuccess can toggle the visibility of item 0 later.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_export_email) {
            // Export is allowed only when the last loaded list has rows. It sends the same month
            // and type filters as the list, plus the fixed category and subtype.
            if (vmList == null || vmList.size() == 0) {
                showSnackbar(recyclerView, getString(R.string.no_data_can_be_exported));
            } else {
                progressShowing = true;
                presenter.exportChangeForMonth(empId, exportCategory, exportSubType, machineModalId, monthStr);
            }
        } else if (itemId == R.id.menu_nav_statistics) {
            presenter.startActivityOfClass(this, TaskStatisticsRevokeActivity.class);
        }
        // super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
