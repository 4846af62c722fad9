/*
 * Lists the current user's installation tasks still waiting, with a keyword filter. Each resume
 * requests the list, and the response replaces taskList and the adapter's items. Searching hands
 * the adapter a filtered list and leaves taskList whole.
 */
package com.melsafen.cn.telraro.operate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.EmpDeployListModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 待装机任务列表：行点击进入任务详情（WaitLayVmTaskDetailActivity）
 */
public class WaitLayVmTaskActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VmRequester presenter;
    private WaitLayMachineAdapter adapter;
    /**
     * The full list; the search filter builds its result from it without changing it.
     */
    private List<LayRevokeVmBodyOfNew> taskList = new ArrayList<>();

    /**
     * Task type "1" asks for the tasks still waiting; LayVmCompletedActivity sends "2" for the done ones.
     */
    private final String taskType = "1";
    private final String machineModel = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_lay_machine_task);
        enableHomeUp();

        recyclerView = findViewById(R.id.recyc_wait_laymachine_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaitLayMachineAdapter(this, taskList, false);
        recyclerView.setAdapter(adapter);

        EditText edtSearch = findViewById(R.id.edt_search_wlmt);
        ImageView imgSearch = findViewById(R.id.img_search_wlmt);
        final SearchBox searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // Clearing the text restores the full list.
                if (TextUtils.isEmpty(text)) {
                    adapter.setItems(taskList);
                } else {
                    adapter.setItems(searchBox.filter(text, taskList));
                }
            }
        });
        presenter = new VmRequester(this, netCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a task deployed from the detail screen leaves the list.
        progressShowing = true;
        // Sends the account, task type, machine model and an empty last argument.
        presenter.getEmpDeployList(gestureConfig.getAccount(), taskType, machineModel, "");
    }

    @Override
    protected void handleNetError(int action, RequestBean requestBean, String error) {
        // A failed load shows a snackbar and keeps the tasks already listed.
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int action, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_emp_deploy_list")) {
            EmpDeployListModel model = GsonUtils.fromJson(response, EmpDeployListModel.class);
            // Cleared before filling, so a reload replaces the old tasks; an unreadable response
            // leaves the list empty.
            taskList.clear();
            if (model != null && model.getBody() != null) {
                taskList.addAll(model.getBody());
            }
            adapter.setItems(taskList);
        }
    }
}
