/*
 * Shows a list of daily sales money and counts for the trend type 30 and one org id. On create,
 * any cached trend for that org id is shown at once, and then a fresh trend is requested. Each
 * response replaces the list and is written back to the cache. Tapping a row opens
 * ReportHistoryActivity for that row's day.
 */
package com.melsafen.cn.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.cache.netcache.NetCache;
import com.melsafen.cn.core.json.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.request.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.report.ReportTrendModel;

import java.util.List;

/**
 * 最后30天销售额趋势
 *
 */
public class SaleTrendActivity extends BaseActivity {
    /**
     * The cache name is combined with the org id, so each org has its own store; TREND_KEY is the
     * entry inside it.
     */
    private static final String CACHE_KEY = "report_sale_trend";
    private static final String TREND_KEY = "trend_key";
    /**
     * Type value sent with the trend request.
     */
    private static final int TREND_TYPE_LATEST_30_DAYS = 30;

    private SaleTrendAdapter adapter;
    private ListView listView;
    private String line;
    private TextView headerLineText;
    /**
     * From the "orgId" extra, 0 when absent; it selects the cache and is passed on as "org_id"
     * when a row is opened.
     */
    private int orgId;
    private TextView headerDateText;

    /**
     * 保存缓存
     *
     * @param model 模型
     * @param orgId 单位编号
     */
    private void saveCache(ReportTrendModel model, int orgId) {
        // A NetCache is built on each call; saving and loading meet because both use the same name
        // and key.
        NetCache<ReportTrendModel> cache = new NetCache(this, CACHE_KEY + orgId);
        cache.put(TREND_KEY, model);
    }

    /**
     * 请求趋势
     *
     * @param date  日期
     * @param type  类型
     * @param orgId 单位编号
     */
    private void requestTrend(String date, int type, int orgId) {
        sendRequest(0, new ChannelCountRequest(this).getSaleTrend(date, type, orgId));
    }

    /**
     * 读取缓存
     *
     * @param key   key
     * @param orgId 单位编号
     * @return ReportTrendModel
     */
    private ReportTrendModel loadCache(String key, int orgId) {
        NetCache<ReportTrendModel> cache = new NetCache(this, CACHE_KEY + orgId);
        return cache.get(key);
    }

    /**
     * 显示趋势
     *
     * @param model 模型
     */
    private void showTrend(ReportTrendModel model) {
        // null when nothing is cached yet; the list then stays as it was.
        if (model == null) {
            return;
        }
        // A new adapter is set each time, so a fresh response fully replaces rows shown from the
        // cache.
        adapter = new SaleTrendAdapter(model.getBody());
        listView.setAdapter(adapter);
    }

    /**
     * 初始化视图
     */
    private void initViews(String dateStr) {
        listView = (ListView) findViewById(R.id.report_sale_trend_list);
        View header = View.inflate(this, R.layout.report_trend_header, null);

        headerLineText = (TextView) header.findViewById(R.id.report_trend_header_line);
        headerDateText = (TextView) header.findViewById(R.id.report_trend_header_date);
        // The header is added as not selectable and occupies list position 0, which shifts every
        // data row by one.
        listView.addHeaderView(header, null, false);
        headerDateText.setText(dateStr);
        headerLineText.setText(line);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header; a tap on position 3 opens the day of item index 2.
                if (position != 0) {
                    Intent intent = new Intent(SaleTrendActivity.this, ReportHistoryActivity.class);
                    intent.putExtra("date", adapter.getItem(position - 1).getDay());
                    intent.putExtra("org_id", orgId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.report_trend);

        String dateStr = getIntent().getStringExtra("date");
        line = getIntent().getStringExtra("line");
        orgId = getIntent().getIntExtra("orgId", 0);
        initViews(dateStr);
        // The cached trend is shown before the network request so the screen is filled while the
        // request runs.
        showTrend(loadCache(TREND_KEY, orgId));
        requestTrend(dateStr, TREND_TYPE_LATEST_30_DAYS, orgId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestSuccess(RequestBean requestBean, String jsonResult) {
        // The response is parsed as a trend without checking its URL.
        ReportTrendModel model = GsonHelper.fromJson(jsonResult, ReportTrendModel.class);
        showTrend(model);
        // Stored after display, so the next open for this org id starts from this result.
        saveCache(model, orgId);
    }

    private class SaleTrendAdapter extends BaseAdapter {
        private List<ReportTrendModel.Body> items;

        public SaleTrendAdapter(List<ReportTrendModel.Body> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SaleTrendActivity.this, R.layout.report_trend_item, null);
            }
            // Rows alternate backgrounds by position: even rows white, odd rows color_i.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.color_i));
            }

            ReportTrendModel.Body item = getItem(position);

            TextView date = (TextView) convertView.findViewById(R.id.report_trend_item_date);
            TextView sale = (TextView) convertView.findViewById(R.id.report_trend_item_sale);
            TextView count = (TextView) convertView.findViewById(R.id.report_trend_item_count);

            date.setText(item.getDay());
            sale.setText(String.valueOf(item.getMoney()));
            count.setText(String.valueOf(item.getCount()));

            return convertView;
        }
    }
}
