/*
 * Shows one month of goods-flow log entries and their totals for the selected line. onCreate
 * starts line loading, and the first line it receives sets lineId, saves it through
 * UserSessionPrefs and loads the current month. Each log list response is filtered, sorted and
 * shown in handleNetSuccess, which then requests the report, so the totals always follow the list.
 * Two mutually exclusive check layouts and a month picker in the menu change the filter or the
 * range and then reload.
 */
package com.melsafen.cn.stockmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.CheckableRelativeLayout;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.stockmanage.ProLogListModel;
import com.melsafen.cn.datamodel.stockmanage.ProLogModel;
import com.melsafen.cn.datamodel.stockmanage.ReportModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.dialog.TimePickerHelper;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;
import app.widget2.DividerItemDecoration;
import app.widget2.StickyHeaderDecoration;
import stockproduct.ProLogAdapter;
import presenter.LogPresenter;
import presenter.VmPickerLauncher;

public class GoodsManageActivity extends BaseActivity implements View.OnClickListener, ProLogAdapter.OnItemClickListener {

    private RecyclerView proLogList;
    private TextView stockDetailText, returnDetailText;
    private TextView stockCountText, returnCountText;
    private UserSessionPrefs lineHelper;
    /**
     * Entries currently shown; each log list response replaces them, and they are handed to both
     * the adapter and the sticky header decoration.
     */
    private List<ProLogModel> proLogs;
    /**
     * Line used for every list and report request; it is 0 until a line arrives from lineView.
     */
    private int lineId;
    private ProLogAdapter proLogAdapter;
    /**
     * Range bounds built by loadMonth; they stay null until loadMonth has run.
     */
    private String startDate, endDate;
    private NewLineView2 lineView;
    private CheckableRelativeLayout stockCheckLayout, returnCheckLayout;
    private RelativeLayout stockLayout, returnLayout;
    private StickyHeaderDecoration decoration;
    private TextView editDateText;
    private LogPresenter presenter;
    private Calendar calendar;
    private final String tag = "GoodsManageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);
        enableHomeUp();
        presenter = new LogPresenter(this);
        lineHelper = new UserSessionPrefs(this);
        initViews();
        // Both filters start unchecked, so the first response keeps every entry and requests
        // report type 2.
        stockCheckLayout.setChecked(false);
        returnCheckLayout.setChecked(false);
        calendar = Calendar.getInstance();
        // The calendar is assigned before this call because onCreateOptionsMenu formats it into
        // the date label.
        invalidateOptionsMenu();
        bindClickListeners();
        // Adopts the first line, persists its id and name through UserSessionPrefs, and loads the
        // month that contains today. ReturnStockActivity reads the current line id from the same
        // prefs when it submits.
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line lineModel) {
                String name = lineModel.getLineName();
                lineId = lineModel.getLineId();
                lineView.setLineName(name);
                lineHelper.setCurrentLineId(lineId);
                lineHelper.setCurrentLineName(name);
                loadMonth(Calendar.getInstance(), lineId);
            }
        });

        // A picked line keeps the current date range and only reloads the log list, which in turn
        // reloads the report.
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int lineId, String lineName) {
                GoodsManageActivity.this.lineId = lineId;
                lineHelper.setCurrentLineId(lineId);
                lineHelper.setCurrentLineName(lineName);
                loadLogList(lineId);
            }
        });
        // Starts line loading, which drives the first log request through onFirstLine.
        lineView.loadLines(false);
    }

    private void initViews() {
        findViewById(R.id.appBarLayout).setElevation(0);
        lineView = findViewById(R.id.tv_lines);
        proLogList = findViewById(R.id.rv_pro_log_list);
        proLogList.setLayoutManager(new LinearLayoutManager(this));
        proLogList.addItemDecoration(new DividerItemDecoration(this, 1, DateUtils.dpToPx(this, 60.0F)));
        stockDetailText = findViewById(R.id.tv_stock_detail);
        stockCountText = findViewById(R.id.tv_stock_detail_zhang);
        returnDetailText = findViewById(R.id.tv_return_detail);
        returnCountText = findViewById(R.id.tv_return_detail_zhang);
        stockLayout = findViewById(R.id.rl_stock);
        returnLayout = findViewById(R.id.rl_retrun);
        stockCheckLayout = findViewById(R.id.rel_stock);
        returnCheckLayout = findViewById(R.id.rel_stock_return);
    }

    private void bindClickListeners() {
        stockLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        stockCheckLayout.setOnClickListener(this);
        returnCheckLayout.setOnClickListener(this);
    }

    /**
     * Builds a one-month range from any day: day 15 of month M gives day 1 of M as the start and
     * day 1 of M+1 as the end. In a year's last month, Calendar.add rolls the end into the next
     * year. Working on a clone leaves the caller's calendar untouched.
     */
    private void loadMonth(Calendar calendar, int lineId) {
        Calendar calendarClone = (Calendar) calendar.clone();
        calendarClone.set(Calendar.DAY_OF_MONTH, 1);
        startDate = DateUtils.formatDate(calendarClone.getTime());
        calendarClone.add(Calendar.MONTH, 1);
        endDate = DateUtils.formatDate(calendarClone.getTime());
        loadLogList(lineId);
    }

    private void loadLogList(int lineId) {
        // Marks progress before the request; handleNetSuccess and handleNetError end it.
        progressShowing = true;
        presenter.requestLogList(lineId, startDate, endDate);
    }

    private void refreshList() {
        // The old sticky header decoration is removed first; otherwise each refresh would add
        // another one and the headers would be drawn repeatedly. The new one is built from the
        // current entries.
        if (decoration != null) {
            proLogList.removeItemDecoration(decoration);
            decoration = null;
        }
        decoration = new StickyHeaderDecoration(this, 30, 16, proLogs);
        proLogList.addItemDecoration(decoration);
        // The adapter and its click listener are created once; later responses only swap its
        // items.
        if (proLogAdapter == null) {
            proLogAdapter = new ProLogAdapter(this, proLogs);
            proLogList.setAdapter(proLogAdapter);
            proLogAdapter.setOnItemClickListener(this);
        } else {
            proLogAdapter.setItems(proLogs);
        }
    }

    private void showDatePicker() {
        TimePickerHelper timePickerHelper = TimePickerHelper.create();
        // The picker starts at the shared calendar. A selection moves the calendar, updates the
        // menu label and reloads the whole month for the current line.
        timePickerHelper.showBirthDatePicker(this,
                calendar, new TimePickerHelper.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(Date date, String selectTime) {
                        calendar.setTime(date);
                        editDateText.setText(selectTime);
                        loadMonth(calendar, lineId);
                    }
                });
    }

    @Override
    protected void handleNetError(int requestCode, RequestBean requestBean, String result) {
        // A failure only ends the progress state; the list and totals keep their previous
        // contents.
        releaseProgress();
    }

    private void startActivityOf(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    protected void handleNetSuccess(int requestCode, RequestBean requestBean, String result) {
        // Responses are told apart by a URL substring: the report request and the log list request
        // are both answered here.
        if (requestBean.getUrl().contains("/cli/good_flow/get_report")) {
            ReportModel reportModel = GsonUtils.fromJson(result, ReportModel.class);
            ReportModel.Body body = reportModel.getBody();
            showReport(body);
            dismissProgress();
        } else if (requestBean.getUrl().contains("/cli/good_flow/log_list")) {
            ProLogListModel proLogList = GsonUtils.fromJson(result, ProLogListModel.class);
            proLogs = proLogList.getBody();
            // Either filter keeps only entries with status 3. Both filters apply the same status
            // test; which one is checked only changes the report type requested below.
            if (stockCheckLayout.isChecked() || returnCheckLayout.isChecked()) {
                List<ProLogModel> successLogs = new ArrayList<>();
                for (int i = 0; i < proLogs.size(); ++i) {
                    if (proLogs.get(i).getStatus() == 3) {
                        successLogs.add(proLogs.get(i));
                    }
                }
                proLogs.clear();
                proLogs.addAll(successLogs);
            }
            // Orders entries in the reverse of DateUtils.compareDates, comparing each entry's date
            // string after DateUtils parses it.
            Collections.sort(proLogs, new Comparator<ProLogModel>() {
                @Override
                public int compare(ProLogModel o1, ProLogModel o2) {
                    Date date1 = DateUtils.parseDate(o1.getDate());
                    Date date2 = DateUtils.parseDate(o2.getDate());
                    return -DateUtils.compareDates(date1, date2);
                }
            });

            refreshList();
            // The report type follows the filter: 0 for the stock filter, 1 for the return filter,
            // and 2 when neither is checked. Its response is handled in the first branch above.
            if (stockCheckLayout.isChecked()) {
                loadReport(0);
            } else if (returnCheckLayout.isChecked()) {
                loadReport(1);
            } else {
                loadReport(2);
            }
            dismissProgress();
        }
    }

    private void loadReport(int type) {
        presenter.requestReport(lineId, startDate, endDate, type);
    }

    private void showReport(ReportModel.Body reportBody) {
        // Counts are set as plain numbers, while the detail lines format the product counts
        // through the stock_detail string for both stock and return.
        stockCountText.setText(String.valueOf(reportBody.getStockNum()));
        stockDetailText.setText(getString(R.string.stock_detail, reportBody.getStockProductNum()));
        returnCountText.setText(String.valueOf(reportBody.getReturnX()));
        returnDetailText.setText(getString(R.string.stock_detail, reportBody.getReturnProductNum()));
    }

    @Override
    public void onItemClick(ProLogModel prolog) {
        Intent intent = new Intent();
        // Type 0 opens the stock detail screen and any other type opens the return detail screen;
        // both receive the entry's sn.
        if (prolog.getType() == 0) {
            intent.setClass(this, SubSuccDetailActivity.class);
        } else {
            intent.setClass(this, SubSuccDetailReturnActivity.class);
        }
        intent.putExtra("sn", prolog.getSn());
        startActivity(intent);
    }

    private void toggleFilter(int layoutId) {
        // The filters are exclusive: the other one is cleared before this one toggles. A second
        // tap on the same layout therefore turns it off and leaves both clear. Each change reloads
        // the list and, through it, the report.
        if (layoutId == R.id.rel_stock) {
            returnCheckLayout.setChecked(false);
            stockCheckLayout.toggle();
            loadLogList(lineId);

        } else if (layoutId == R.id.rel_stock_return) {
            stockCheckLayout.setChecked(false);
            returnCheckLayout.toggle();
            loadLogList(lineId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The stock layout opens StockActivity without extras. The return layout opens the machine
        // picker with source tag from_return_stock, multiple selection on, a max count of 1, and
        // show-all and closeable set.
        if (id == R.id.rl_stock) {
            startActivityOf(StockActivity.class);
        } else if (id == R.id.rl_retrun) {
            VmPickerLauncher.getInstance()
                    .from("from_return_stock")
                    .setMultiple(true)
                    .setMaxCount(1)
                    .setShowAll(true)
                    .setCloseable(true)
                    .launch(this);
        } else if (id == R.id.rel_stock) {
            toggleFilter(R.id.rel_stock);
        } else if (id == R.id.rel_stock_return) {
            toggleFilter(R.id.rel_stock_return);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goods_manage, menu);
        final MenuItem item = menu.findItem(R.id.action_edit_date);
        // A menu item with an action view does not reach onOptionsItemSelected on its own, so
        // clicks on the view are forwarded there to open the date picker.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        editDateText = item.getActionView().findViewById(R.id.txt_edit_date);
        editDateText.setText(DateUtils.formatYearMonth(calendar.getTime()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_date) {
            showDatePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
