/*
 * Assigns a batch of tasks passed in the intent to one or more staff, with an optional expected
 * completion window. onCreate must call readIntent first, because initViews picks titles from
 * taskType and setupListeners gives vmTasks to the adapter and DateHeaderDecoration. Tapping
 * assign builds an underscore-joined task-id string, a JSON array of employee ids and an optional
 * time string. It then calls one of three VmRequester methods chosen by taskType. When
 * handleNetSuccess sees any of the three assign URLs, it shows a toast, sets RESULT_OK and
 * finishes. The three pickers check that the end time is at least a minute after the start.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.decor.DateHeaderDecoration;
import app.dialog.TimePickerHelper;
import app.dialog.UboxDialogFragment;
import app.http.store.UserSessionPrefs;
import app.util.TextHelper;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.EmpModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.WaitLayMachineAdapter;
import telraro.ui.EmpSelectDialog;
import telraro.ui.VmRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DistributVmTaskActivity extends BaseActivity {

    private TextView empNameText;
    private TextView empTitleText;
    private RecyclerView recyclerView;
    /**
     * The empty list is replaced by the "key_lay_vm_tasks" extra in readIntent.
     */
    private List<LayRevokeVmBodyOfNew> vmTasks = new ArrayList<>();
    private WaitLayMachineAdapter vmAdapter;
    private Button assignButton;
    private String empName;
    private String empId;
    /**
     * The employees offered in the selection dialog; when null, tapping the chooser does nothing.
     */
    private List<EmpModel> empList;
    private LinearLayout chooseEmpLayout;
    private String taskType = "";
    private VmRequester presenter;
    /**
     * Starts from the "key_select_emps" extra and is replaced as a whole on each dialog confirm,
     * not merged.
     */
    private List<EmpModel> selectedEmps;
    private TextView ymText;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Shared starting value for all three pickers; only the time pickers and the year-month picker
     * read it here.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Defaults to now, so pickEndTime compares against the current time until a start is picked.
     */
    private Date startDate = new Date();
    /**
     * Stays null until an end time is accepted; pickStartTime checks against it only when it is
     * set.
     */
    private Date endPickedDate;

    private void setupListeners() {
        // Shows any employees preselected through the intent before the dialog is opened.
        empNameText.setText(selectedEmpNames());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DateHeaderDecoration(this, vmTasks));
        // Both the adapter and DateHeaderDecoration hold the vmTasks read from the intent.
        // readIntent therefore has to run first.
        vmAdapter = new WaitLayMachineAdapter(this, vmTasks, true);
        // Rows are shown without their dates because DateHeaderDecoration draws date headers.
        vmAdapter.setReadOnly(true);
        vmAdapter.setHideDate(true);
        recyclerView.setAdapter(vmAdapter);
        chooseEmpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmpDialog(empList);
            }
        });
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Task ids are joined in list order; ids "a", "b", "c" become "a_b_c".
                final String ids = TextHelper.joinStrings(taskIds(), "_").toString();
                String empIds = selectedEmpIdsJson();
                // With no selected employees selectedEmpIdsJson returns "[]", so the toast shows
                // and no request is made.
                if ("[]".equals(empIds) || empIds.length() == 0) {
                    Toast.makeText(DistributVmTaskActivity.this, R.string.please_select_responsible_person, Toast.LENGTH_LONG).show();
                    return;
                }
                String ymStr = ymText.getText().toString();
                String startStr = startTimeText.getText().toString();
                String endStr = endTimeText.getText().toString();

                String time = "";
                // The window is optional: if all three fields are empty, time stays "". If any is
                // filled, all three are required, and year-month "Y" with start "09:00" and end
                // "11:30" gives "Y 09:00-11:30".
                if (!(TextUtils.isEmpty(ymStr) && TextUtils.isEmpty(startStr) && TextUtils.isEmpty(endStr))) {
                    if (TextUtils.isEmpty(ymStr)) {
                        showToast("请选择预计完成时间");
                        return;
                    }
                    if (TextUtils.isEmpty(startStr)) {
                        showToast("请选择预计完成时段开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(endStr)) {
                        showToast("请选择预计完成时段结束时间");
                        return;
                    }
                    time = ymStr + " " + startStr + "-" + endStr;
                }
                UserSessionPrefs userInfoPrefs = new UserSessionPrefs(DistributVmTaskActivity.this);
                // The stored account is sent as distributorId to whichever assign call runs.
                String userNo = userInfoPrefs.getAccount();
                // Only "1", "2" and "3" send a request; any other taskType makes the button do
                // nothing.
                if (taskType.equals("1")) //上机
                {
                    assignLayTasks(empIds, userNo, ids, time);
                } else if (taskType.equals("2")) //撤机
                {
                    assignRevokeTasks(empIds, userNo, ids, time);
                } else if (taskType.equals("3")) {
                    assignChangeTasks(empIds, userNo, ids, time);
                }
            }
        });
    }

    private void initViews() {
        empNameText = (TextView) findViewById(R.id.tv_emp_name);
        empTitleText = (TextView) findViewById(R.id.tv_emp_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyc_dis_laymachine_task);
        assignButton = (Button) findViewById(R.id.btn_immediate_assigned);
        chooseEmpLayout = (LinearLayout) findViewById(R.id.ll_choose_emp);
        // A taskType other than these three leaves the layout's default title and label.
        if (taskType.equals("1")) {
            setTitle(getString(R.string.distribut_layvm_task));
            empTitleText.setText(getString(R.string.lay_vm_emp_));
        } else if (taskType.equals("2")) {
            setTitle(getString(R.string.distribut_revoke_vm_task));
            empTitleText.setText(getString(R.string.revoke_vm_emp_));
        } else if (taskType.equals("3")) {
            setTitle(R.string.distribut_change_task);
            empTitleText.setText(R.string.change_revoke_vm_emp_);
        }
    }

    private void showEmpDialog(final List<EmpModel> employers) {
        if (employers == null) {
            return;
        }
        final UboxDialogFragment dialog = new UboxDialogFragment();
        // An anonymous subclass supplies the dialog title; setManager returns the dialog so the
        // chain can be stored.
        final EmpSelectDialog empDialog = new EmpSelectDialog(this, employers) {
            @Override
            public String getTitle() {
                return DistributVmTaskActivity.this.getString(R.string.choose_operator);
            }
        }.setManager(true);
        // A task can be assigned to several staff.
        empDialog.setMultiSelect(true);
        dialog.setContent(empDialog);
        empDialog.setConfirmListener(new EmpSelectDialog.EmpConfirmListener() {
            @Override
            public void onConfirm(List<EmpModel> selectedEmps) {
                dialog.dismiss();
                // The confirmed list replaces the previous selection, and the label is rebuilt
                // from it.
                DistributVmTaskActivity.this.selectedEmps = selectedEmps;
                empNameText.setText(selectedEmpNames());
            }
        });
        dialog.show(getSupportFragmentManager(), "empsDlg");
    }

    /**
     * Each of the three assign wrappers sets progressShowing and then calls its own VmRequester
     * method; handleNetSuccess matches all three response URLs.
     */
    private void assignRevokeTasks(String empIds, String distributorId, String ids, String time) {
        progressShowing = true;
        presenter.getAssignRevokeList(empIds, distributorId, ids, time);
    }

    private void assignLayTasks(String empIds, String distributorId, String ids, String time) {
        progressShowing = true;
        presenter.getAssignList(empIds, distributorId, ids, time);
    }

    private void assignChangeTasks(String empIds, String distributorId, String ids, String time) {
        progressShowing = true;
        presenter.changeAssignTask(empIds, distributorId, ids, time);
    }

    private void readIntent() {
        Intent intent = getIntent();
        empName = intent.getStringExtra("emp_name");
        empId = intent.getStringExtra("emp_id");
        // The casts are unchecked, so the extras are taken as lists of these element types.
        vmTasks = (List<LayRevokeVmBodyOfNew>) intent.getSerializableExtra("key_lay_vm_tasks");
        empList = (List<EmpModel>) intent.getSerializableExtra("key_emp_models");
        taskType = intent.getStringExtra("key_type");
        selectedEmps = (List<EmpModel>) intent.getSerializableExtra("key_select_emps");
    }

    private String selectedEmpIdsJson() {
        List<String> empIds = new ArrayList<>();
        if (selectedEmps != null) {
            for (EmpModel emp : selectedEmps) {
                empIds.add(emp.getEmp_id());
            }
        }
        // Returns a JSON array of ids, for example ["7","9"]; an empty or null selection gives
        // "[]".
        return GsonUtils.toJson(empIds);
    }

    private String selectedEmpNames() {
        StringBuilder sb = new StringBuilder();
        if (selectedEmps != null) {
            for (EmpModel em : selectedEmps) {
                // Each name is followed by a space, so the label keeps a trailing space.
                sb.append(em.getEmp_name() + " ");
            }
        }
        return sb.toString();
    }

    private List<String> taskIds() {
        List<String> ids = new ArrayList<>();
        // Keeps the order of vmTasks, which sets the order in the joined id string.
        for (LayRevokeVmBodyOfNew item : vmTasks) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Override
    protected void handleNetError(int reqCode, RequestBean req, String msg) {
        // Prefixing "" makes a null message show as "null" instead of failing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void handleNetSuccess(int reqCode, RequestBean req, String ret) {
        // A success from any of the three assign endpoints returns RESULT_OK to the caller and
        // closes this screen.
        if (req.getUrl().contains("/cli/deploy_revoke_vm/assign_list") ||
                req.getUrl().contains("/cli/deploy_revoke_vm/assign_revoke_list") ||
                req.getUrl().contains("/cli/deploy_revoke_vm/change_assign_task")) {
            Toast.makeText(this, getString(R.string.assigned_succ), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribut_lay_vm_task);
        enableHomeUp();
        presenter = new VmRequester(this, netCallback);
        readIntent();
        initViews();
        setupListeners();
        // The time fields are bound after setupListeners, which is fine because the assign
        // listener reads them only when tapped.
        ymText = findViewById(R.id.tvEstimatedCompletionYM);
        ymText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickYearMonth();
            }
        });
        startTimeText = findViewById(R.id.tvEstimatedCompletionStart);
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartTime();
            }
        });
        endTimeText = findViewById(R.id.tvEstimatedCompletionEnd);
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickEndTime();
            }
        });
    }

    void pickEndTime() {
        TimePickerHelper.create().showTimePicker(Calendar.getInstance(), this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String sValue) {
                try {
                    // Formatting and parsing both times at minute precision drops seconds. A start
                    // of 10:00:50 with an end of 10:00:59 both become 10:00 and are rejected,
                    // while an end of 10:01:05 is accepted.
                    String startText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDate);
                    Date startMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startText);
                    String endText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endText);
                    // On rejection the previous end label and endPickedDate are kept.
                    if (endDate.compareTo(startMinute) <= 0) {
                        showToast("结束时间至少大于开始时间1分钟");
                        return;
                    }
                    endTimeText.setText(sValue);
                    endPickedDate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void pickStartTime() {
        TimePickerHelper.create().showTimePicker(Calendar.getInstance(), this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String sValue) {
                // Before any end is picked, any start is accepted.
                if (endPickedDate != null) {
                    try {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The same minute-precision check as pickEndTime, run from the start side;
                        // on a parse failure the trace is printed and the start is still accepted.
                        if (fmt.parse(fmt.format(endPickedDate)).compareTo(fmt.parse(fmt.format(date))) <= 0) {
                            showToast("结束时间至少大于开始时间1分钟");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The stored start is what later end picks are checked against.
                startDate = date;
                startTimeText.setText(sValue);
            }
        });
    }

    void pickYearMonth() {
        TimePickerHelper.create().showDatePickerFrom(true, this, calendar, new TimePickerHelper.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String sValue) {
                // Only the label changes, and it is what the assign handler reads as the
                // year-month part.
                ymText.setText(sValue);
            }
        });
    }
}
