/*
 * Lists the current user's change-machine tasks that are still waiting, with a keyword filter.
 * Each resume requests the list, and the response replaces vmList and the adapter's items.
 * Searching gives the adapter a filtered list and leaves vmList whole. Tapping a row opens
 * WaitChangeVmDetailOperatorActivity for that task with operation enabled.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.RevokeVmModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 待换机任务列表（运维员）：行点击进入换机详情
 */
public class WaitChangeVmTaskOperatorActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VmRequester presenter;
    private RevokeVmAdapter adapter;
    /**
     * The full list; the adapter is handed either this list or a filtered one from SearchBox.
     */
    private List<LayRevokeVmBodyOfNew> vmList = new ArrayList<>();

    /**
     * Status "1" asks for the changes still waiting; CompletedChangeVmOperatorActivity sends "2".
     */
    private final String statusType = "1";
    private final String machineModalId = "-1";
    /**
     * Passed to RevokeVmAdapter as its mode.
     */
    private final int waitMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_change_vm_task_operator);
        enableHomeUp();

        recyclerView = findViewById(R.id.rv_done_lay_vm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RevokeVmAdapter(this, vmList, waitMode);
        adapter.setClickListener(new RevokeVmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View clickView, LayRevokeVmBodyOfNew body) {
                // is_operate is always true from this list, so the detail screen can offer to
                // start the change.
                startActivity(new Intent().setClass(WaitChangeVmTaskOperatorActivity.this, WaitChangeVmDetailOperatorActivity.class)
                        .putExtra("main_id", body.getId_Main()).putExtra("sub_id", body.getId())
                        .putExtra("is_operate", true).putExtra("customer_type", body.getCustomer_type())
                        .putExtra("key_machine_modal", body.getMachine_modal()).putExtra("is_cg", body.is_cg));
            }
        });
        recyclerView.setAdapter(adapter);

        EditText searchEdt = findViewById(R.id.edt_search_wcvto);
        ImageView img = findViewById(R.id.img_search_wcvto);
        final SearchBox searchBox = new SearchBox(searchEdt, img);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String keyWord) {
                // Clearing the keyword restores the full list.
                if (TextUtils.isEmpty(keyWord)) {
                    adapter.setItems(vmList);
                } else {
                    adapter.setItems(searchBox.filter(keyWord, vmList));
                }
            }
        });
        presenter = new VmRequester(this, netCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressShowing = true;
        // Reloaded on every resume with the account, status, machine model and an empty last
        // argument, so tasks started elsewhere drop out.
        presenter.getEmpChangeList(gestureConfig.getAccount(), statusType, machineModalId, "");
    }

    @Override
    protected void handleNetError(int requestId, RequestBean request, String json) {
        // A failed load shows a snackbar and keeps the current list.
        showSnackbar(recyclerView, json);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean request, String json) {
        if (request.getUrl().contains("/cli/deploy_revoke_vm/get_emp_change_list")) {
            RevokeVmModel model = GsonUtils.fromJson(json, RevokeVmModel.class);
            // Cleared before filling, so a reload replaces the old tasks; an unreadable response
            // leaves the list empty.
            vmList.clear();
            if (model != null && model.getBody() != null) {
                vmList.addAll(model.getBody());
            }
            adapter.setItems(vmList);
        }
    }
}
