/*
 * Lists the machine groups of the currently selected line and lets the user expand, delete or edit
 * them. onCreate calls initView, which sets up the request helper, the line id and the adapter,
 * wires the adapter's listener and then calls loadGroupList. initView must run before any request,
 * because every request method uses these fields. The list is reloaded from the server after each
 * successful delete and on every onRestart. Tapping a group opens GroupManageEditActivity in edit
 * mode, and the add menu item opens it in create mode.
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.daily.IceboxGroupListBean;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import app.net.LoggingObserver;

import app.dialog.DialogItem;
import app.dialog.DialogFactory;

import app.http.RequestHelper;

import app.api.PickRequests;

import app.vending.adapter.IceboxGroupAdapter;

public class GroupManageActivity extends BaseActivity {

    private PickRequests api;
    /**
     * Stays -1 until initView reads the selected line. Every group-list and machine-list request
     * sends this value.
     */
    private int lineOrgId = -1;

    private IceboxGroupAdapter adapter;
    private TextView groupCountText;


    /**
     * Asks for confirmation first, and only the confirm button sends the delete request by group
     * id. On success the whole list is reloaded rather than one row being removed, so the adapter
     * matches the server again.
     */
    private void deleteGroup(final IceboxGroupListBean.IceboxGroup group) {
        showConfirmDialog("确认移除当前分组？", new DialogItem.ActionCallback() {
            @Override
            public void onAction(View widget, DialogFragment dialog) {
                dialog.dismiss();
                RequestBean request = api.deleteGroup(group.getId());
                RequestHelper.getInstance().requestObject(GroupManageActivity.this, request, BaseHeadBean.class)
                        .subscribe(new LoggingObserver<BaseHeadBean>() {
                            @Override
                            public void onNext(BaseHeadBean baseHeadBean) {
                                showToast("删除分组成功");
                                loadGroupList();
                            }
                        });
            }
        });
    }

    /**
     * Sends the machine's code together with the group id the machine carries, so only that one
     * pairing is targeted. After success the whole list is reloaded, the same as in deleteGroup.
     */
    private void deleteMachineFromGroup(final IceboxVmListBean.IceboxVm vm) {
        showConfirmDialog("确认移除当前分组机器？", new DialogItem.ActionCallback() {
            @Override
            public void onAction(View widget, DialogFragment dialog) {
                dialog.dismiss();
                RequestBean request = api.deleteGroupVm(vm.getVm_code(), vm.getGroup_id());
                RequestHelper.getInstance().requestObject(GroupManageActivity.this, request, BaseHeadBean.class)
                        .subscribe(new LoggingObserver<BaseHeadBean>() {
                            @Override
                            public void onNext(BaseHeadBean baseHeadBean) {
                                showToast("删除分组机器成功");
                                loadGroupList();
                            }
                        });
            }
        });
    }


    /**
     * Fetches the groups of the line and puts a local "unclassified" entry in front of them. The
     * count text is set before that entry is inserted. For example, 3 groups from the server show
     * a count of 3 even though 4 group rows appear.
     */
    private void loadGroupList() {
        RequestBean request = api.groupList(lineOrgId);
        RequestHelper.getInstance().requestObject(this, request, IceboxGroupListBean.class)
                .subscribe(new LoggingObserver<IceboxGroupListBean>() {
                    @Override
                    public void onNext(IceboxGroupListBean groupListBean) {

                        // show number
                        groupCountText.setText(String.format("分组数 : %s个", groupListBean.getBody().size()));

                        // add unclassified group
                        IceboxGroupListBean.IceboxGroup group = new IceboxGroupListBean.IceboxGroup();
                        // Id 0 is the group that is sent to groupVms to fetch machines not
                        // assigned to any group. The edit screen uses the same id for its list of
                        // unassigned machines.
                        group.setId(0);
                        group.setGroup_name("未分组");

                        // load unclassified machines
                        loadGroupMachines(group, 1);

                        groupListBean.getBody().add(0, group);
                        adapter.setGroups(groupListBean.getBody());
                    }
                });
    }

    /**
     * Stores the fetched machines on the group and marks it extended. It then inserts them into
     * the adapter's flat item list starting at position and refreshes the whole list. For a group
     * row at index 2, onGroupExpand passes 3, so the machines follow that row.
     */
    private void loadGroupMachines(final IceboxGroupListBean.IceboxGroup group, final int position) {
        RequestBean request = api.groupVms(group.getId(), lineOrgId);
        RequestHelper.getInstance().requestObject(GroupManageActivity.this, request, IceboxVmListBean.class)
                .subscribe(new LoggingObserver<IceboxVmListBean>() {
                    @Override
                    public void onNext(IceboxVmListBean iceboxVmListBean) {
                        group.setMachineList(iceboxVmListBean.getBody());
                        group.setExtend(true);
                        adapter.getItems().addAll(position, group.getMachineList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    private void initView() {
        getSupportActionBar().setTitle("分组管理");
        enableHomeUp();

        api = new PickRequests(this);
        lineOrgId = LineManager.getInstance().getSelectedLine().getLineOrgId();
        TextView lineText = findViewById(R.id.tv_groupManage_line);
        groupCountText = findViewById(R.id.tv_groupManage_group);

        lineText.setText(LineManager.getInstance().getSelectedLine().getLineOrgName());

        RecyclerView recyclerView = findViewById(R.id.rv_groupManage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IceboxGroupAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new IceboxGroupAdapter.GroupActionListener() {
            @Override
            public void onGroupExpand(IceboxGroupListBean.IceboxGroup group, int index) {
                // load group children
                loadGroupMachines(group, index + 1);
            }

            @Override
            public void onGroupLongClick(IceboxGroupListBean.IceboxGroup group) {
                // delete group
                deleteGroup(group);
            }

            @Override
            public void onGroupClick(IceboxGroupListBean.IceboxGroup group) {
                // edit group
                Intent intent = new Intent();
                intent.setClass(GroupManageActivity.this, GroupManageEditActivity.class);
                intent.putExtra("isEditKey", true);
                intent.putExtra("GroupKey", group);
                startActivity(intent);
            }

            @Override
            public void onVmLongClick(IceboxVmListBean.IceboxVm vm) {
                deleteMachineFromGroup(vm);
            }
        });

        loadGroupList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single, menu);
        // Only the icon of the first item of the shared single-item menu is replaced. Selecting
        // that item starts the edit screen without extras, which puts it in create mode.
        menu.getItem(0).setIcon(R.drawable.pic_add);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text) {
            Intent intent = new Intent();
            intent.setClass(this, GroupManageEditActivity.class);
            startActivity(intent);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the list so that groups created or changed in the edit screen appear when the
        // user comes back.
        super.onRestart();
        loadGroupList();
    }

    /**
     * The cancel callback only dismisses the dialog. The caller's callback is attached to the
     * confirm button and has to dismiss the dialog itself, as both delete methods do.
     */
    private void showConfirmDialog(String message, DialogItem.ActionCallback callback) {
        DialogFactory.showAlertDialog(this, "温馨提示", message,
                "取消", "确定", new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View widget, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }, callback);
    }
}
