/*
 * Creates a new machine group or edits an existing one, choosing the mode from the "isEditKey"
 * extra. The adapter holds one flat list in which each GMEditGroupBean header row is followed by
 * its machines. Taps flip selection flags on headers and machines through the listener. On submit,
 * validateInput checks the name and the selection, and the selected machine codes are joined with
 * commas and sent with the trimmed name. Create mode lists only the unassigned machines (group id
 * 0). Edit mode lists the group's own machines first, already selected, and the unassigned ones
 * after them. A successful request closes the screen.
 */
package com.melsafen.cn.daily.binxiang;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.daily.GMEditGroupBean;
import com.melsafen.cn.datamodel.daily.IceboxGroupListBean;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import app.http.RequestHelper;
import app.http.store.UserSession;

import app.net.LoggingObserver;

import app.api.PickRequests;

import app.vending.adapter.GroupEditAdapter;

/**
 * use two modes
 *  -> create group (select machine from machine list)
 *  -> edit group (select remaining machines from machine list)
 *      this mode need two category lists (selected and remaining)
 */
public class GroupManageEditActivity extends BaseActivity {

    private PickRequests api;
    /**
     * Read from the selected line in initView. It is sent with every machine-list request and with
     * the create request, but not with the update request.
     */
    private int lineOrgId = -1;
    private boolean isEditMode = false;

    /**
     * Set only in edit mode and null otherwise. It is read only by the edit-mode paths,
     * loadGroupMachinesForEdit and updateGroup.
     */
    private IceboxGroupListBean.IceboxGroup group;
    private GroupEditAdapter adapter;
    private EditText nameEdit;


    /**
     * Called only after validateInput has passed. The codes and name are computed again from the
     * current state and sent with the line id and the logged-in user's id.
     */
    private void createGroup() {
        String machineCodes = getSelectedMachineCodes();
        String name = nameEdit.getText().toString().trim();

        RequestBean request = api.addGroup(machineCodes, name, lineOrgId, UserSession.getUserId());
        RequestHelper.getInstance().requestObject(GroupManageEditActivity.this, request, BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {
                    @Override
                    public void onNext(BaseHeadBean baseHeadBean) {
                        showToast("新建分组成功");
                        finish();
                    }
                });
    }

    /**
     * Loads the group's machines as selected, followed by the unassigned machines.
     */
    private void loadGroupMachinesForEdit(IceboxGroupListBean.IceboxGroup group) {
        final GMEditGroupBean currentGroup = new GMEditGroupBean(group.getId(), "已选点位");
        // The header starts as selected, so the first tap on it clears every preselected machine
        // below it.
        currentGroup.setSelect(true);
        final GMEditGroupBean unassigned = new GMEditGroupBean(0, "待选点位");

        // add selected group
        adapter.getItems().add(currentGroup);

        // The two requests are chained with flatMap, so the unassigned request is sent only after
        // the current machines have been added. This keeps the order: selected header, its
        // machines, unassigned header, unassigned machines. The adapter is refreshed only once,
        // after the second response.
        RequestBean currentRequest = api.groupVms(currentGroup.getId(), lineOrgId);
        RequestHelper.getInstance().requestObject(GroupManageEditActivity.this, currentRequest, IceboxVmListBean.class)
                .flatMap(new Function<IceboxVmListBean, ObservableSource<IceboxVmListBean>>() {
                    @Override
                    public ObservableSource<IceboxVmListBean> apply(IceboxVmListBean data) {

                        // add selected machines
                        currentGroup.setMachineList(data.getBody());
                        for (IceboxVmListBean.IceboxVm vm : currentGroup.getMachineList()) {
                            // Each machine already in the group starts selected, so
                            // getSelectedMachineCodes includes it unless the user deselects it.
                            vm.setMySelect(true);
                        }
                        adapter.getItems().addAll(currentGroup.getMachineList());
                        adapter.getItems().add(unassigned);

                        // load unassigned machines
                        RequestBean unassignedRequest = api.groupVms(unassigned.getId(), lineOrgId);
                        return RequestHelper.getInstance().requestObject(GroupManageEditActivity.this, unassignedRequest, IceboxVmListBean.class);
                    }
                })
                .subscribe(new LoggingObserver<IceboxVmListBean>() {
                    @Override
                    public void onNext(IceboxVmListBean unassignedList) {
                        unassigned.setMachineList(unassignedList.getBody());
                        adapter.getItems().addAll(unassigned.getMachineList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stores the fetched machines on the given header and appends them to the end of the adapter's
     * items. In create mode the header is added right after this call returns, and the machines
     * are appended when the response arrives.
     */
    private void loadMachines(final GMEditGroupBean group) {
        RequestBean request = api.groupVms(group.getId(), lineOrgId);
        RequestHelper.getInstance().requestObject(GroupManageEditActivity.this, request, IceboxVmListBean.class)
                .subscribe(new LoggingObserver<IceboxVmListBean>() {
                    @Override
                    public void onNext(IceboxVmListBean iceboxVmListBean) {
                        group.setMachineList(iceboxVmListBean.getBody());
                        adapter.getItems().addAll(group.getMachineList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Walks every adapter item, skips header rows, and joins the codes of selected machines with
     * commas, writing a comma only before the second and later codes. For example, selected codes
     * A1 and B2 give "A1,B2". With nothing selected the result is "", which validateInput rejects.
     */
    private String getSelectedMachineCodes() {
        StringBuilder builder = new StringBuilder();
        boolean isStart = true;

        for (Object item : adapter.getItems()) {
            if (item instanceof IceboxVmListBean.IceboxVm) {
                IceboxVmListBean.IceboxVm vm = (IceboxVmListBean.IceboxVm) item;
                if (vm.isMySelect()) {
                    if (isStart) {
                        isStart = false;
                    }
                    else {
                        builder.append(",");
                    }
                    builder.append(vm.getVm_code());
                }
            }
        }
        return builder.toString();
    }


    private void initView() {
        // When the extra is missing, the default of false gives create mode, which is how the add
        // menu of the list screen opens this activity.
        isEditMode = getIntent().getBooleanExtra("isEditKey", false);
        group = getIntent().getParcelableExtra("GroupKey");
        lineOrgId = LineManager.getInstance().getSelectedLine().getLineOrgId();
        api = new PickRequests(this);

        RecyclerView recyclerView = findViewById(R.id.rv_gmEdit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupEditAdapter();
        recyclerView.setAdapter(adapter);
        nameEdit = findViewById(R.id.edt_gmEdit_name);
        Button submitButton = findViewById(R.id.btn_gmEdit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // fire request
                    if (isEditMode) {
                        updateGroup();
                    }
                    else {
                        createGroup();
                    }
                }
            }
        });

        if (!isEditMode) {
            getSupportActionBar().setTitle("新建分组");
            GMEditGroupBean unassigned = new GMEditGroupBean(0, "待选点位");
            // load unassigned machines
            loadMachines(unassigned);
            adapter.getItems().add(unassigned);
        }
        else {
            getSupportActionBar().setTitle("编辑分组");
            loadGroupMachinesForEdit(group);
            nameEdit.setText(group.getGroup_name());
        }

        enableHomeUp();

        // onGroupToggle flips the header's flag and copies the new value to every machine already
        // loaded under it. If that header's machines have not arrived yet, the list is null and
        // only the header flag changes.
        adapter.setListener(new GroupEditAdapter.GroupEditListener() {
            @Override
            public void onGroupToggle(GMEditGroupBean groupBean) {
                groupBean.setSelect(!groupBean.isSelect());
                if (groupBean.getMachineList() != null) {
                    for (IceboxVmListBean.IceboxVm vm : groupBean.getMachineList()) {
                        vm.setMySelect(groupBean.isSelect());
                    }
                }
            }

            @Override
            public void onVmToggle(IceboxVmListBean.IceboxVm vm) {
                vm.setMySelect(!vm.isMySelect());
            }
        });
    }

    /**
     * Checks in this order: the trimmed name is not empty, the name has at most 8 characters (9
     * characters are rejected), and at least one machine is selected. Only the first rule that
     * fails shows its toast.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("分组名称不能为空");
            return false;
        }
        else if (name.length() > 8) {
            showToast("分组名称不能大于8个字符");
            return false;
        }

        String codes = getSelectedMachineCodes();
        if (TextUtils.isEmpty(codes)) {
            showToast("未选中机器");
            return false;
        }

        return true;
    }

    /**
     * Builds the same request data as createGroup, but sends the group's id instead of the line
     * id.
     */
    private void updateGroup() {
        String machineCodes = getSelectedMachineCodes();
        String name = nameEdit.getText().toString().trim();

        RequestBean request = api.updateGroup(machineCodes, name, group.getId(), UserSession.getUserId());
        RequestHelper.getInstance().requestObject(GroupManageEditActivity.this, request, BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {
                    @Override
                    public void onNext(BaseHeadBean baseHeadBean) {
                        showToast("更新分组成功");
                        finish();
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage_edit);
        initView();
    }
}
