/*
 * Shows today's operations report for one line. Picking a line, or the first line loaded, loads
 * that line's employee list; the machine codes in it are joined with commas and sent with today's
 * date as the report request. Each successful reply is parsed as a report, which fills two count
 * labels and a pager with two tabs: missed supply nodes and missed uploads. The pager and its two
 * fragments are built on the first report; later reports only refresh its titles and arguments.
 * The container is cleared before the pager's root view is added again.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ReportApi;
import app.http.store.UserSessionPrefs;
import app.net.BaseFragment;
import app.ui.form.SlidePagerBuilder;
import app.util.DateUtils;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.daily.DailyReportModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyReportActivity extends BaseActivity {
    private List<Object> items;
    private TextView vmCountView;
    private TextView uploadCountView;
    private LinearLayout fragmentContainer;
    private NewLineView2 lineView;
    private OperateReportFragment missNodeFragment;
    private SlidePagerBuilder tabView;

    private OperateReportFragment missUploadFragment;
    private int pendingLoad;
    /**
     * Set from pendingLoad after each successful report.
     */
    private int lastLoad;

    /**
     * The userName parameter carries the comma-joined machine codes from the callers; request id 0
     * is the only request this activity posts.
     */
    private void requestDailyReport(final String dateString, final String userName) {
        progressShowing = true;
        ReportApi api = new ReportApi(this);
        RequestBean request = api.getOperationByVms(dateString, userName);
        postRequest(0, request);
    }

    private void bindViews() {
        vmCountView = findViewById(R.id.daily_report_vm_count);
        uploadCountView = findViewById(R.id.daily_report_upload_count);
        fragmentContainer = findViewById(R.id.linear_fragment);
        lineView = findViewById(R.id.newLineView);
    }

    /**
     * Example: codes V1, V2 and V3 give "V1,V2,V3". A null or empty list gives an empty buffer.
     */
    private final StringBuffer joinVmCodes(List<VmEmpModel> list) {
        if (list == null) {
            return new StringBuffer();
        }
        final StringBuffer sVmCodes = new StringBuffer();
        boolean first = true;
        for (final VmEmpModel model : list) {
            if (first) {
                first = false;
            } else {
                sVmCodes.append(",");
            }
            sVmCodes.append(model.getVmCode());
        }
        return sVmCodes;
    }

    private void showReport(DailyReportModel dailyOperationModel) {

        int repCount = dailyOperationModel.getBody().getRepCount();
        int repTimes = dailyOperationModel.getBody().getRepTimes();
        int missAdviceRepCount = dailyOperationModel.getBody().getMissAdviceRepCount();
        // The missed-upload count is the size of the returned list, not a count field from the
        // server.
        int missUploadCount = dailyOperationModel.getBody().getMissUploadInfo().size();

        List<DailyReportModel.MissNode> missNodeInfos = dailyOperationModel.getBody().getMissNodeInfo();
        List<DailyReportModel.MissUpload> missUploadInfos = dailyOperationModel.getBody().getMissUploadInfo();

        vmCountView.setText(String.valueOf(repCount));
        uploadCountView.setText(String.valueOf(repTimes));

        String[] titleArray = new String[2];
        // Tab titles are string resources with the counts filled in; their order must match the
        // order of the argument bundles and fragments below.
        titleArray[0] = getString(R.string.miss_advice_supply_node_count, missAdviceRepCount);
        titleArray[1] = getString(R.string.miss_upload, missUploadCount);

        // Cleared first so that adding the pager root again below does not stack copies on later
        // reports.
        fragmentContainer.removeAllViews();

        // missing supply node
        Bundle MissNodeArgs = new Bundle();
        // The list is cast to Serializable to fit in the bundle.
        MissNodeArgs.putSerializable("missSNodes", (Serializable) missNodeInfos);

        // missing upload
        Bundle MissUploadArgs = new Bundle();
        MissUploadArgs.putSerializable("missUNodes", (Serializable) missUploadInfos);

        ArrayList<Bundle> reportBox = new ArrayList<>();
        reportBox.add(MissNodeArgs);
        reportBox.add(MissUploadArgs);
        // Later reports reuse the builder and pass new titles and bundles; the first report
        // creates the two fragments and the builder.
        if (tabView != null) {
            tabView.setTitleArray(titleArray).setArguments(reportBox).refresh();
        } else {
            missNodeFragment = new OperateReportFragment();
            missNodeFragment.setArguments(MissNodeArgs);
            missUploadFragment = new OperateReportFragment();
            missUploadFragment.setArguments(MissUploadArgs);

            BaseFragment[] reportFraction = new BaseFragment[2];
            reportFraction[0] = missNodeFragment;
            reportFraction[1] = missUploadFragment;
            tabView = new SlidePagerBuilder(this)
                    .setTitleArray(titleArray)
                    .setFragmentArray(reportFraction)
                    .setup();
        }
        fragmentContainer.addView(tabView.getRootView());
    }

    @Override
    public void onNetError(final RequestBean request, final String result) {
        if (items != null) {
            int Itemsize = items.size();
        }
    }

    @Override
    public void onNetSuccess(final RequestBean request, final String result) {
        // parser json to bean
        DailyReportModel dailyOperationModel = GsonUtils.fromJson(result, DailyReportModel.class);
        // update view by data
        showReport(dailyOperationModel);
        lastLoad = pendingLoad;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.new_daily_report);
        // Saves today's formatted date as the report time in the user's session preferences each
        // time the screen is created.
        new UserSessionPrefs(DailyReportActivity.this).setDailyReportTime(DateUtils.formatDate(System.currentTimeMillis()));
        bindViews();
        // Fires for the first line loaded: it sets the displayed line name, then loads that line's
        // report for today.
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line line) {
                lineView.setLineName(line.getLineName());
                loadEmployeeList(String.valueOf(line.getLineId()), new EmployeeListCallback() {
                    @Override
                    public void onEmployeesLoaded(List<VmEmpModel> list) {
                        // A null employee list sends no report request, so the previous report
                        // stays on screen.
                        if (list != null) {
                            String sVmCodes = joinVmCodes(list).toString();
                            requestDailyReport(DateUtils.formatDate(System.currentTimeMillis()), sVmCodes);
                        }
                    }
                });
            }
        });
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int lineId, String lineName) {
                // A picked line loads its report the same way as the first line, but this callback
                // does not set the line name itself.
                loadEmployeeList(String.valueOf(lineId), new EmployeeListCallback() {
                    @Override
                    public void onEmployeesLoaded(List<VmEmpModel> list) {
                        if (list != null) {
                            String sVmCodes = joinVmCodes(list).toString();
                            requestDailyReport(DateUtils.formatDate(System.currentTimeMillis()), sVmCodes);
                        }
                    }
                });
            }
        });
        // Starts the chain: loading lines fires the first-line callback, which loads the employees
        // and then the report.
        lineView.loadLines(false);
    }
}
