/*
 * Shows stocking order details in one of two modes, chosen by the "TAG" extra. "Line" loads the
 * order of a line for a given time and shows how many machines were stocked. "Machine" loads one
 * stock record by id and hides that count. Both modes fill the same adapter with the returned
 * product list. Any other tag shows a toast and closes the screen.
 */
package com.melsafen.cn.daily.binxiang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.LineProductDetailBean;
import com.melsafen.cn.datamodel.daily.MachineProductDetailBean;

import app.http.RequestHelper;

import app.net.LoggingObserver;

import app.api.PickRequests;

import app.vending.adapter.OrderDetailAdapter;

public class OrderDetailActivity extends BaseActivity {

    private PickRequests api;
    private String tag = "";

    private TextView timeText;
    private TextView machineNumberText;

    private OrderDetailAdapter adapter;

    /**
     * In machine mode the heading is written into timeText, as "(machine code)node name", because
     * there is no time to show in this mode.
     */
    private void loadMachineOrder(int storeId) {
        RequestBean request = api.stockDetail(storeId);
        RequestHelper.getInstance().requestObject(this, request, MachineProductDetailBean.class)
                .subscribe(new LoggingObserver<MachineProductDetailBean>() {
                    @Override
                    public void onNext(MachineProductDetailBean machineProductDetailBean) {
                        final String title = '(' + machineProductDetailBean.getBody().getVm_code() + ')' + machineProductDetailBean.getBody().getNode_name();
                        timeText.setText(title);
                        adapter.setItems(machineProductDetailBean.getBody().getProduct());
                    }
                });
    }

    /**
     * The returned total fills the stocked-machine count text, while the time text is set by
     * initView without waiting for the response.
     */
    private void loadLineOrder(int lineOrgId, String time) {
        RequestBean request = api.stockGroupDetail(lineOrgId, time);
        RequestHelper.getInstance().requestObject(this, request, LineProductDetailBean.class)
                .subscribe(new LoggingObserver<LineProductDetailBean>() {
                    @Override
                    public void onNext(LineProductDetailBean lineProductDetailBean) {
                        final String title = "已备货机器" + lineProductDetailBean.getBody().getTotal() + "台";
                        machineNumberText.setText(title);
                        adapter.setItems(lineProductDetailBean.getBody().getList());
                    }
                });
    }

    private void initView() {
        getSupportActionBar().setTitle("订单详情");
        enableHomeUp();
        api = new PickRequests(this);

        RecyclerView recyclerView = findViewById(R.id.rv_orderDetail);
        adapter = new OrderDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        timeText = findViewById(R.id.tv_orderDetail_time);
        machineNumberText = findViewById(R.id.tv_orderDetail_machineNumber);

        tag = getIntent().getStringExtra("TAG");
        if (tag.equals("Line")) {
            // group order
            int lineOrgId = getIntent().getIntExtra("LineIdKey", 0);
            String lineTime = getIntent().getStringExtra("LineTimeKey");
            loadLineOrder(lineOrgId, lineTime);
            // The time label is set right away from the extra, while the product list follows once
            // the response arrives.
            timeText.setText("备货时间 " + lineTime);
        }
        else if (tag.equals("Machine")) {
            int machineId = getIntent().getIntExtra("StoreIdKey", 0);
            loadMachineOrder(machineId);
            // GONE removes the machine-count view from the layout, so it takes no space in machine
            // mode.
            machineNumberText.setVisibility(View.GONE);
        }
        else {
            showToast("数据错误");
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }
}
