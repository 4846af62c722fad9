/*
 * Base screen for assigning a manager's tasks to staff, set up through overridable hooks.
 * Subclasses change the layout and view ids, the task type, the list request in loadList and the
 * parsing in parseList. Each onResume requests both the task list and the employee list, and
 * handleNetSuccess tells the answers apart by URL. Employees go to empList; list rows refill items
 * and get the isFirst header flag. The assign button sends the selected rows, the employees and
 * the task type to DistributVmTaskActivity.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.EmpModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.LayVmModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.SearchBox;
import telraro.ui.VmRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 待分配布机任务（经理）：勾选任务后进入 DistributVmTaskActivity 分配给运维员。
 * WaitRevokeVmMgerActivity 和 WaitDistributeChangeVmMgerActivity 以同样方式分配撤机、换机任务。
 */
public class WaitDistributMachineActivity2 extends BaseActivity {
    private final int DISTRIBUTE_REQUEST_CODE = 1;
    /**
     * The list is asked for in one page of this size.
     */
    protected final int pageSize = 100;
    protected VmRequester presenter;
    protected WaitDistributAdapter adapter;
    /**
     * Shared with the adapter and the search filter; refilled in place so both keep the same
     * reference.
     */
    protected List<LayRevokeVmBodyOfNew> items = new ArrayList<>();
    /**
     * Empty until the employee answer arrives, and replaced as a whole when it does.
     */
    private List<EmpModel> empList = new ArrayList<>();
    protected RecyclerView recyclerView;

    protected int getLayoutId() {
        return R.layout.activity_wait_distribution;
    }

    protected int getListId() {
        return R.id.rcy_wait_distribution;
    }

    protected int getSearchEditId() {
        return R.id.edt_search_wdm;
    }

    protected int getSearchImageId() {
        return R.id.img_search_wdm;
    }

    /**
     * key_type of DistributVmTaskActivity: "1" deploy, "2" revoke, "3" change.
     */
    protected String getTaskType() {
        return "1";
    }

    protected void loadList() {
        // Status "1", one page of pageSize rows, starting at page 1.
        presenter.getManagerListByMonth(gestureConfig.getAccount(), "1", pageSize, 1);
    }

    /**
     * The rows of a list response, or null when the response is not the list.
     */
    protected List<LayRevokeVmBodyOfNew> parseList(String url, String response) {
        if (url.contains("/cli/deploy_revoke_vm/get_manager_list")) {
            LayVmModel model = GsonUtils.fromJson(response, LayVmModel.class);
            return model == null || model.getBody() == null ? new ArrayList<LayRevokeVmBodyOfNew>() : presenter.convertToRevokeItems(model.getBody());
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        enableHomeUp();
        presenter = new VmRequester(this, netCallback);

        recyclerView = findViewById(getListId());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaitDistributAdapter(this, items);
        recyclerView.setAdapter(adapter);

        EditText edtSearch = findViewById(getSearchEditId());
        ImageView imgSearch = findViewById(getSearchImageId());
        final SearchBox searchBox = new SearchBox(edtSearch, imgSearch);
        searchBox.setOnSearchTextChangedListener(new SearchBox.OnSearchTextChangedListener() {
            @Override
            public void onSearchTextChanged(String text) {
                adapter.setItems(TextUtils.isEmpty(text) ? items : searchBox.filter(text, items));
            }
        });

        Button assignButton = findViewById(R.id.btn_immediate_assigned);
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistribute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressShowing = true;
        // Both requests are sent on every resume; because answers are routed by URL, their order
        // does not matter.
        loadList();
        presenter.getEmpsList(gestureConfig.getAccount());
    }

    private void openDistribute() {
        // Reads the isSelect flags on the full list, so selected rows hidden by the search filter
        // are sent too.
        ArrayList<LayRevokeVmBodyOfNew> selected = new ArrayList<>();
        for (LayRevokeVmBodyOfNew item : items) {
            if (item.isSelect()) {
                selected.add(item);
            }
        }
        // Nothing is started when no row is selected.
        if (selected.isEmpty()) {
            showToast("请选择任务");
            return;
        }
        Intent intent = new Intent(this, DistributVmTaskActivity.class);
        intent.putExtra("key_lay_vm_tasks", selected);
        // Copied into an ArrayList for the extra; key_select_emps always starts empty.
        intent.putExtra("key_emp_models", new ArrayList<>(empList));
        intent.putExtra("key_select_emps", new ArrayList<EmpModel>());
        intent.putExtra("key_type", getTaskType());
        startActivityForResult(intent, DISTRIBUTE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads in onResume, so assigned tasks leave it.
    }

    @Override
    protected void handleNetError(int requestId, RequestBean requestBean, String error) {
        showSnackbar(recyclerView, error);
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean requestBean, String response) {
        String url = requestBean.getUrl();
        if (url.contains("/cli/deploy_revoke_vm/get_emps_list")) {
            // Expects a JSON object at the top level; a missing or null body makes fromJson return
            // null, which becomes an empty list.
            JsonElement body = JsonParser.parseString(response).getAsJsonObject().get("body");
            List<EmpModel> emps = new Gson().fromJson(body, new TypeToken<List<EmpModel>>() {
            }.getType());
            empList = emps == null ? new ArrayList<EmpModel>() : emps;
            return;
        }
        List<LayRevokeVmBodyOfNew> list = parseList(url, response);
        if (list != null) {
            items.clear();
            items.addAll(list);
            // The first row of each order carries the order header (isFirst 1).
            for (int i = 0; i < items.size(); i++) {
                // A row is a header when its main id differs from the row before it, e.g. main ids
                // A, A, B, A give 1, 0, 1, 1; rows of one order must be adjacent in the answer.
                boolean first = i == 0 || !items.get(i - 1).getId_Main().equals(items.get(i).getId_Main());
                items.get(i).setIsFirst(first ? 1 : 0);
            }
            adapter.setItems(items);
        }
    }
}
