/*
 * Lists the tasks waiting for a manager's verification and drops each one once it is verified. One
 * page of up to pageSize rows with status "2" is requested in onCreate, and
 * VmRequester.convertToRevokeItems turns the answer into rows held in taskList. Tapping a row
 * opens VerifyTaskDetailActivity for a result. A RESULT_OK carrying result_sub_id removes that row
 * locally instead of reloading the list.
 */
package com.melsafen.cn.telraro.operate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.LayVmModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 待验收任务（经理）：行点击进入 VerifyTaskDetailActivity，验收后该任务移出列表
 */
public class WaitVerifyTaskActivity extends BaseActivity {
    private final int VERIFY_REQUEST_CODE = 1;
    /**
     * Only page 1 is ever requested, so at most 100 tasks are shown.
     */
    private final int pageSize = 100;
    private RecyclerView recyclerView;
    private VmRequester presenter;
    private WaitVerifyTaskAdapter adapter;
    private List<LayRevokeVmBodyOfNew> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_verify_tasks_layout);
        enableHomeUp();
        presenter = new VmRequester(this, netCallback);

        recyclerView = findViewById(R.id.recyc_wait_verify_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaitVerifyTaskAdapter(this, taskList);
        adapter.setOnItemClickListener(new WaitVerifyTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LayRevokeVmBodyOfNew item) {
                Intent intent = new Intent(WaitVerifyTaskActivity.this, VerifyTaskDetailActivity.class);
                intent.putExtra("sub_id", item.getId());
                startActivityForResult(intent, VERIFY_REQUEST_CODE);
            }
        });
        recyclerView.setAdapter(adapter);

        EditText edtSearch = findViewById(R.id.edt_search_wvt);
        ImageView imgSearch = findViewById(R.id.img_search_wvt);
        final SearchBox searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                adapter.setItems(TextUtils.isEmpty(text) ? taskList : searchBox.filter(text, taskList));
            }
        });

        progressShowing = true;
        // Loaded once, not on resume, so later changes reach the list only through
        // onActivityResult.
        presenter.getManagerListByMonth(gestureConfig.getAccount(), "2", pageSize, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Removes the first row whose id matches, e.g. rows a, b, c with result b leave a, c;
            // a null or unknown id removes nothing.
            String subId = data.getStringExtra("result_sub_id");
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).getId().equals(subId)) {
                    taskList.remove(i);
                    break;
                }
            }
            // Shows the full list again, so any active search filter is dropped.
            adapter.setItems(taskList);
        }
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String error) {
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_manager_list")) {
            LayVmModel model = GsonUtils.fromJson(response, LayVmModel.class);
            // Cleared before the check, so an answer without a body empties the list.
            taskList.clear();
            if (model != null && model.getBody() != null) {
                taskList.addAll(presenter.convertToRevokeItems(model.getBody()));
            }
            adapter.setItems(taskList);
        }
    }
}
