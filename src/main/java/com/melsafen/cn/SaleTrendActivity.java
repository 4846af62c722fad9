/*
 * Lists a 30-day sales trend requested for a given day and one organisation; tapping a day opens
 * ReportHistoryActivity. onCreate first shows any trend cached for the orgId, then requests fresh
 * data. The reply replaces the list and overwrites the cache, so the next visit opens on the
 * latest result. The cache is a MapStore per orgId holding a single entry.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ReportApi;
import app.http.store.MapStore;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.report.ReportTrendModel;

import java.util.List;

/**
 * 指定日期的30天销售趋势
 */
public class SaleTrendActivity extends BaseActivity {

    private ListView listView;
    private TrendAdapter adapter;
    private TextView lineText;
    private TextView dateText;

    private String line;

    private int orgId;

    private void cacheTrend(ReportTrendModel body,int orgId){
        // The store name joins a fixed prefix with the orgId, so orgId 7 uses report_sale_trend7
        // and organisations never share cached trends. trend_key is the one entry inside.
        MapStore<String, ReportTrendModel> store = new MapStore<String, ReportTrendModel>(this,"report_sale_trend"+orgId);
        store.put("trend_key", body);
    }

    private void requestTrend(String date,int days,int orgId) {

        ReportApi api = new ReportApi(this);
        postRequest(0,api.getTrendByDate(date,days,orgId));
    }

    private ReportTrendModel loadCachedTrend(String key,int orgId){
        MapStore<String, ReportTrendModel> store = new  MapStore<String, ReportTrendModel>(this,"report_sale_trend"+orgId);
        return store.get(key);
    }
    private void showTrend(ReportTrendModel model) {

        // A null model leaves the current list unchanged.
        if(model==null){
            return;
        }
        // A fresh adapter is set on each call rather than updating the old one, so the cached list
        // is fully replaced by the reply.
        adapter = new TrendAdapter(model.getBody());
        listView.setAdapter(adapter);

    }

    private void initViews(String date) {
        listView = (ListView) findViewById(R.id.trend_lv);
        View view = View.inflate(this,R.layout.layout_report_sale_trend_header,null);
        lineText = (TextView) view.findViewById(R.id.line_tv);
        dateText = (TextView) view.findViewById(R.id.date_tv);
        // The header is not selectable and takes list position 0, so adapter rows start at
        // position 1.
        listView.addHeaderView(view, null, false);
        dateText.setText(date);
        lineText.setText(line);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position minus one maps back to the adapter: tapping position 3 opens the day of
                // adapter item 2. The org id is passed on under the org_id key, not the orgId key
                // this screen reads.
                if(position!=0){
                    Intent intent = new Intent(SaleTrendActivity.this,ReportHistoryActivity.class);
                    intent.putExtra("date",adapter.getItem(position-1).getDay());
                    intent.putExtra("org_id",orgId);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onNetSuccess(RequestBean request, String data) {
        // Every reply is parsed as a trend, since this screen posts only the trend request.
        ReportTrendModel model = GsonUtils.fromJson(data,ReportTrendModel.class);
        showTrend(model);
        cacheTrend(model,orgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_report_sale_trend);
        String date = getIntent().getStringExtra("date");
        line = getIntent().getStringExtra("line");
        orgId = getIntent().getIntExtra("orgId",0);
        initViews(date);
        // The cached trend is shown before the request goes out, so the screen has content while
        // waiting.
        ReportTrendModel models = loadCachedTrend("trend_key",orgId);
        showTrend(models);
        requestTrend(date,30,orgId);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class TrendAdapter extends BaseAdapter {

        private List<ReportTrendModel.Body> items;
        public TrendAdapter(List<ReportTrendModel.Body> items){
            this.items = items;
        }
        @Override
        public ReportTrendModel.Body getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(SaleTrendActivity.this,R.layout.layout_report_sale_trend_item,null);
            }
            // Rows alternate background by adapter position, counted without the header: even rows
            // take the f6f6f6 colour and odd rows white.
            if(position%2==0){
                convertView.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
            }else{
                convertView.setBackgroundColor(getResources().getColor(R.color.color_white_normal));
            }
            ReportTrendModel.Body model = getItem(position);
            TextView dateText = (TextView) convertView.findViewById(R.id.trend_date);
            TextView moneyText = (TextView) convertView.findViewById(R.id.trend_amount);
            TextView logCountText = (TextView) convertView.findViewById(R.id.trend_sale_count);
            dateText.setText(model.getDay());
            moneyText.setText(String.valueOf(model.getMoney()));
            logCountText.setText(String.valueOf(model.getCount()));
            return convertView;
        }
    }
}
