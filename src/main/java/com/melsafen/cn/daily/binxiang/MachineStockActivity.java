package com.melsafen.cn.daily.binxiang;

import app.http.store.UserSession;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;
import com.melsafen.cn.datamodel.daily.ProductCommit;
import com.melsafen.cn.datamodel.daily.ProductDetailBean;

import app.http.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import app.net.LoggingObserver;

import app.api.PickRequests;

import app.vending.adapter.MachineStockAdapter;

/**
 * Edits per-product stock quantities for the machine passed as "MachineKey" and submits them as
 * one stock list.
 */
public class MachineStockActivity extends BaseActivity {

    private PickRequests api;
    private int lineOrgId  = 0;
    private IceboxVmListBean.IceboxVm machine;

    private TextView nameText;
    private TextView lastTimeText;

    private MachineStockAdapter stockAdapter;


    /**
     * Deletes the machine's saved temporary stock, then reloads with no stock id so the suggested
     * quantities come back.
     */
    private void revertStock() {
        RequestBean request = api.deleteTmpStock(String.valueOf(machine.getStock_id()));
        RequestHelper.getInstance().requestObject(MachineStockActivity.this, request, BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {
                    @Override
                    public void onNext(BaseHeadBean baseHeadBean) {
                        loadStockDetail("");
                    }
                });
    }

    private void initView() {
        getSupportActionBar().setTitle("商品备货单");
        enableHomeUp();

        api = new PickRequests(this);
        lineOrgId = LineManager.getInstance().getSelectedLine().getLineOrgId();
        machine = getIntent().getParcelableExtra("MachineKey");

        RecyclerView recyclerView = findViewById(R.id.rv_machineStock);
        nameText = findViewById(R.id.tv_machineStock_name);
        lastTimeText = findViewById(R.id.tv_machineStock_lastTime);

        stockAdapter = new MachineStockAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(stockAdapter);
        stockAdapter.setListener(new MachineStockAdapter.MachineStockListener() {
            @Override
            public void onAddStock(ProductDetailBean.ProductDetailList.ProductBean product) {
                product.setStockNumber(product.getStockNumber() + 1);
            }

            @Override
            public void onMinusStock(ProductDetailBean.ProductDetailList.ProductBean product) {
                // Quantities never go below 0.
                if (product.getStockNumber() == 0) {
                    showToast("不能小于0");
                }
                else {
                    product.setStockNumber(product.getStockNumber() - 1);
                }
            }
        });

        // A stock_id of 0 means there is no saved stock, so an empty id is sent instead.
        String stockId = machine.getStock_id() != 0 ? String.valueOf(machine.getStock_id()) : "";
        loadStockDetail(stockId);

        Button submitButton = findViewById(R.id.btn_machineStock);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStock();
            }
        });
    }

    private void loadStockDetail(String stockId) {
        RequestBean request = api.productDetail(machine.getVm_code(), stockId);
        RequestHelper.getInstance().requestObject(MachineStockActivity.this, request, ProductDetailBean.class)
                .subscribe(new LoggingObserver<ProductDetailBean>() {
                    @Override
                    public void onNext(ProductDetailBean productDetailBean) {
                        // '(' is a char, but the next operand is a String, so this concatenates
                        // text. Inner code "A1" and node "Hall" give "(A1)Hall".
                        final String title = '(' + productDetailBean.getBody().getInner_code() + ')' + productDetailBean.getBody().getNode_name();
                        nameText.setText(title);
                        lastTimeText.setText("上一次备货时间 : " + productDetailBean.getBody().getLast_time());
                        // Every load resets each quantity to the suggested amount, which drops
                        // unsubmitted edits.
                        for (ProductDetailBean.ProductDetailList.ProductBean product : productDetailBean.getBody().getProduct()) {
                            product.setStockNumber(product.getAm_suggest_stock_num());
                        }
                        stockAdapter.setItems(productDetailBean.getBody().getProduct());
                    }
                });
    }

    /**
     * Sends one ProductCommit per product as a JSON array, plus both totals. Nums 3 and 5 with
     * stock 2 and 4 give totalNum 8 and totalStock 6.
     */
    private void submitStock() {
        int totalNum = 0;
        int totalStock = 0;
        List<ProductCommit> productCommits = new ArrayList<>();
        for (ProductDetailBean.ProductDetailList.ProductBean product : stockAdapter.getItems()) {
            ProductCommit productCommit = new ProductCommit();
            productCommit.setProduct_id(product.getProduct_id());
            totalNum += product.getNum();
            productCommit.setAbsence_stock_num(product.getNum());
            totalStock += product.getStockNumber();
            productCommit.setProduct_stock_num(product.getStockNumber());

            productCommits.add(productCommit);
        }
        Gson gson = new Gson();
        String data = gson.toJson(productCommits);

        RequestBean request = api.addStockList(lineOrgId, machine.getVm_code(), totalStock, totalNum, UserSession.getUserId(), data);
        RequestHelper.getInstance().requestObject(MachineStockActivity.this, request, BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {
                    @Override
                    public void onNext(BaseHeadBean baseHeadBean) {
                        showToast("确认修改备货量成功");
                        finish();
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_stock);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single, menu);
        // The single menu item serves as the revert action.
        menu.getItem(0).setTitle("还原");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text) {
            // If stock was saved, it is deleted first. Otherwise a reload alone resets the edits
            // to the suggestions.
            if (machine.getStock_id() != 0) {
                // revert stock to origin
                revertStock();
            }
            else {
                loadStockDetail("");
            }
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }
}
