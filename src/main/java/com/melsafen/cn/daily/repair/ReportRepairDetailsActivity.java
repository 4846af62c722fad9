/*
 * Shows one repair order fetched by its id. onCreate reads the id from the launching intent and
 * posts a single request, and onNetSuccess unpacks the "body" object of the reply into the header
 * text views and a category list. Only one request is ever posted here, so the success and error
 * handlers do not check which request answered.
 */
package com.melsafen.cn.daily.repair;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import app.api.MaintenanceApi;
import app.maintain.RepairCategoryAdapter;
import app.maintain.RepairStatusHelper;

/**
 * One repair order: its point, machine, reporter, status and the fault categories with what was
 * done about each.
 */
public class ReportRepairDetailsActivity extends BaseActivity {
    /**
     * Callers must put the repair id under this key as an int, because it is read back with
     * getIntExtra.
     */
    public static final String EXTRA_REPAIR_ID = "extra_repair_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_repair_details);
        enableHomeUp();
        // A missing extra yields 0, and that id is still sent to the server.
        int repairId = getIntent().getIntExtra(EXTRA_REPAIR_ID, 0);
        progressShowing = true;
        postRequest(0, new MaintenanceApi(this).getRepairItem(repairId));
    }

    @Override
    protected void onNetError(RequestBean request, String error) {
        showToast(error);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        // Only the "body" field of the reply is parsed, as a single item. If that yields null, the
        // handler returns and the views keep their layout values.
        RepairListBean.Body.NodeList.ItemList item =
                GsonUtils.fromJsonField(result, "body", RepairListBean.Body.NodeList.ItemList.class);
        if (item == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_r_repair_id)).setText(String.valueOf(item.getRepairId()));
        ((TextView) findViewById(R.id.tv_r_repair_create_name)).setText(item.getCreatorName());
        ((TextView) findViewById(R.id.tv_r_repair_create_time)).setText(item.getCreated());
        ((TextView) findViewById(R.id.tv_r_repair_status))
                .setText(new RepairStatusHelper(this).statusIdToText(item.getStatus()));
        RecyclerView categories = findViewById(R.id.rv_repair_category);
        categories.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the item's category list as it is. The repair person's name is set
        // before the adapter is attached to the RecyclerView.
        RepairCategoryAdapter adapter = new RepairCategoryAdapter(
                R.layout.report_repair_detail_category_item_layout, item.getCategoryList());
        adapter.setPersonName(item.getRepairPersonName());
        categories.setAdapter(adapter);
    }
}
