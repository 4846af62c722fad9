/*
 * Lists the stock orders of the currently selected line, shows how many machines were stocked in
 * the current month, and lets rows expand into their machines. The line id is read once from
 * LineManager when the screen starts. loadOrderLines fetches the order rows, and expandLine
 * fetches one row's machines and inserts them directly below it. Tapping a line or machine row
 * opens OrderDetailActivity with a TAG extra naming the mode, plus the matching id or time extras.
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vending.adapter.OrderLineAdapter;
import app.api.PickRequests;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.OrderLineBean;
import com.melsafen.cn.datamodel.daily.OrderLineListBean;
import com.melsafen.cn.datamodel.daily.OrderMachineBean;
import com.melsafen.cn.datamodel.daily.OrderMachineListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderHistoryActivity extends BaseActivity {
    OrderLineAdapter adapter;
    private PickRequests api;
    /**
     * Taken from LineManager's selected line. It stays -1 when nothing was picked, because the
     * placeholder line carries that id.
     */
    private int lineOrgId=-1;
    /**
     * Pattern that created_at strings must follow for isInCurrentMonth to parse them.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private TextView stockNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        initView();
    }

    private void initView(){
        getSupportActionBar().setTitle("历史订单");
        enableHomeUp();

        api=new PickRequests(this);
        // Read only once here, so picking another line later does not affect this screen until it
        // is recreated.
        lineOrgId=LineManager.getInstance().getSelectedLine().getLineOrgId();
        stockNumberText =(TextView)findViewById(R.id.tv_orderHistory_stockNumber);
        RecyclerView lineRecycler=(RecyclerView) findViewById(R.id.rv_orderHistory);
        lineRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter= new OrderLineAdapter();
        lineRecycler.setAdapter(adapter);
        adapter.setListener(new OrderLineAdapter.OrderLineActionListener() {
            @Override
            public void onLineClick(OrderLineBean line) {
                Intent intent = new Intent();
                intent.setClass(OrderHistoryActivity.this, OrderDetailActivity.class);
                intent.putExtra("TAG", "Line");
                intent.putExtra("LineIdKey", lineOrgId);
                // The row's created_at is passed as the stocking time that identifies this order
                // within the line.
                intent.putExtra("LineTimeKey", line.getCreated_at());
                startActivity(intent);
            }

            @Override
            public void onLineLongClick(OrderLineBean line) {

            }

            @Override
            public void onLineExpand(OrderLineBean line, int position) {
                // Machines go directly after the tapped row, hence position + 1.
                expandLine(line,position+1);

            }

            @Override
            public void onMachineClick(OrderMachineBean machine) {
                Intent intent = new Intent();
                intent.setClass(OrderHistoryActivity.this, OrderDetailActivity.class);
                intent.putExtra("TAG", "Machine");
                intent.putExtra("StoreIdKey", machine.getId());
                startActivity(intent);
            }

            @Override
            public void onMachineLongClick(OrderMachineBean machine) {

            }
        });
        loadOrderLines();
    }


    /**
     * The year and month fields are compared, so only the current month of the current year
     * matches. Parse errors are printed and give false.
     */
    private boolean   isInCurrentMonth(String  date){
        try {
            Calendar calNow = Calendar.getInstance();
            int nowMonth = calNow.get(Calendar.MONTH);
            int nowYear = calNow.get(Calendar.YEAR);
            // A null or unparseable date throws here, lands in the catch and counts as outside the
            // month.
            Date dateI = dateFormat.parse(date);
            Calendar calI = Calendar.getInstance();
            calI.setTime(dateI);
            int monthI = calI.get(Calendar.MONTH);
            return nowMonth==monthI && nowYear==calI.get(Calendar.YEAR);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    private void loadOrderLines() {
        // The line id is sent as a string here, while expandLine passes the int.
        RequestBean requestLines=api.stockGroup(String.valueOf(lineOrgId));
        RequestHelper.getInstance().requestObject(OrderHistoryActivity.this,requestLines, OrderLineListBean.class)
                .subscribe(new LoggingObserver<OrderLineListBean>(){
                    @Override
                    public void onNext(OrderLineListBean bean) {
                        int  number=0;
                        // Only rows created in the current month add to the count; the list below
                        // still shows every row.
                        for (OrderLineBean line:bean.getBody()){
                            if(isInCurrentMonth(line.getCreated_at())){
                                String  machineNumber=line.getTotal();
                                // Each total is parsed as an int; for example, current-month
                                // totals "3" and "5" display 8.
                                number=number+Integer.valueOf(machineNumber).intValue();
                            }
                        }
                        stockNumberText.setText(String.valueOf(number));
                        adapter.setItems(bean.getBody());
                    }
                });
    }

    private void  expandLine(OrderLineBean line,int  position){
        // Machines for one order are fetched by the line id plus that order's created_at.
        RequestBean requestLines=api.stockGroupTime(lineOrgId,line.getCreated_at());
        RequestHelper.getInstance().requestObject(OrderHistoryActivity.this,requestLines, OrderMachineListBean.class)
                .subscribe(new LoggingObserver<OrderMachineListBean>(){
                    @Override
                    public void onNext(OrderMachineListBean bean) {
                        // The fetched machines are stored on the line, and the line is flagged
                        // extended, before the rows are inserted.
                        line.setStock(bean.getBody());
                        line.setExtend(true);
                        // For example, a line at position 2 with three machines puts them at
                        // positions 3, 4 and 5 and shifts later rows down. notifyDataSetChanged
                        // then redraws the whole list.
                        adapter.getItems().addAll(position,line.getStock());
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
