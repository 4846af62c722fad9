/*
 * Shows one vending machine's sale records for a single day, fetched in pages. onCreate reads the
 * day and machine from the intent and asks for the day's record count. That reply sets the total
 * and fetches the first page, and each page reply appends to logs and advances offset. Scrolling
 * to the end fetches the next page while records remain. Any day change through the date view
 * resets the paging state and starts again with a count. queryDate is the shared marker that lets
 * replies for a day already left be ignored.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ReportApi;
import app.http.MoneyUtils;
import app.log.AppLog;
import app.util.DateHelper;
import app.util.DateUtils;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.report.ReportSaleLogsModel;
import com.melsafen.cn.view.NewDateAddSubtractView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按天展示指定售货机的销售记录
 */

public class SaleLogsActivity extends BaseActivity {

    private ListView listView;
    private SaleLogAdapter adapter;
    private NewDateAddSubtractView2 dateView;
    private TextView totalCountText;
    private TextView  headerText;
    /**
     * The adapter holds this same list object, so clearing or appending here and then calling
     * showList updates the rows.
     */
    private List<ReportSaleLogsModel.Body> logs;

    private String nodeName ="";

    private String vmCode;
    /**
     * The day now shown, in millis; it is compared with each reply's request date and formatted
     * back into the day string for page requests.
     */
    private long queryDate;
    private String date;
    private String line;
    /**
     * True from a page request until its reply is handled, so scroll events do not post the same
     * page twice.
     */
    private boolean loading = false;
    /**
     * Start of the next page; it grows by pageSize after each page reply, whatever number of
     * records came back.
     */
    private int offset = 0;
    private int pageSize = 50;
    private int totalCount;
    private int initialOffset = 0;
    private int dateType = 0;
    private void showList() {

        // Created on the first call; later calls only notify, since the adapter reads the shared
        // list.
        if (adapter == null) {
            adapter = new SaleLogAdapter(logs);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private String shiftDate(String date,int days){
       return DateHelper.offsetDayFromString(date,days);
    }
    /**
     * Total, offset and rows are reset before the count request, so the new day's pages start at
     * offset 0. queryDate changes first so that replies for the old day are dropped.
     */
    private void reloadForDate(String date) {
        queryDate = DateUtils.toMillis(date);
        totalCount = 0;
        offset = 0;
        logs.clear();
        showList();
        dateView.setDate(date);
        requestSaleCount(date, vmCode);


    }

    private void requestSaleCount(String date,String vmCode) {
        progressShowing = true;
        ReportApi api = new ReportApi(this);
        postRequest(0,api.getSaleCount(date,vmCode));
    }

    private void requestSaleLogs(String date,String vmCode,int offset,int size) {

        loading = true;
        progressShowing = true;
        ReportApi api = new ReportApi(this);
        postRequest(0,api.listSaleLogs(date,vmCode,offset,size));

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.logs_lv);
        headerText = (TextView) findViewById(R.id.vm_code_tv);

        headerText.setText("("+vmCode+")"+nodeName);
        dateView = (NewDateAddSubtractView2) findViewById(R.id.date_view);
        dateView.setDate(date).setActionListener(new NewDateAddSubtractView2.DateActionAdapter(dateView) {
            @Override
            public void onNext(String date) {
                // Stepping forward stops at today; stepping back has no limit.
                if(DateHelper.isSameDay(DateHelper.parseDate(date))){
                    SaleLogsActivity.this.showToast("按日截止到今天!");
                    return;
                }
                date = SaleLogsActivity.this.shiftDate(date,1);
                reloadForDate(date);
            }

            @Override
            public void onPrevious(String date) {

                date = SaleLogsActivity.this.shiftDate(date,-1);
                reloadForDate(date);
            }

            @Override
            public void onDateClick(String date) {
                dateView.showDatePicker(date,0);
            }
        }).setChangeListener(new NewDateAddSubtractView2.OnDateChangeListener() {
            @Override
            public void onDateChanged(String date) {

                reloadForDate(date);
            }
        });

        totalCountText = (TextView) findViewById(R.id.total_count);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                AppLog.logDebug("test onScroll");
                AppLog.logDebug("test onScroll " + firstVisibleItem+" "+visibleItemCount+" "+totalItemCount+loading);
                // Loads more only when the last row is visible, no page is pending and fewer rows
                // are held than the count. With a count of 120 and pages of 50, requests go out at
                // offsets 0 (from the count reply), 50 and 100. After the third page 120 rows are
                // held, and scrolling stops fetching.
                if(firstVisibleItem+visibleItemCount>=totalItemCount
                       && !loading && logs.size() < totalCount){
                    String date = DateUtils.formatDate(queryDate);
                    requestSaleLogs(date, vmCode, offset, pageSize);
                }

            }
        });
    }
    @Override
    public void onNetSuccess(RequestBean request, String data) {
        // A response for a day the user has already left is dropped, so it neither adds its
        // records to the day now shown nor moves that day's paging.
        if (DateUtils.toMillis((String) ((Map<?, ?>) request.getBody()).get("date")) != queryDate) {
            return;
        }
        if (request.getUrl().contains("/cli/report/list_sale_logs")) {
            loading = false;
            ReportSaleLogsModel model = GsonUtils.fromJson(data,ReportSaleLogsModel.class);
            if(model.getBody()!=null && model.getBody().size() > 0){
                logs.addAll(model.getBody());
            }
            showList();
            // Offset moves even when the page was empty, so a later scroll asks for the following
            // page rather than repeating this one.
            offset+=pageSize;
        }else if(request.getUrl().contains("/cli/report/get_sale_count")){
            try {
                JSONObject object = new JSONObject(data);
                JSONObject bodyJson = object.getJSONObject("body");
                // optInt gives 0 when count is absent, which leaves the scroll listener nothing to
                // fetch after the first page. A malformed reply keeps the total already held.
                totalCount = bodyJson.optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            totalCountText.setText(totalCount+getString(R.string.sale_records));
            // The first page is requested only after the count arrives, so the total is known
            // before paging starts.
            requestSaleLogs(DateUtils.formatDate(queryDate), vmCode, offset, pageSize);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_report_sale_logs);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        line = intent.getStringExtra("line");

        dateType = intent.getIntExtra("dateTypeId",0);
        vmCode = getIntent().getStringExtra("vm_code");
        nodeName = getIntent().getStringExtra("nodeName");
        logs = new ArrayList<>();
        // A dateType of 1 replaces the passed day with the value of DateHelper.daysAgoDate(-1).
        if(dateType==1){
            date = DateHelper.daysAgoDate(-1);
        }
        queryDate = DateUtils.toMillis(date);
        initViews();
        requestSaleCount(date,vmCode);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class SaleLogAdapter extends BaseAdapter {

        private List<ReportSaleLogsModel.Body> logs;
        public SaleLogAdapter(List<ReportSaleLogsModel.Body> logs){
            this.logs = logs;
        }
        @Override
        public ReportSaleLogsModel.Body getItem(int position) {
            // An empty list yields null instead of indexing, and getView then returns null for
            // that row.
            if(logs !=null && logs.size() > 0){
                return logs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(SaleLogsActivity.this,R.layout.layout_report_sale_log_item,null);
            }
            TextView timeText = (TextView) convertView.findViewById(R.id.time);
            TextView productNameText = (TextView) convertView.findViewById(R.id.product_name);
            TextView payTypeText = (TextView) convertView.findViewById(R.id.pay_type);
            TextView priceText = (TextView) convertView.findViewById(R.id.price);
            ReportSaleLogsModel.Body log = getItem(position);
            if(log==null){
                return null;
            }
            // The time column shows the first five characters after the first space: a ts whose
            // second part is 13:45:10 shows 13:45. With no space, the time text is not set.
            String[] times = log.getTs().split(" ");
            if(times.length>1){
                timeText.setText(times[1].substring(0,5));
            }
            productNameText.setText(log.getProductName());
            payTypeText.setText(log.getVendType());

            // Any exception from the conversion leaves the price text empty.
            try {
                priceText.setText( MoneyUtils.fenToYuan(log.retailPrice).toString());
            } catch (Exception e) {
                priceText.setText("");
            }
            return convertView;
        }
    }
}
