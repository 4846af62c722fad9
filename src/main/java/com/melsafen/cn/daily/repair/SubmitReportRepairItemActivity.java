package com.melsafen.cn.daily.repair;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RepairNodeAdapter;

/**
 * The repair orders of one machine point, under the status they were opened from; an order opens
 * its details.
 */
public class SubmitReportRepairItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_repair_item);
        enableHomeUp();
        RepairListBean.Body.NodeList node = (RepairListBean.Body.NodeList) getIntent().getSerializableExtra("key_node");
        setTitle(getIntent().getStringExtra("key_title"));
        List<RepairListBean.Body.NodeList> nodes = new ArrayList<>();
        if (node != null) {
            nodes.add(node);
        }
        RepairNodeAdapter adapter = new RepairNodeAdapter(R.layout.maintain_list_item_layout, nodes);
        adapter.setCategoryMode(true);
        adapter.setListener(new RepairNodeAdapter.SimpleActionListener() {
            @Override
            public void onItemClick(int position, RepairListBean.Body.NodeList.ItemList item) {
                startActivity(new Intent(SubmitReportRepairItemActivity.this, ReportRepairDetailsActivity.class)
                        .putExtra(ReportRepairDetailsActivity.EXTRA_REPAIR_ID, item.getRepairId()));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_repair_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
