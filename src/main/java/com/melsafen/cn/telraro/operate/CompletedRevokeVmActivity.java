/*
 * Shows the signed-in employee's completed revoke tasks for one month and one machine model, with
 * local keyword search, export by email and a link to statistics. onCreate builds the VmRequester
 * around netCallback, wires the views, reads the account and starts the first load. Replies are
 * told apart by URL in handleNetSuccess. The month (monthStr) and model (machineModel) are shared
 * fields used by both the list query and the export; changing either through the date picker or
 * the type dialog reloads the list. The full reply is kept in revokeVmList, and the adapter shows
 * either that list or a filtered copy, depending on the search text.
 */
package com.melsafen.cn.telraro.operate;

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
import com.melsafen.cn.telraro.operatemger.RevokeVmDetailActivity;

import app.dialog.UboxDialogFragment;
import app.dialog.TimePickerHelper;
import app.log.AppLog;
import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 已完成撤机任务列表
 */

public class CompletedRevokeVmActivity extends BaseActivity {

    private VmRequester presenter;
    private TextView dateText;
    private TextView taskTypeText;
    private LinearLayout dateLayout;
    private LinearLayout vmTypeLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the selected date. It is the picker's starting value and is updated when the user
     * picks a new one.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Model code sent with every list and export request until a type is chosen in the dialog.
     */
    private String machineModel = "-1";
    /**
     * Set once when the activity is built, so the first load uses the current date formatted by
     * DateUtils.formatDate. After that it is replaced by the picker's dateStr.
     */
    private String monthStr = DateUtils.formatDate(calendar.getTime());
    /**
     * Null until a get_vm_type_list reply arrives. After that it is cached, so later taps open the
     * dialog without a new request.
     */
    private List<VmTypeBody> vmTypeList;
    private String empId;

    private RevokeVmTaskAdapter adapter;

    /**
     * The unfiltered list from the last reply. The adapter is built on this same instance, and
     * every search filter runs against it.
     */
    private List<LayRevokeVmBodyOfNew> revokeVmList = new ArrayList<>();
    private EditText edtSearch;
    private SearchBox searchBox;
    private Menu optionsMenu;
    /**
     * These two codes are used only by exportRevoke. The list query sends taskStatus instead.
     */
    private final String revokeTypeCode ="3";
    private final String statusCode="2";

    private void initViews() {
        taskTypeText = findViewById(R.id.tv_task_type);
        recyclerView = findViewById(R.id.rv_done_lay_vm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        dateLayout = findViewById(R.id.ll_date);
        vmTypeLayout = findViewById(R.id.ll_allvm_type);
        dateText = findViewById(R.id.tv_date);

        AppLog.logDebug("wanli", "WaitRevokeVmMgerActivity monthStr:" + monthStr);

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
                // With types cached the dialog opens at once. Otherwise a request is sent, and
                // handleNetSuccess opens the dialog when the reply arrives.
                if (vmTypeList != null && vmTypeList.size() > 0) {
                    showVmTypeDialog(vmTypeList);
                } else {
                    progressShowing = true;
                    presenter.getVmTypeList();
                }
            }
        });

        // Must follow the recyclerView lookup because initAdapter attaches the adapter to it. It
        // must also come before the search listener, which calls the adapter.
        initAdapter();

        edtSearch = findViewById(R.id.edt_search_lvcm);
        ImageView imgSearch = findViewById(R.id.img_search_lvcm);
        searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // An empty search restores the full list. Any other text shows only the subset
                // that searchBox.filter returns from revokeVmList.
                if (TextUtils.isEmpty(text)) {
                    adapter.updateItems(revokeVmList);
                }else {
                    List<LayRevokeVmBodyOfNew> items = searchBox.filter(text, revokeVmList);
                    adapter.updateItems(items);
                }
            }
        });

    }

    /**
     * Sends empId, taskStatus, machineModel and monthStr as they stand at call time, so every
     * filter field must be set before this runs.
     */
    private void loadData() {
        progressShowing = true;
        presenter.getEmpRevokeList(empId, taskStatus, machineModel, monthStr);
    }

    private String taskStatus = "2";

    private void initAdapter() {
        // The adapter shares revokeVmList, so clearing and refilling that list in handleNetSuccess
        // changes the adapter's backing data.
        adapter = new RevokeVmTaskAdapter(this, revokeVmList, 2);
        adapter.setClickListener(new RevokeVmTaskAdapter.RevokeItemClickListener() {
            @Override
            public void onItemClick(View view, LayRevokeVmBodyOfNew vm) {
                // A tap opens the detail screen with the item's id as "sub_id", key_done_revoke
                // set to true and the item's customer type.
                presenter.startIntent(CompletedRevokeVmActivity.this,
                        new Intent().setClass(CompletedRevokeVmActivity.this, RevokeVmDetailActivity.class)
                                .putExtra("sub_id", vm.getId())
                                .putExtra("key_done_revoke", true)
                                .putExtra("customer_type", vm.getCustomer_type()));
            }
        });
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null));
        recyclerView.setAdapter(adapter);
    }

    private void showDatePicker() {
        TimePickerHelper helper = TimePickerHelper.create();

        // The picker opens at the current calendar value. The label, calendar and monthStr are all
        // updated before loadData, so the query and any later export use the new month.
        helper.showBirthDatePicker(this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String dateStr) {
                dateText.setText(dateStr);
                calendar.setTime(date);
                monthStr = dateStr;
                loadData();
            }
        });
    }

    /**
     * Wraps a VmTypeDialog in a UboxDialogFragment. Picking a type closes the dialog, stores its
     * machine_modal code for the queries, shows its name and reloads.
     */
    private void showVmTypeDialog(List<VmTypeBody> list) {
        final UboxDialogFragment dialog = new UboxDialogFragment();
        VmTypeDialog content = new VmTypeDialog(this, list);
        dialog.setContent(content);
        content.setListener(new VmTypeDialog.VmTypeListener() {
            @Override
            public void onVmTypeSelected(VmTypeBody body) {
                dialog.dismiss();
                machineModel = body.getMachine_modal();
                taskTypeText.setText(body.getMachine_modal_name());
                loadData();
            }
        });

        dialog.show(getSupportFragmentManager(), "linesDlg");
    }

    @Override
    protected void handleNetError(int action, RequestBean requestBean, String error) {
        // Errors only show a snackbar, and the list keeps its previous contents.
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int action, RequestBean requestBean, String response) {
        super.handleNetSuccess(action, requestBean, response);
        // Replies are matched by a substring of the request URL, and each branch parses its own
        // model.
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_emp_revoke_list")) {
            RevokeVmModel model = GsonUtils.fromJson(response, RevokeVmModel.class);
            List<LayRevokeVmBodyOfNew> body = model.getBody();
            // A null body counts as empty, so the list is cleared and the first menu item is
            // hidden.
            if (body == null) {
                body = new ArrayList<>();
            }
            // The first menu item is shown only when the reply has rows. For example, 0 rows hides
            // it and 5 rows shows it.
            optionsMenu.getItem(0).setVisible(body.size() > 0 ? true : false);
            revokeVmList.clear();
            revokeVmList.addAll(body);
            // Reapplies the current search text so that reloading does not drop the active filter.
            // With the keyword "abc", only the rows that filter returns are shown.
            String keyword = edtSearch.getText().toString().trim();
            adapter.updateItems(TextUtils.isEmpty(keyword) ? revokeVmList : searchBox.filter(keyword, revokeVmList));
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_revoke")) {
            ExportDeployModel model = GsonUtils.fromJson(response, ExportDeployModel.class);
            // Shows the export result as a snackbar built from the email address in the reply.
            showSnackbar(recyclerView, getString(R.string.data_has_been_exported_and_sent_to_please_check, model.body.email));
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel model = GsonUtils.fromJson(response, VmTypeListModel.class);
            // A missing body leaves vmTypeList null, so no dialog opens and the next tap requests
            // the list again.
            vmTypeList = model.getBody() == null ? null : model.getBody().list;
            if (vmTypeList != null) {
                showVmTypeDialog(vmTypeList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_laymachine);
        enableHomeUp();
        // Created before initViews, whose click listeners call presenter.
        presenter = new VmRequester(this, netCallback);
        initViews();
        progressShowing = true;
        // The account must be read before loadData, which sends it as empId.
        empId = gestureConfig.getAccount();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics_upload, menu);
        // Kept so that handleNetSuccess can toggle the first item once data arrives.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.menu_export_email){
            // With no rows loaded, export shows a message instead of sending a request.
            if (revokeVmList == null || revokeVmList.size()==0){
                showSnackbar(recyclerView, getString(R.string.no_data_can_be_exported));
            }else {
                progressShowing = true;
                // Exports with the same model and month that the list is showing.
                presenter.exportRevoke(empId, revokeTypeCode, statusCode, machineModel, monthStr);
            }

        } else if (id == R.id.menu_nav_statistics) {
            presenter.startActivityOfClass(this, TaskStatisticsRevokeActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }
}
