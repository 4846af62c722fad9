/*
 * Shows one day's sales records for one machine code as a paged list. On create and on each date
 * change, the day's record count is requested first. The count response sets totalCount, writes it
 * into the header and requests the first page. Later pages are requested by the scroll listener
 * once the list end is visible, fewer items than the count are loaded and no page is in flight.
 * reload, requestPage and onRequestSuccess share loading, offset and stalePages: reload clears the
 * list and resets paging, and a page still in flight for the previous day is counted as stale and
 * dropped when it arrives.
 */
package com.melsafen.cn.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.json.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.request.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import app.util.DateUtils;
import com.melsafen.cn.datamodel.report.ReportSaleLogsModel;
import com.melsafen.cn.datamodel.report.ReportSaleLogsModel.Body;
import com.melsafen.cn.report.view.NewDateAddSubtractView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售记录列表
 *
 */
public class SaleLogsActivity extends BaseActivity {
    private NewDateAddSubtractView dateView;
    private SaleLogAdapter adapter;
    private TextView headerVmText;
    private TextView countText;
    private String vmCode;
    /**
     * Record count of the shown day, set from the count response; further pages are requested only
     * while items.size() is below it.
     */
    private int totalCount;
    private ListView listView;
    /**
     * The same list object is handed to the adapter, so clearing or filling it here changes what
     * the list shows after notifyDataSetChanged.
     */
    private List<Body> items;
    /**
     * Shown day in milliseconds; shiftDate moves it, the date picker sets it, and every page
     * request formats it back to a day string.
     */
    private long dateMillis;

    /**
     * True from requestPage until the page response is handled or reload discards it; this keeps
     * the scroll listener from sending the same page twice.
     */
    private boolean loading = false;
    /**
     * Number of page responses still expected for a day that is no longer shown. They are
     * dropped on arrival.
     */
    private int stalePages = 0;
    /**
     * Start position of the next page; it grows by pageSize after each accepted page and returns
     * to 0 on reload, e.g. after two pages of 50 the next request starts at 100.
     */
    private int offset = 0;
    private int pageSize = 50;

    /**
     * 偏移
     *
     * @param offset 0 加一天，1 减一天
     * @return String
     */
    private String shiftDate(int offset) {
        // 0 moves forward one day and 1 moves back; any other value leaves the date as is and just
        // formats it. 86400 * 1000 is 86,400,000 ms, which still fits in an int.
        if (offset == 0) {
            dateMillis += (86400 * 1000);
        } else if (offset == 1) {
            dateMillis -= (86400 * 1000);
        }
        return DateUtils.formatDate(dateMillis);
    }

    /**
     * 重载
     *
     * @param dateStr 时间
     */
    private void reload(String dateStr) {
        // The count response starts the first page from offset, which the lines below reset to 0
        // together with the list and the count.
        requestSales(dateStr, vmCode);
        dateView.setDate(dateStr);
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        totalCount = 0;
        offset = 0;
        // A page still loading belongs to the previous day, so it is counted as stale for
        // onRequestSuccess to drop, and loading is cleared so the new day's first page can be
        // requested.
        if (loading) {
            stalePages++;
            loading = false;
        }
    }

    /**
     * 请求销售记录总数
     *
     * @param date   日期
     * @param vmCode 机器代码
     */
    private void requestSales(String date, String vmCode) {
        // Handled in the get_sale_count branch of onRequestSuccess, which then requests the first
        // page.
        sendRequest(0, new ChannelCountRequest(this).getSaleCount(date, vmCode));
    }

    /**
     * 分页请求销售记录
     *
     * @param date     日期
     * @param vmCode   机器代码
     * @param offset   起始位置
     * @param pageSize 每页条数
     */
    private void requestPage(String date, String vmCode, int offset, int pageSize) {
        // Set before sending so that scroll events arriving while the request runs do not trigger
        // a second request.
        loading = true;
        sendRequest(0, new ChannelCountRequest(this).listSaleLogs(date, vmCode, offset, pageSize));
    }

    /**
     * 初始化视图
     */
    private void initViews(String curDate) {
        listView = (ListView) findViewById(R.id.report_sale_logs_list);
        View header = View.inflate(this, R.layout.report_sale_logs_header, null);
        headerVmText = (TextView) header.findViewById(R.id.report_sale_logs_header_vm);
        headerVmText.setText(vmCode);
        dateView = (NewDateAddSubtractView) header.findViewById(R.id.new_date_view_common);
        dateView.setDate(curDate);
        dateView.setListener(new NewDateAddSubtractView.DateClickHandler(dateView) {
            @Override
            public void onNextDay(String date) {
                // shiftDate updates dateMillis before reload, so the later page requests use the
                // new day.
                reload(shiftDate(0));
            }

            @Override
            public void onDateClick(String s) {
                super.onDateClick(s);
            }

            @Override
            public void onPreviousDay(String date) {
                reload(shiftDate(1));
            }
        });
        dateView.setDateSelectListener(new NewDateAddSubtractView.DateSelectListener() {
            @Override
            public void onDateSet(String date) {
                // The picked day is stored in dateMillis so that later day shifts and page
                // requests start from it.
                dateMillis = DateUtils.toMillis(date);
                reload(date);
            }
        });

        countText = (TextView) header.findViewById(R.id.report_sale_logs_header_count);
        // The header holding the machine code, date control and count scrolls with the list; the
        // adapter itself is only set when the first page arrives.
        listView.addHeaderView(header);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the row total, which includes the
                // header. With totalCount 120, 50 items loaded and loading false, a page at offset
                // 50 is requested; with a count of 0 nothing is requested.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !loading && items.size() < totalCount) {
                    String curDayStr = DateUtils.formatDate(dateMillis);
                    requestPage(curDayStr, vmCode, offset, pageSize);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.report_sale_logs);
        String curDayStr = getIntent().getStringExtra("date");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The "date" extra is parsed as yyyy-MM-dd; on a parse failure the error is only
            // printed and dateMillis keeps its value of 0.
            dateMillis = sdf.parse(curDayStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        items = new ArrayList();
        vmCode = getIntent().getStringExtra("vm_code");
        initViews(curDayStr);
        // Starts the count request whose response loads the first page.
        requestSales(curDayStr, vmCode);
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
        // Both request kinds are sent with id 0, so responses are told apart by URL substring.
        if (requestBean.getUrl().contains("/cli/report/list_sale_logs")) {
            // A page for a day that is no longer shown; loading is not touched because reload
            // already cleared it.
            if (stalePages > 0) {
                stalePages--;
                return;
            }
            loading = false;
            ReportSaleLogsModel model = GsonHelper.fromJson(jsonResult, ReportSaleLogsModel.class);
            if ((model.getBody() != null) && (model.getBody().size() > 0)) {
                items.addAll(model.getBody());
            }
            // The adapter is created on the first page and wraps the shared items list; later
            // pages only notify it.
            if (adapter == null) {
                adapter = new SaleLogAdapter(items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // offset grows by pageSize whatever number of rows actually arrived.
            offset += pageSize;
        } else if (requestBean.getUrl().contains("/cli/report/get_sale_count")) {
            try {
                JSONObject parent = new JSONObject(jsonResult);
                JSONObject body = parent.getJSONObject("body");
                // optInt gives 0 when count is missing; on a parse error totalCount keeps its
                // previous value.
                totalCount = body.optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            countText.setText(totalCount + getString(R.string.tiao));
            String curDayStr = DateUtils.formatDate(dateMillis);
            requestPage(curDayStr, vmCode, offset, pageSize);
        }
    }

    private class SaleLogAdapter extends BaseAdapter {
        private List<Body> items;

        public SaleLogAdapter(List<Body> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SaleLogsActivity.this, R.layout.report_sale_logs_item, null);
            }

            TextView time = (TextView) convertView.findViewById(R.id.report_sale_logs_item_time);
            TextView name = (TextView) convertView.findViewById(R.id.report_sale_logs_item_name);
            TextView vendType = (TextView) convertView.findViewById(R.id.report_sale_logs_item_type);

            Body item = getItem(position);

            // The timestamp is split at spaces and the first five characters of the second part
            // are shown, e.g. a time part of 08:15:30 shows 08:15. Without a space the time text
            // is not set.
            String[] logItem = item.getTs().split(" ");
            if (logItem.length > 1) {
                time.setText(logItem[1].substring(0, 5));
            }
            name.setText(item.getProductName());
            vendType.setText(item.getVendType());

            return convertView;
        }
    }
}
