/*
 * Shows the repair orders of one node passed in the intent, and lets the user check fault
 * categories, record an outcome for them and submit. items is one list handed to the adapter and
 * also serialized with Gson on submit, so the adapter calls for selection and applying outcomes
 * work on the same list that is sent. The cover's bottom button opens ExecuteMaintainActivity, and
 * its result is passed to the adapter in onActivityResult. A successful submit posts an event bus
 * action and closes the screen.
 */
package com.melsafen.cn.daily.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RepairCategoryAdapter;
import app.api.MaintenanceApi;
import app.cover.ProcessingCover;

/**
 * The repair orders of one machine point, opened under a status. Fault categories are checked
 * (the same kind together), given their outcome in ExecuteMaintainActivity, and the orders are
 * then submitted as repaired.
 */
public class SubmitReportRepairItemActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the reply from
     * ExecuteMaintainActivity.
     */
    private static final int REQUEST_EXECUTE = 101;
    /**
     * The same instance is passed to the adapter and serialized on submit. Replacing it would make
     * the two diverge.
     */
    private List<RepairListBean.Body.NodeList.ItemList> items = new ArrayList<>();
    private RepairCategoryAdapter adapter;
    private ProcessingCover cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_repair_item);
        enableHomeUp();
        // The node and the title come from the extras "key_node" and "key_title". A missing node
        // or item list leaves the list empty.
        RepairListBean.Body.NodeList node = (RepairListBean.Body.NodeList) getIntent().getSerializableExtra("key_node");
        setTitle(getIntent().getStringExtra("key_title"));
        if (node != null && node.getItemList() != null) {
            items.addAll(node.getItemList());
        }
        // These callbacks read adapter, which is assigned a few lines later. They run only on
        // later clicks, by which time adapter is set.
        cover = ProcessingCover.create().attachTo(this).setListener(new ProcessingCover.ProcessingCoverListener() {
            @Override
            public void onTopLeftClick() {
                adapter.checkAll(false);
            }

            @Override
            public void onTopRightClick() {
                // Selects by the subclass id of the first checked category.
                adapter.selectSubclass(adapter.getFirstCheckedCategory().getSubclassId());
            }

            @Override
            public void onBottomClick() {
                startActivityForResult(new Intent(SubmitReportRepairItemActivity.this, ExecuteMaintainActivity.class), REQUEST_EXECUTE);
            }
        });
        // The cover is handed to the adapter as well as having the listener above.
        adapter = new RepairCategoryAdapter(R.layout.processing_repair_item_layout, items, cover);
        adapter.setOnCategoryClickListener(new RepairCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(RepairListBean.Body.NodeList.ItemList.CategoryList category) {
                adapter.onCategoryClicked(category);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_repair_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressShowing = true;
                // The whole item list is sent as JSON, not only the checked categories.
                postRequest(0, new MaintenanceApi(SubmitReportRepairItemActivity.this).doRepair(new Gson().toJson(items)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries data is applied. A cancel leaves the categories
        // unchanged.
        if (requestCode == REQUEST_EXECUTE && resultCode == RESULT_OK && data != null) {
            // A missing option defaults to 1 and a missing solutionId to 0. The same option goes
            // to both apply calls, and the selection bar is refreshed after them.
            int option = data.getIntExtra("localRepairOption", 1);
            adapter.applyCustomRepair(data.getIntExtra("solutionId", 0), data.getStringExtra("solutionDesc"),
                    data.getStringExtra("describe"), data.getStringArrayListExtra("photographs"), option);
            adapter.applyCustomRepairOption(option);
            adapter.refreshSelectionBar();
        }
    }

    @Override
    protected void onNetError(RequestBean request, String message) {
        showToast(message);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        // Any success reply ends the screen without reading the result string. The event only
        // carries the action id.
        MboxEventBusData<Integer> done = new MboxEventBusData<>();
        done.setAction(MboxEventBus.EventAction.ACTION_REPAIR_DISTRIBUTION_OR_ACCEPTANCE_SUCCESS.getAction());
        MboxEventBus.post(done);
        finish();
    }
}
