/*
 * Lets the user pick one machine point for a template and hands it back to the caller. onCreate
 * reads any earlier selection JSON, sets up the list and the search box, then posts a node-list
 * request for the template in the "choice_module_bean" extra. onNetSuccess stores the nodes in
 * allBeans, shows them and checks the previously selected point by node name. Each edit of the
 * search box refilters allBeans. Tapping a point checks only that point, returns it as JSON under
 * "selectbeans" and finishes.
 */
package com.melsafen.cn.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.MaintenanceApi;
import app.log.AppLog;
import app.http.store.UserSession;
import app.repair.adapter.PointListAdapter;

import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.repair.bean.HappyBodyBean;
import com.melsafen.cn.repair.bean.HappyMachinePointList;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器点位
 */
public class HappyMachinePointActivity
        extends BaseActivity
        implements PointListAdapter.OnPointClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private EditText searchEdit;
    private TextView emptyView;
    private PointListAdapter adapter;
    /**
     * JSON of the previously chosen bean, or null when the caller passed none.
     */
    private String selectBeansJson;
    /**
     * Full node list from the server; it stays null until the first successful response.
     */
    private List<HappyMachinePointList.BodyBean> allBeans;
    /**
     * Rebuilt as a new list for every non-empty keyword.
     */
    private List<HappyMachinePointList.BodyBean> filteredBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492960);
        enableHomeUp();
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        readIntent();
        initViews();
        addSearchWatcher();
        showProgress();
        loadMachinePoints();
    }

    private void readIntent() {
        selectBeansJson = getIntent().getStringExtra("selectbeans");
    }

    private void initViews() {
        recyclerView = findViewById(R.id.machine_point_recycleview);
        searchEdit = findViewById(R.id.point_filterText);
        findViewById(R.id.point_clear_search).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_no_data);
        adapter = new PointListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnPointClickListener(this);
    }

    private void loadMachinePoints() {
        // The caller must supply this extra. Its template id is turned into a string for the
        // request.
        HappyBodyBean module = (HappyBodyBean)
                getIntent().getSerializableExtra("choice_module_bean");
        String userId = UserSession.getAccount();
        String templateId = "" + module.getTemplateId();
        // Request code 0; the reply arrives in onNetSuccess or onNetError.
        postRequest(0, new MaintenanceApi(this).listNodes(userId, templateId));
    }

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the clear button's setText(""), so clearing
                // the box restores the full list.
                filter(s.toString());
            }
        });
    }

    @Override
    public void onPointClick(List<HappyMachinePointList.BodyBean> list, int position) {
        // Single choice: every flag in the adapter's current list is cleared before the tapped row
        // is checked.
        for (HappyMachinePointList.BodyBean bean : list) {
            bean.setChecked(false);
        }
        list.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
        // Returning finishes the activity immediately, so the tap ends the screen.
        returnSelection(list, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.point_clear_search) {
            searchEdit.setText("");
        }
    }

    // Matches the keyword against node name, machine code and node address
    private void filter(String keyword) {
        // An empty keyword shows allBeans again and always hides the empty view.
        if (keyword == null || keyword.length() == 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setPoints(allBeans);
            adapter.notifyDataSetChanged();
        } else {
            filteredBeans = new ArrayList<>();
            filteredBeans.clear();
            for (int i = 0; i < allBeans.size(); i++) {
                // Matching is a case-sensitive substring test. For example, keyword "A1" matches a
                // machine code "XA12".
                if (allBeans.get(i).getNodeName().contains(keyword)
                        || allBeans.get(i).getVmCode().contains(keyword)
                        || allBeans.get(i).getNodeAddress().contains(keyword)) {
                    filteredBeans.add(allBeans.get(i));
                }
            }
            // The empty view appears only when a non-empty keyword matches nothing.
            emptyView.setVisibility(filteredBeans.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setPoints(filteredBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every bean whose node name equals the saved bean's name gets checked, so duplicate names are
     * all marked.
     */
    private void restoreSelection() {
        if (selectBeansJson != null && selectBeansJson.length() != 0) {
            Gson gson = new Gson();
            HappyMachinePointList.BodyBean selected =
                    gson.fromJson(selectBeansJson, HappyMachinePointList.BodyBean.class);
            for (int i = 0; i < allBeans.size(); i++) {
                if (selected.getNodeName().equals(allBeans.get(i).getNodeName())) {
                    allBeans.get(i).setChecked(true);
                }
            }
        }
    }

    /**
     * Sends the tapped bean back as JSON under "selectbeans", the same key readIntent reads, so
     * the caller can pass it in again to restore the choice.
     */
    private void returnSelection(List<HappyMachinePointList.BodyBean> list, int position) {
        Intent intent = new Intent();
        Gson gson = new Gson();
        String json = gson.toJson(list.get(position));
        intent.putExtra("selectbeans", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onNetError(RequestBean request, String message) {
        super.onNetError(request, message);
        AppLog.logError("date", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        super.onNetSuccess(request, result);
        AppLog.logError("date", "成功拿到数据:" + result);
        // Both tests are equivalent, so parsing is skipped only for an empty result.
        if (result.length() != 0 || !"".equals(result)) {
            HappyMachinePointList parsed = GsonUtils.fromJson(result, HappyMachinePointList.class);
            // The adapter gets the same list object that filter and restoreSelection later read
            // and mark.
            allBeans = parsed.getBody();
            adapter.setPoints(allBeans);
            adapter.notifyDataSetChanged();
            restoreSelection();
        }
    }
}
