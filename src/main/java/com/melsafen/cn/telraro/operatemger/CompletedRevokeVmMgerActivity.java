/*
 * Lists a manager's machine revoke tasks for one month and machine type, and lets the manager
 * export them. onCreate reads the task type from the intent and then calls reloadList, which asks
 * VmRequester for the list. handleNetSuccess matches each response by URL: list responses refill
 * revokeList in place, export responses show the target email, and type-list responses open the
 * type dialog. revokeList is shared by the adapter, LockIconDecoration and the search box. The
 * date picker and type dialog change monthText or modelFilter and reload.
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

import app.dialog.TimePickerHelper;
import app.dialog.UboxDialogFragment;
import app.log.AppLog;
import app.util.DateUtils;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.ExportDeployModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.RevokeVmModel;
import com.melsafen.cn.datamodel.telraro.VmTypeBody;
import com.melsafen.cn.datamodel.telraro.VmTypeListModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.RevokeVmTaskAdapter;
import telraro.ui.LockIconDecoration;
import telraro.ui.SearchBox;
import telraro.ui.VmRequester;
import telraro.ui.VmTypeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 管理者已完成撤机查询
 */
public class CompletedRevokeVmMgerActivity extends BaseActivity {


    private RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the "type" extra. It is parsed to an int for the adapter, "3"
     * retitles the screen and hides the export group, and "2" marks detail opens as done.
     */
    private String taskType = "2";
    private LinearLayout vmTypeLayout;
    private TextView vmTypeText;
    private LinearLayout dateLayout;
    private TextView dateText;
    private Calendar calendar = Calendar.getInstance();

    /**
     * Starts as the current month from DateUtils. The date picker replaces it, and it is sent as
     * the month filter for both the list and the export requests.
     */
    private String monthText = DateUtils.toMonthString(calendar.getTime());
    /**
     * Sent unchanged until a type is picked in the dialog, which replaces it with that type's
     * machine_modal.
     */
    private String modelFilter = "-1";
    private String userKey;
    private Menu optionsMenu;
    /**
     * Filled lazily: the first tap on the type row requests the list and its response opens the
     * dialog; later taps reuse this cache.
     */
    private List<VmTypeBody> vmTypes;
    private RevokeVmTaskAdapter revokeAdapter;

    private VmRequester presenter;

    private void initViews() {
        vmTypeText = (TextView) findViewById(R.id.tv_task_type);
        recyclerView = (RecyclerView) findViewById(R.id.rv_done_lay_vm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        vmTypeLayout = (LinearLayout) findViewById(R.id.ll_allvm_type);
        dateText = (TextView) findViewById(R.id.tv_date);
        AppLog.logDebug("devtag", "WaitRevokeVmMgerActivity monthStr:" + monthText);
        dateText.setText(monthText);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        vmTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing cache triggers a fetch instead of an empty dialog.
                if (vmTypes != null && vmTypes.size() > 0) {
                    showVmTypeDialog(vmTypes);
                } else {
                    progressShowing = true;
                    presenter.getVmTypeList();
                }
            }
        });
        setupAdapter();

        EditText edtSearch = (EditText) findViewById(R.id.edt_search_lvcm);
        ImageView imgSearch = (ImageView) findViewById(R.id.img_search_lvcm);
        final SearchBox searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String newText) {
                // Clearing the search text shows the full revokeList again; otherwise the adapter
                // gets the list that searchBox.filter builds from revokeList.
                if (TextUtils.isEmpty(newText)) {
                    revokeAdapter.updateItems(revokeList);
                } else {
                    List<LayRevokeVmBodyOfNew> filtered = searchBox.filter(newText, revokeList);
                    revokeAdapter.updateItems(filtered);
                }
            }
        });
    }

    /**
     * 重新加载列表
     */
    private void reloadList() {
        // Sends all four current filters together, so any change to user, type, model or month
        // takes effect on the next reload.
        progressShowing = true;
        presenter.getManagerRevokeList(userKey, taskType, modelFilter, monthText);
    }

    /**
     * Fixed values passed to exportRevoke alongside the current model filter and month.
     */
    private final String revokeStatus = "3";
    private final String exportType = "1";
    private void setupAdapter() {
        // The adapter and LockIconDecoration hold this same revokeList instance, which is why
        // handleNetSuccess clears and refills it instead of assigning a new list.
        revokeAdapter = new RevokeVmTaskAdapter(this, revokeList, Integer.parseInt(taskType));
        revokeAdapter.setClickListener(new RevokeVmTaskAdapter.RevokeItemClickListener() {
            @Override
            public void onItemClick(View view, LayRevokeVmBodyOfNew item) {
                Bundle bundle = new Bundle();
                bundle.putString(RevokeVmDetailOfMgerActivity.KEY_SUB_ID, item.getId());
                bundle.putString(RevokeVmDetailOfMgerActivity.KEY_NODE_NAME, item.getNode_name());
                // The detail screen gets key_done_revoke as true only when taskType is "2".
                bundle.putBoolean("key_done_revoke", "2".equals(taskType));
                bundle.putString(RevokeVmDetailOfMgerActivity.KEY_CUSTOMER_TYPE, item.getCustomer_type());
                RevokeVmDetailOfMgerActivity.start(CompletedRevokeVmMgerActivity.this, bundle);
            }
        });
        revokeAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_no_more_layout, null));
        recyclerView.addItemDecoration(new LockIconDecoration(this, revokeList));
        recyclerView.setAdapter(revokeAdapter);
    }

    private void showDatePicker() {
        // The picker opens at the stored calendar. A pick updates the label, the calendar (so the
        // next picker opens there) and monthText, then reloads.
        TimePickerHelper.create().showBirthDatePicker(this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, final String time) {
                dateText.setText(time);
                calendar.setTime(date);
                monthText = time;
                reloadList();
            }
        });
    }


    private void showVmTypeDialog(List<VmTypeBody> vmTypes) {
        final UboxDialogFragment dialog = new UboxDialogFragment();
        final VmTypeDialog vmTypeDialog = new VmTypeDialog(this, vmTypes);
        dialog.setContent(vmTypeDialog);
        vmTypeDialog.setListener(new VmTypeDialog.VmTypeListener() {
            @Override
            public void onVmTypeSelected(VmTypeBody bean) {
                // Picking a type sets both the request filter and the visible label, then reloads.
                dialog.dismiss();
                modelFilter = bean.getMachine_modal();
                vmTypeText.setText(bean.getMachine_modal_name());
                reloadList();
            }
        });
        dialog.show(getSupportFragmentManager(), "linesDlg");
    }


    /**
     * Initialised as a field, so it exists before onCreate calls setupAdapter even though it is
     * declared below.
     */
    private List<LayRevokeVmBodyOfNew> revokeList = new ArrayList<>();

    @Override
    protected void handleNetError(int reqCode, RequestBean req, String msg) {
        showSnackbar(recyclerView, msg);
    }

    @Override
    protected void handleNetSuccess(int reqCode, RequestBean req, String ret) {
        // Responses are routed by URL substring. A null body becomes an empty list, so the old
        // rows are still cleared.
        if (req.getUrl().contains("/cli/deploy_revoke_vm/get_manager_revoke_list")) {
            RevokeVmModel model = GsonUtils.fromJson(ret, RevokeVmModel.class);
            List<LayRevokeVmBodyOfNew> tempList = model.getBody();
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            revokeList.clear();
            revokeList.addAll(tempList);
            revokeAdapter.notifyDataSetChanged();
            // The export menu group is shown only when there are rows to export and the task type is not "3".
            optionsMenu.setGroupVisible(0, revokeList.size() > 0 && !"3".equals(taskType));
        } else if (req.getUrl().contains("/cli/deploy_revoke_vm/export_revoke")) {
            ExportDeployModel model = GsonUtils.fromJson(ret, ExportDeployModel.class);
            // The snackbar text is formatted with the email address returned in the export
            // response body.
            showSnackbar(recyclerView, getString(R.string.data_has_been_exported_and_sent_to_please_check, model.body.email));
        } else if (req.getUrl().contains("/cli/deploy_revoke_vm/get_vm_type_list")) {
            VmTypeListModel model = GsonUtils.fromJson(ret, VmTypeListModel.class);
            // A null body leaves vmTypes null, so the next tap on the type row asks the server
            // again.
            vmTypes = model.getBody() == null ? null : model.getBody().list;
            if (vmTypes != null) {
                showVmTypeDialog(vmTypes);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_laymachine);
        enableHomeUp();

        presenter = new VmRequester(this, netCallback);

        if (getIntent() != null) {
            // A missing "type" extra leaves taskType null, which skips the "3" branches below.
            taskType = getIntent().getStringExtra("type");
        }
        if ("3".equals(taskType)) {
            setTitle("已分配撤机");
            // onCreateOptionsMenu applies the same "3" check, so the export group ends up hidden
            // whichever of the two runs after the other.
            if (optionsMenu != null) {
                optionsMenu.setGroupVisible(0, false);
            }
        }
        initViews();
        progressShowing = true;
        // The account must be read before reloadList, because it is the first argument of the list
        // request.
        userKey = gestureConfig.getAccount();
        reloadList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_upload, menu);
        this.optionsMenu = menu;
        // Group 0 holds the export action.
        if ("3".equals(taskType)) {
            menu.setGroupVisible(0, false);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_upload) {
            // With no rows there is nothing to export, so only a snackbar is shown and no request
            // is made.
            if (revokeList == null || revokeList.size() == 0) {
                showSnackbar(recyclerView, getString(R.string.no_data_can_be_exported));
                return super.onOptionsItemSelected(item);
            }
            progressShowing = true;
            // Exports with the same model filter and month that produced the list on screen.
            presenter.exportRevoke(userKey, revokeStatus, exportType, modelFilter, monthText);
        }
        return super.onOptionsItemSelected(item);
    }
}
