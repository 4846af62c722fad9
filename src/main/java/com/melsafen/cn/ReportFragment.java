/*
 * Shows one day's sales and operations report for a selected line, including totals, operation
 * metrics, receivables, a money trend chart and channel-adjustment figures. onCreateView reads the
 * arguments, derives queryDate as the report date plus one day, wires the views, and lets the line
 * picker choose a line. Each line callback and each swipe-refresh calls loadReport, which posts
 * request 0. When it succeeds, onSuccessMessage parses the JSON into ReportModel, and bindReport
 * fills the views and calls showTrendChart. The click handlers later pass the shared fields date,
 * queryDate, orgId, lineName and adjustChannel to detail screens.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ReportApi;
import app.net.BaseFragment;
import app.http.store.UserSessionPrefs;
import app.maintain.RepairConstants;
import app.util.DateUtils;

import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ReportModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.report.ChannelAdjustCountActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class ReportFragment extends BaseFragment implements View.OnClickListener {

    private TextView todayMoneyText;
    private TextView monthMoneyText;
    private TextView yesterdayMoneyText;
    private TextView yesterdayCountText;
    private TextView yesterdayOlMoneyText;
    private TextView yesterdayOlCountText;
    private TextView scoreText;
    private TextView undoVmsText;
    private TextView doneVmsText;
    private TextView avgIncomeText;
    private TextView reportRateText;
    private TextView replNumText;
    private LinearLayout reportUploadLayout;

    private LineChartView lineChartView;

    private TextView receivablesMoneyText;
    private TextView receivablesCountText;
    private RelativeLayout receivablesLayout;

    /**
     * The report day as yyyy-MM-dd, which defaults to yesterday when no argument is given;
     * queryDate, one day later, is what gets sent to the server.
     */
    private String date;
    private String queryDate;
    /**
     * Starts from the "org_id" argument and is replaced whenever the line picker reports a first
     * or selected line.
     */
    private int orgId;
    private String lineName;

    private boolean mainReport = true;
    private SwipeRefreshLayout refreshLayout;


    /**
     * The result does not come back here; it arrives in onSuccessMessage or onErrorMessage, which
     * both hide the loading indicator and stop the refresh spinner.
     */
    private void loadReport(String date, int orgId) {
        showLoading();
        ReportApi api = new ReportApi(requireActivity());
        postRequestDefault(0, api.getOperationSummaryByVms(date, orgId));
    }
    private LinearLayout channelAdjustLayout;
    private TextView channelAdjustCountText;
    private TextView channelAdjustImproveText;
    /**
     * Sorts the trend list in place, plots money against the list index and scales the Y axis to a
     * rounded ceiling; the maximum is found before sorting because order does not affect it.
     */
    private void showTrendChart(List<ReportModel.Day> list) {
        float maxMoney = 0;
        for (ReportModel.Day day : list) if (day.getMoney() > maxMoney) maxMoney = day.getMoney();

        List<Line> lines = new ArrayList<>();
        List<PointValue> points = new ArrayList<>();
        List<AxisValue> axisXValue = new ArrayList<>();

        // The days are compared as strings, so the order is chronological only when every day
        // string has the same fixed-width year-month-day layout.
        Collections.sort(list, new Comparator<ReportModel.Day>() {
            @Override
            public int compare(ReportModel.Day o1, ReportModel.Day o2) {
                return o1.getDay().compareTo(o2.getDay());
            }
        });

        // X is the position in the sorted list, not the calendar gap, so missing days are drawn at
        // the same spacing as consecutive ones.
        for (int i = 0; i < list.size(); i++) {
            points.add(new PointValue(i, list.get(i).getMoney()));
            String d = list.get(i).getDay();
            // Drops the first five characters (the year and its dash), so a ten-character
            // year-month-day label keeps only month-day; labels of five characters or fewer are
            // kept whole.
            if (d.length() > 5) d = d.substring(5);
            axisXValue.add(new AxisValue(i).setLabel(d));
        }

        Line line = new Line(points);
        line.setColor(getResources().getColor(R.color.colorPrimary));
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis(axisXValue);
        Axis axisY = new Axis().setHasLines(true);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChartView.setLineChartData(data);
        // With zoom off, the viewport fixed below stays as the only visible range.
        lineChartView.setZoomEnabled(false);

        // round the top of the Y axis up to the next multiple of the leading power of ten
        int maxY = (int) maxMoney;
        // Example: maxMoney 3456.7 gives maxY 3456, digit 3, ton 1000, topLimit 10000, and the
        // loop picks 4000. The loop compares against the float maxMoney, so 3000.5 also picks
        // 4000. With 9500 no step exceeds it and useDigit stays at 10000. When the trend is empty
        // or every value is below 1, maxY is 0 and the log uses 1 instead, so the top becomes 1.
        int digit = (int) Math.log10(Math.max(maxY, 1));
        int ton = (int) Math.pow(10, digit);
        int topLimit = ton * 10;
        int useDigit = topLimit;
        for (int i = ton; i < topLimit; i += ton) {
            if (i > maxMoney) {
                useDigit = i;
                break;
            }
        }

        // Copies the current maximum viewport and then overrides all four sides; with a single
        // day, left and right are both 0.
        Viewport viewport = new Viewport(lineChartView.getMaximumViewport());
        viewport.bottom = 0;
        viewport.top = useDigit;
        viewport.left = 0;
        viewport.right = list.size() - 1;
        // Both the maximum and the current viewport are set, so the whole range is visible
        // immediately without scrolling.
        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);
    }

    /**
     * Only the model and its body are null-checked as a whole; receivables is the only section
     * that is checked on its own before use.
     */
    private void bindReport(ReportModel reportModel) {
        if (null == reportModel) return;
        if (null == reportModel.getBody()) return;

        ReportModel.Sale today = reportModel.getBody().getToday();
        // Cash plus online money with two decimals, so 12.5 and 3.25 show as "15.75".
        String todayMoney = String.format("%.2f", today.getCashMoney() + today.getOlMoney());
        this.todayMoneyText.setText(todayMoney);
        ReportModel.Sale month = reportModel.getBody().getMonth();
        String monthMoney = String.format("%.2f", month.getCashMoney() + month.getOlMoney());
        this.monthMoneyText.setText(monthMoney);

        // One decimal for the yesterday and average figures, so 15.74 is shown as "15.7".
        NumberFormat fmt = new DecimalFormat("0.0");

        ReportModel.Sale yesterday = reportModel.getBody().getYesterday();
        float yesterdayMoney = yesterday.getCashMoney() + yesterday.getOlMoney();
        int yesterdayCount = yesterday.getCashCount() + yesterday.getOlCount();
        this.yesterdayMoneyText.setText(fmt.format(yesterdayMoney));
        this.yesterdayCountText.setText(String.valueOf(yesterdayCount));
        String olMoney = fmt.format(yesterday.getOlMoney());
        String cashMoney = fmt.format(yesterday.getCashMoney());
        // The resource string receives the already formatted online and cash amounts as its two
        // arguments.
        this.yesterdayOlMoneyText.setText(getString(R.string.report_yesterday_ol_cash_money, olMoney, cashMoney));
        this.yesterdayOlCountText.setText(getString(R.string.report_yesterday_ol_cash_count, yesterday.getOlCount(), yesterday.getCashCount()));


        ReportModel.Operation operation = reportModel.getBody().getOper();
        this.scoreText.setText(String.valueOf(operation.getScore()));
        String undoVmsStr = getString(R.string.report_undo_vms_stock_loss, operation.getUndoVms(), operation.getStockLoss());
        // The formatted resource text is parsed as HTML, so any markup in the string resource is
        // shown as styling rather than as literal tags.
        this.undoVmsText.setText(Html.fromHtml(undoVmsStr));
        this.doneVmsText.setText(String.valueOf(operation.getDoneVms()));

        String avgIncome = fmt.format(operation.getAvgIncome());
        this.avgIncomeText.setText(Html.fromHtml(getString(R.string.report_avg_income, avgIncome)));

        this.reportRateText.setText(operation.getReportRate());
        this.replNumText.setText(Html.fromHtml(getString(R.string.report_repl_num, operation.getReplNum(), operation.getReportNum())));

        // These fields are filled only when the server sends receivables; whether the section is
        // visible at all is decided separately in initViews from the account type and role.
        if (null != reportModel.getBody().getReceivables()) {
            ReportModel.Receivables r = reportModel.getBody().getReceivables();
            this.receivablesMoneyText.setText(String.valueOf(r.getCashMoney()));
            this.receivablesCountText.setText(Html.fromHtml(getString(R.string.report_receivable_money_count, r.getVmCount())));
        }

        showTrendChart(reportModel.getBody().getTrend());

        // Kept in a field because onClick passes it as the "vmCount" extra; it stays 0 until the
        // first report loads.
        channelAdjustCountText.setText(String.valueOf(reportModel.getBody().getAdjustChannel()));
        adjustChannel = reportModel.getBody().getAdjustChannel();
        // The ratio is turned into a whole percent by truncating, so 1.234 becomes 123; 2.0 still
        // shows "200%", while anything from 201 up is shown as "200%+".
        int percent = (int) (reportModel.getBody().getAdjustImprove() * 100.0);
        String t;
        if (percent > 200) {
            t = "200%+";
        } else {
            t = percent + "%";
        }
        channelAdjustImproveText.setText(Html.fromHtml(getString(R.string.report_channel_adjust_improve, adjustChannel, t)));
    }

    /**
     * Finds every view, shows receivables only for one account type and role, and connects the
     * chart toast, the four click targets and pull-to-refresh.
     */
    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.report_refresh_layout);

        todayMoneyText = root.findViewById(R.id.report_today_money);
        monthMoneyText = root.findViewById(R.id.report_month_money);
        yesterdayMoneyText = root.findViewById(R.id.report_yesterday_money);
        yesterdayCountText = root.findViewById(R.id.report_yesterday_count);
        yesterdayOlMoneyText = root.findViewById(R.id.report_yesterday_ol_money);
        yesterdayOlCountText = root.findViewById(R.id.report_yesterday_ol_count);

        scoreText = root.findViewById(R.id.report_operation_score);
        undoVmsText = root.findViewById(R.id.report_operation_undo_vms);
        doneVmsText = root.findViewById(R.id.report_operation_done_vms);
        avgIncomeText = root.findViewById(R.id.report_operation_avg_income);
        reportRateText = root.findViewById(R.id.report_operation_report_rate);
        replNumText = root.findViewById(R.id.report_operation_repl_num);

        reportUploadLayout = root.findViewById(R.id.report_operation_report_layout);
        receivablesLayout = root.findViewById(R.id.report_receivables_money_layout);
        channelAdjustLayout = root.findViewById(R.id.channel_adjust_layout);
        channelAdjustCountText = root.findViewById(R.id.channel_adjust_count_text);
        channelAdjustImproveText = root.findViewById(R.id.channel_adjust_improve_text);


        UserSessionPrefs store = new UserSessionPrefs(requireActivity());
        // Receivables are shown only for account type 2 together with role 1; the image beside the
        // layout is hidden or shown along with it, and a GONE layout cannot receive its click.
        if (store.getAccountType() != 2 || store.getAccountRole() != 1) {
            receivablesLayout.setVisibility(View.GONE);
            root.findViewById(R.id.report_receivables_money_left_img).setVisibility(View.GONE);
        } else {
            receivablesLayout.setVisibility(View.VISIBLE);
            root.findViewById(R.id.report_receivables_money_left_img).setVisibility(View.VISIBLE);
        }

        receivablesMoneyText = root.findViewById(R.id.report_receivables_money);
        receivablesCountText = root.findViewById(R.id.report_receivables_money_count);

        lineChartView = root.findViewById(R.id.report_chart);
        // Tapping a point shows its Y value, the day's money, as a short toast.
        lineChartView.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                Toast.makeText(requireActivity(), String.valueOf(value.getY()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onValueDeselected() {

            }
        });

        root.findViewById(R.id.report_taday_btn).setOnClickListener(this);
        reportUploadLayout.setOnClickListener(this);
        receivablesLayout.setOnClickListener(this);
        channelAdjustLayout.setOnClickListener(this);

        // The listener reads queryDate and orgId at refresh time, so it uses whichever line was
        // chosen most recently.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReport(queryDate, orgId);
            }
        });
    }

    private NewLineView2 lineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragement_report, null);
        // When arguments exist, any missing key takes the Bundle default of null, false or 0; that
        // default false replaces the field's initial true for mainReport.
        if (null != getArguments()) {
            date = getArguments().getString("date");
            mainReport = getArguments().getBoolean("main_report");
            orgId = getArguments().getInt("org_id");
        }

        // The default is now minus 86,400,000 ms. The date is then parsed, moved forward by the
        // same amount and formatted again, which rolls correctly into the next month or year. If
        // parsing fails, only the stack trace is printed and queryDate keeps its previous value,
        // which is null on first creation.
        try {
            if (null == date || date.equals(""))
                date = DateUtils.formatDate(System.currentTimeMillis() - 24 * 3600000);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            long l = df.parse(date).getTime() + 24 * 3600000;
            queryDate = df.format(new Date(l));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initViews(root);

        lineView = root.findViewById(R.id.operation_report_new_line_view);
        // No report is requested directly in onCreateView; the first request comes from this
        // callback once the line view supplies its first line, and that line's id and name are
        // adopted.
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line line) {
                lineView.setLineName(line.getLineName());
                ReportFragment.this.orgId = line.getLineId();
                ReportFragment.this.lineName = line.getLineName();
                loadReport(queryDate, orgId);
            }
        });
        //选择线路回调
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int orgId, String lineName) {
                // The parameter shadows the field, so the qualified this is needed to store the
                // selection before reloading.
                ReportFragment.this.orgId = orgId;
                ReportFragment.this.lineName = lineName;
                loadReport(queryDate, orgId);
            }
        });
        lineView.loadLines(true);

        // The static flag is read only at inflation, so later changes to it do not affect a view
        // that is already created.
        root.findViewById(R.id.report_refresh_set).setVisibility(RepairConstants.refreshedFlag ? View.VISIBLE : View.GONE);
        //主页切换
        LinearLayout switchHome = root.findViewById(R.id.switch_home);
        switchHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the switch-module action with data 0 on the app event bus for whichever
                // subscriber handles switching.
                MboxEventBusData eventBusData = new MboxEventBusData<>();
                eventBusData.setAction(MboxEventBus.EventAction.ACTION_REPORT_SWITCH_MODULE.getAction());
                eventBusData.setData(0);
                MboxEventBus.post(eventBusData);
            }
        });
        return root;
    }

    /**
     * Set from the report body in bindReport and read by onClick for the channel-adjust screen.
     */
    private int adjustChannel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sale detail, upload detail and receivables screens receive the report date,
            // while the channel-adjust screen receives queryDate. The extra key for the line name
            // differs between screens ("line" here, "lineName" elsewhere).
            case R.id.report_taday_btn:
                Intent i = new Intent(requireActivity(), SaleDetailActivity2.class);
                i.putExtra("date", date);
                i.putExtra("line", lineName);
                i.putExtra("orgId", orgId);
                startActivity(i);
                break;
            case R.id.report_operation_report_layout:
                Intent intent = new Intent(requireActivity(), ReportUploadDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("lineName", lineName);
                intent.putExtra("orgId", orgId);
                startActivity(intent);
                break;
            case R.id.report_receivables_money_layout:
                Intent receivablesIntent = new Intent(requireActivity(), ReceivablesDetailActivity.class);
                receivablesIntent.putExtra("date", date);
                receivablesIntent.putExtra("orgId", orgId);
                startActivity(receivablesIntent);
                break;
            case R.id.channel_adjust_layout:
                Intent channelAdjustIntent = new Intent(requireActivity(), ChannelAdjustCountActivity.class);
                channelAdjustIntent.putExtra("orgId", orgId);
                channelAdjustIntent.putExtra("lineName", lineName);
                // Unlike the other three targets, this screen receives the query date rather than
                // the report date.
                channelAdjustIntent.putExtra("date", queryDate);
                channelAdjustIntent.putExtra("vmCount", adjustChannel);
                startActivity(channelAdjustIntent);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onErrorMessage(RequestBean bean, String msg) {
        super.onErrorMessage(bean, msg);
        // Responses can arrive after the fragment is detached; the isAdded check skips view and
        // resource access that needs an attached activity.
        if (isAdded()) {
            hideLoadingIfDone();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onSuccessMessage(RequestBean bean, String msg) {
        super.onSuccessMessage(bean, msg);
        if (isAdded()) {
            hideLoadingIfDone();
            // Every success is parsed as a report, which matches loadReport, the only request
            // posted in this class; a null parse result makes bindReport return without changes.
            ReportModel reportModel = GsonUtils.fromJson(msg, ReportModel.class);
            bindReport(reportModel);
            refreshLayout.setRefreshing(false);
        }
    }

}
