/*
 * Shows today's stock detail list, either for a whole line at one stocking time or for a single
 * machine, chosen by the TAG extra of the launching intent. initView reads the extras for that
 * mode and starts one request. Its callback fills the header text and passes the returned rows to
 * the single TodayOrderDetailAdapter.
 */
package com.melsafen.cn.daily.binxiang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vending.adapter.TodayOrderDetailAdapter;
import app.api.PickRequests;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.LineProductDetailBean;
import com.melsafen.cn.datamodel.daily.MachineProductDetailBean;

public class OrderDetailTodayActivity extends BaseActivity {
    private TodayOrderDetailAdapter adapter;
    private PickRequests api;
    /**
     * Mode string from the intent: "Line" or "Machine". Any other value shows a toast and closes
     * the screen.
     */
    private String tag ="";
    private TextView timeText;
    private TextView machineNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_today);
        initView();
    }

    private  void  initView(){
        getSupportActionBar().setTitle("订单详情");
        enableHomeUp();
        api=new PickRequests(this);
        RecyclerView lineRecycler=(RecyclerView) findViewById(R.id.rv_odToday);
        adapter = new TodayOrderDetailAdapter();
        lineRecycler.setLayoutManager(new LinearLayoutManager(this));
        lineRecycler.setAdapter(adapter);
        timeText=(TextView)findViewById(R.id.tv_odToday_time);
        machineNumberText=(TextView)findViewById(R.id.tv_odToday_machineNumber);
        // The TAG extra must be present, since a null value fails on equals before the fallback
        // branch is reached.
        tag = getIntent().getStringExtra("TAG");
        if (tag.equals("Line")){
            // Missing ids default to 0. The time string is passed unchanged to the request and
            // also shown in the header.
            int lineId = getIntent().getIntExtra("LineIdKey",0);
            String time =getIntent().getStringExtra("LineTimeKey");
            loadLineOrder(lineId,time);
            timeText.setText("备货时间 "+time);
        }else  if (tag.equals("Machine")){
            int storeId = getIntent().getIntExtra("StoreIdKey",0);
            loadMachineOrder(storeId);
            // Machine mode has no machine count, so that label is hidden and the time view shows
            // the machine title instead.
            machineNumberText.setVisibility(View.GONE);
        }else {
            showToast("数据错误");
            finish();
        }

    }

    private  void  loadMachineOrder(int  storeId){
        RequestBean request=api.stockDetail(storeId);
        // Only onNext is overridden here, so nothing in this class reacts to a failed request.
        RequestHelper.getInstance().requestObject(OrderDetailTodayActivity.this,request,MachineProductDetailBean.class)
                .subscribe(new LoggingObserver<MachineProductDetailBean>(){
                    @Override
                    public void onNext(MachineProductDetailBean bean) {
                         // The title has the form (code)name, built from the body's vm_code and
                         // node_name.
                         String title="("+bean.getBody().getVm_code()+")"+bean.getBody().getNode_name();
                         timeText.setText(title);
                         adapter.setItems(bean.getBody().getProduct());
                    }
                });
    }


    private    void   loadLineOrder(int  lineOrgId,String  time){
        RequestBean requestLines=api.stockGroupDetail(lineOrgId,time);
        RequestHelper.getInstance().requestObject(OrderDetailTodayActivity.this,requestLines, LineProductDetailBean.class)
                .subscribe(new LoggingObserver<LineProductDetailBean>(){
                    @Override
                    public void onNext(LineProductDetailBean bean) {
                        // The header shows the body's total as the count of machines already
                        // stocked.
                        String machineNumber="已备货机器"+bean.getBody().getTotal()+"台";
                        machineNumberText.setText(machineNumber);
                        adapter.setItems(bean.getBody().getList());
                    }
                });
    }
}
