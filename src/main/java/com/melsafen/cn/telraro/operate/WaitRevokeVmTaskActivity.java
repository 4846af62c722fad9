/*
 * Lists the revoke tasks of the logged-in account and opens one for the operator to revoke. The
 * list is fetched again in each onResume with status "1", and handleNetSuccess refills revokeList
 * in place from the answer. The adapter and the search box share that list: empty search text
 * shows all of it, and other text shows SearchBox.filter's result. Tapping a row opens
 * RevokeVmDetailActivity with the row's sub id, machine modal and customer type.
 */
package com.melsafen.cn.telraro.operate;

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
import com.melsafen.cn.telraro.operatemger.RevokeVmDetailActivity;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 待撤机任务列表：行点击进入撤机详情（运维员操作）
 */
public class WaitRevokeVmTaskActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VmRequester presenter;
    private RevokeVmTaskAdapter adapter;
    /**
     * Master list that the adapter and the search filter both read; it is refilled in place, never
     * replaced.
     */
    private List<LayRevokeVmBodyOfNew> revokeList = new ArrayList<>();

    /**
     * Status "1" asks for the revokes still waiting; CompletedRevokeVmActivity sends "2".
     */
    private final String taskStatus = "1";
    /**
     * Sent unchanged as the machine-model argument of every list request.
     */
    private final String machineModel = "-1";
    /**
     * Adapter mode 4 shows the appointed revoke date.
     */
    private final int waitMode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_revoke_vm);
        enableHomeUp();

        recyclerView = findViewById(R.id.rcy_wait_revoke);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RevokeVmTaskAdapter(this, revokeList, waitMode);
        adapter.setClickListener(new RevokeVmTaskAdapter.RevokeItemClickListener() {
            @Override
            public void onItemClick(View v, LayRevokeVmBodyOfNew item) {
                // is_operate true opens the detail screen in operator mode; the other extras come
                // from the tapped row.
                startActivity(new Intent().setClass(WaitRevokeVmTaskActivity.this, RevokeVmDetailActivity.class)
                        .putExtra("sub_id", item.getId())
                        .putExtra("is_operate", true)
                        .putExtra("key_machine_modal", item.getMachine_modal())
                        .putExtra("customer_type", item.getCustomer_type()));
            }
        });
        recyclerView.setAdapter(adapter);

        EditText edtSearch = findViewById(R.id.edt_search_wrvm);
        ImageView imgSearch = findViewById(R.id.img_search_wrvm);
        final SearchBox searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                // Empty text restores the full list; otherwise only the rows SearchBox.filter
                // keeps are shown.
                if (TextUtils.isEmpty(text)) {
                    adapter.updateItems(revokeList);
                } else {
                    adapter.updateItems(searchBox.filter(text, revokeList));
                }
            }
        });
        presenter = new VmRequester(this, netCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a machine revoked from the detail screen leaves the list.
        progressShowing = true;
        // The account comes from gestureConfig; the last argument is always empty.
        presenter.getEmpRevokeList(gestureConfig.getAccount(), taskStatus, machineModel, "");
    }

    @Override
    protected void handleNetError(int action, RequestBean requestBean, String error) {
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int action, RequestBean requestBean, String response) {
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_emp_revoke_list")) {
            RevokeVmModel model = GsonUtils.fromJson(response, RevokeVmModel.class);
            // Cleared before the body is checked, so a failed parse shows an empty list rather
            // than stale rows.
            revokeList.clear();
            if (model != null && model.getBody() != null) {
                revokeList.addAll(model.getBody());
            }
            // The full list is shown after each reload, whatever text is in the search box.
            adapter.updateItems(revokeList);
        }
    }
}
