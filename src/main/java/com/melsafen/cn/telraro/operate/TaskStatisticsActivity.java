/*
 * Fetches the signed-in employee's deploy counts and shows them as two numbers and a six-month
 * line chart. onCreate finds the views and sends getEmpDeployCount with the stored account.
 * handleNetSuccess stores this month's, total and monthly counts and calls renderChart to draw
 * them. The chart is built only when as many counts arrive as months are generated. Its Y axis is
 * rounded up to a round figure above the largest count.
 */
package com.melsafen.cn.telraro.operate;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.EmpDeployCountModel;
import com.melsafen.cn.datamodel.report.ReportModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;
import app.http.store.UserSessionPrefs;
import app.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

/**
 * 员工任务统计、绘制图表
 */

public class TaskStatisticsActivity extends BaseActivity {

    private VmRequester requestManager;

    private TextView thisMonthView;
    private TextView totalView;
    private LineChartView chartView;


    private String thisMonthCount;        //本月任务数
    private String totalCount;            //总共任务数
    private List<Integer> sixMonthCounts; //近六个月任务数

    /**
     * 折线图Data
     */
    private List<ReportModel.Day> dayList = new ArrayList<>();
    private Calendar calendar = Calendar.getInstance();
    private List<Integer> monthNumbers = new ArrayList<>();

    //获取员工操作统计信息
    private void requestDeployStatistics() {
        progressShowing = true;
        UserSessionPrefs userPrefs = new UserSessionPrefs(this);
        String empNumber = userPrefs.getAccount();
        requestManager.getEmpDeployCount(empNumber);
    }

    private void initViews() {
        thisMonthView = findViewById(R.id.tv_this_month_count);
        totalView = findViewById(R.id.tv_total_count);
        chartView = findViewById(R.id.lc_task_statistics);

        // Tapping a point shows its Y value as float text, e.g. a count of 37 appears as "37.0".
        chartView.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                showSnackbar(chartView, value.getY() + "");
            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    private void renderChart() {
        //数据显示
        thisMonthView.setText(thisMonthCount);
        totalView.setText(totalCount);

        //折线图
        monthNumbers = DateHelper.previousMonths(calendar, 6);
        // Months are reversed, then paired index by index with sixMonthCounts, so the counts must
        // arrive in that order. A list of any other length skips the chart while the two totals
        // are still shown.
        Collections.reverse(monthNumbers);
        if (sixMonthCounts.size() == monthNumbers.size()) {
            for (int i = 0; i < monthNumbers.size(); i++) {
                ReportModel.Day day = new ReportModel.Day();
                // The label is the month number plus the month suffix; the count is stored as
                // money, which is the value the chart plots.
                day.setDay(monthNumbers.get(i) + getString(R.string.month));
                day.setMoney(sixMonthCounts.get(i));
                day.setCount(i);
                dayList.add(day);
            }
            float max = 0;
            for (ReportModel.Day day : dayList) {
                if (day.getMoney() > max) {
                    max = day.getMoney();
                }
            }

            List<Line> lines = new ArrayList<>();
            List<PointValue> points = new ArrayList<>();
            List<AxisValue> values = new ArrayList<>();
            for (int i = 0; i < dayList.size(); i++) {
                float move = dayList.get(i).getMoney();
                // X is the list index 0 to 5, so the axis label at the same index sits under its
                // point.
                PointValue point = new PointValue(i, move);
                points.add(point);

                String data = dayList.get(i).getDay();
                AxisValue value = new AxisValue(i).setLabel(data);
                values.add(value);
            }
            Line line = new Line(points);
            line.setColor(ContextCompat.getColor(this, R.color.color_app));
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(false);
            line.setFilled(false);
            line.setHasLabels(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setHasLines(true);
            line.setHasPoints(true);
            lines.add(line);

            LineChartData data = new LineChartData(lines);
            Axis bottom = new Axis(values);
            Axis left = new Axis().setHasLines(true);
            data.setAxisXBottom(bottom);
            data.setAxisYLeft(left);
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chartView.setLineChartData(data);
            chartView.setZoomEnabled(false);

            // All-zero counts would feed 0 to Math.log10, giving negative infinity; forcing 1
            // makes the axis top 2.
            if (max == 0) {
                max = 1;
            }
            //Y轴上限取最大值所在数量级中第一个大于最大值的整数倍
            int unit = (int) (Math.pow(10, (int) (Math.log10((int) max))));
            int standard = unit * 10;
            int maxY = standard;
            for (int i = unit; i < standard; i += unit) {
                if (i > max) {
                    maxY = i;
                    break;
                }
            }

            // Giving the maximum and current viewport the same box pins the view to 0..maxY and
            // the first to last month; zoom is already off.
            Viewport viewport = new Viewport(chartView.getMaximumViewport());
            viewport.bottom = 0;
            viewport.top = maxY;
            viewport.left = 0;
            viewport.right = dayList.size() - 1;
            chartView.setMaximumViewport(viewport);
            chartView.setCurrentViewport(viewport);

        }
    }

    @Override
    protected void handleNetSuccess(int flag, RequestBean req, String content) {
        if (req.getUrl().contains("/cli/deploy_revoke_vm/get_emp_deploy_count")) {
            EmpDeployCountModel model = GsonUtils.fromJson(content, EmpDeployCountModel.class);
            EmpDeployCountModel.Body body = model.getBody();
            // Stored in fields because renderChart reads them from there, so they must be set
            // before it runs.
            thisMonthCount = body.getThisMonthCount();
            totalCount = body.getTotalCount();
            sixMonthCounts = body.getSixMonthCount();
            //页面绘制折线图
            renderChart();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_statistics);
        enableHomeUp();
        requestManager = new VmRequester(this, netCallback);
        initViews();
        // Sent after initViews, since the response handler writes straight into the views.
        requestDeployStatistics();
    }
}
