/*
 * Covers the two statistics screens, deploy and revoke, which share one answer body and one set of
 * assertions. Each test stores an account, stubs its own count endpoint with COUNTS, starts its
 * activity and hands the activity and path to check. check confirms the request carried the
 * account, then reads the two count labels and the line chart's points and viewport top.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class TaskStatisticsActivityTest {

    /**
     * The counts arrive as strings, and sixMonthCount is six numbers whose largest value is 7.
     */
    private static final String COUNTS = "{\"head\":{\"code\":200},\"body\":{\"thisMonthCount\":\"5\",\"totalCount\":\"40\","
            + "\"sixMonthCount\":[1,3,0,7,2,5]}}";

    /**
     * The order inside is required: the recorded request is read, settle runs, and only then are
     * the views read, since they are filled from the answer.
     */
    private void check(Backend backend, Activity activity, String path) throws Exception {
        assertTrue(backend.next(path).getBody().readUtf8().contains("loginName=op7"));
        backend.settle();
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_this_month_count)).getText().toString());
        assertEquals("40", ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
        LineChartView chart = activity.findViewById(R.id.lc_task_statistics);
        // One point per month in the six-month array.
        assertEquals(6, chart.getLineChartData().getLines().get(0).getValues().size());
        // The largest month is 7 and the chart top is expected at exactly 8, so the viewport must
        // sit above the highest point rather than touch it.
        assertEquals(8f, chart.getMaximumViewport().top, 0f);
    }

    /** Deploy statistics: this month, total and a six-month line scaled to the largest month. */
    @Test
    public void deployStatisticsAreCharted() throws Exception {
        // Set before launch, since check expects loginName=op7 in the request.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/get_emp_deploy_count", COUNTS);
            check(backend, Robolectric.buildActivity(TaskStatisticsActivity.class).setup().get(), "/cli/deploy_revoke_vm/get_emp_deploy_count");
        } finally {
            backend.close();
        }
    }

    /** Revoke statistics: the same chart from the revoke counts. */
    @Test
    public void revokeStatisticsAreCharted() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/get_emp_revoke_count", COUNTS);
            // The revoke screen must fill the same views from the same body; only the endpoint
            // differs.
            check(backend, Robolectric.buildActivity(TaskStatisticsRevokeActivity.class).setup().get(), "/cli/deploy_revoke_vm/get_emp_revoke_count");
        } finally {
            backend.close();
        }
    }
}
