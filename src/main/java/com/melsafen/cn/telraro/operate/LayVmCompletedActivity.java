/*
 * Lists the signed-in employee's completed install tasks for one month and one machine model, with
 * local keyword search, export by email and a link to statistics. Here the month lives only in
 * calendar: loadData and export format it at call time, so the picker only needs to update
 * calendar. handleNetSuccess tells replies apart by URL. The list reply refills revokeList,
 * reapplies the current search text and makes the export item visible when there are rows. That
 * item is captured in onPrepareOptionsMenu, and the code checks it for null before using it.
 */
package com.melsafen.cn.telraro.operate;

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
import com.melsafen.cn.datamodel.telraro.EmpDeployListModel;
import com.melsafen.cn.datamodel.telraro.ExportDeployModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.VmTypeBody;
import com.melsafen.cn.datamodel.telraro.VmTypeListModel;
import com.melsafen.cn.telraro.R;

import app.dialog.UboxDialogFragment;
import app.dialog.TimePickerHelper;
import app.http.store.UserSessionPrefs;
import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 已完成装机任务列表
 */

public class LayVmCompletedActivity extends BaseActivity {
    private TextView dateText;
    private TextView taskTypeText;
    private LinearLayout dateLayout;
    private LinearLayout vmTypeLayout;
    private RecyclerView recyclerView;
    private VmRequester presenter;

    /**
     * Status sent with the list query. exportTypeCode and statusCode below are used only by
     * exportDeploy.
     */
    private final String taskType = "2";

    /**
     * Model code sent with every list and export request until a type is chosen in the dialog.
     */
    private String machineModel = "-1";

    /**
     * The only record of the selected month. The label, query and export all format it with
     * DateUtils.formatDate.
     */
    private Calendar calendar = Calendar.getInstance();

    private List<VmTypeBody> vmTypeList;
    private String empId;

    private WaitLayMachineAdapter adapter;

    /**
     * The unfiltered rows from the last reply. The adapter is built on this instance, and search
     * always filters it.
     */
    private List<LayRevokeVmBodyOfNew> revokeList = new ArrayList<>();
    private EditText edtSearch;
    private SearchBox searchBox;
    /**
     * Null until onPrepareOptionsMenu runs.
     */
    private MenuItem exportMenuItem;
    private final String exportTypeCode = "4";
    private final String statusCode = "2";

    private void initViews() {
        dateLayout = findViewById(R.id.ll_date);
        dateText = findViewById(R.id.tv_date);
        dateText.setText(DateUtils.formatDate(calendar.getTime()));
        vmTypeLayout = findViewById(R.id.ll_allvm_type);
        taskTypeText = findViewById(R.id.tv_task_type);
        recyclerView = findViewById(R.id.recyc_done_layvms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        vmTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With types cached the dialog opens at once. Otherwise the request's reply opens
                // it from handleNetSuccess.
                if (vmTypeList != null && vmTypeList.size() > 0) {
                    showVmTypeDialog(vmTypeList);
                } else {
                    progressShowing = true;
                    presenter.getVmTypeList();
                }
            }
        });

        edtSearch = findViewById(R.id.edt_search_lmc);
        ImageView imgSearch = findViewById(R.id.img_search_lmc);
        searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // An empty search restores all rows. Any other text shows only the subset that the
                // filter returns.
                if (TextUtils.isEmpty(text)) {
                    adapter.setItems(revokeList);
                }else {
                    List<LayRevokeVmBodyOfNew> items = searchBox.filter(text, revokeList);
                    adapter.setItems(items);
                }
            }
        });
    }

    /**
     * Formats calendar at call time, so a date picked just before is already included.
     */
    private void loadData() {
        progressShowing = true;
        presenter.getEmpDeployList(empId, taskType, machineModel, DateUtils.formatDate(calendar.getTime()));
    }

    /**
     * The adapter is marked as showing deployed items with verification shown. Because it is built
     * on revokeList, it shares that list instance.
     */
    private void initAdapter(List<LayRevokeVmBodyOfNew> revokeList) {
        adapter = new WaitLayMachineAdapter(this, revokeList, false);
        adapter.setDeployed(true);
        adapter.setShowVerify(true);
        recyclerView.setAdapter(adapter);
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null));
    }

    private void showDatePicker() {
        TimePickerHelper helper = TimePickerHelper.create();

        helper.showBirthDatePicker(this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String dateStr) {
                // Only the label and calendar change here, because loadData reads the month from
                // calendar.
                dateText.setText(dateStr);
                calendar.setTime(date);
                loadData();
            }
        });
    }

    /**
     * Picking a type closes the dialog, stores its machine_modal code, shows its name and reloads.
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
        // Errors only show a snackbar, and the rows on screen stay as they were.
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int action, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_emp_deploy_list")) {
            EmpDeployListModel model = GsonUtils.fromJson(response, EmpDeployListModel.class);
            // Replaces the rows in place so that the shared list stays the adapter's source.
            revokeList.clear();
            revokeList.addAll(model.getBody());

            String keyword = edtSearch.getText().toString().trim();
            // Keeps an active search applied after a reload.
            adapter.setItems(TextUtils.isEmpty(keyword) ? revokeList : searchBox.filter(keyword, revokeList));
            // The export item is only switched on here, and a reply with no rows does not change
            // its visibility.
            if (revokeList.size() > 0 && exportMenuItem != null) {
                exportMenuItem.setVisible(true);

            }

        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/export_deploy")) {
            ExportDeployModel model = GsonUtils.fromJson(response, ExportDeployModel.class);
            showSnackbar(recyclerView, getString(R.string.data_has_been_exported_and_sent_to_please_check, model.body.email));
        } else if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel model = GsonUtils.fromJson(response, VmTypeListModel.class);
            // A missing body leaves vmTypeList null, so the next tap requests it again.
            vmTypeList = model.getBody() == null ? null : model.getBody().list;
            if (vmTypeList != null) {
                showVmTypeDialog(vmTypeList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laymachine_completed);
        enableHomeUp();

        // initViews only installs listeners that read presenter when tapped, so presenter can be
        // created after it.
        initViews();
        presenter = new VmRequester(this, netCallback);

        UserSessionPrefs prefs = new UserSessionPrefs(this);
        // The account must be set before loadData sends it as empId.
        empId = prefs.getAccount();
        // Needs recyclerView, which initViews has just looked up.
        initAdapter(revokeList);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics_upload, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_nav_statistics) {
            presenter.startActivityOfClass(this, TaskStatisticsActivity.class);
        } else if (id == R.id.menu_export_email) {
            // With no rows, export shows a message instead of sending a request.
            if (revokeList == null || revokeList.size()==0){
                showSnackbar(recyclerView, getString(R.string.no_data_can_be_exported));
            }else {
                progressShowing = true;
                // Exports with the same model and formatted month that the list query uses.
                presenter.exportDeploy(empId, exportTypeCode, statusCode, machineModel, DateUtils.formatDate(calendar.getTime()));
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Stores the export item so handleNetSuccess can show it. Returning true keeps the
            // menu displayed.
            exportMenuItem = menu.findItem(R.id.menu_export_email);
        }
        return true;
    }
}
