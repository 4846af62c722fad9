/*
 * Checks the goods flow log screen, with a StockBackend answering the lines, the log list and the
 * report totals. On open the screen asks for logs of type 2 and for one report, both for org 7. It
 * shows the report's stock and return totals and lists the logs with the later one first. Clicking
 * the stock filter checks that filter, asks for the report a second time and narrows the log list.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Monthly stock and return log of the first line, with the report totals.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        // The lines answer lists id 9 before id 7, but the log and report requests below are
        // expected to use orgId=7.
        backend.answer("/cli/supply/get_tile_lines_by_loginName",
                "{\"head\":{\"code\":200},\"body\":[{\"lineId\":9,\"lineName\":\"北线\"},{\"lineId\":7,\"lineName\":\"东线\"}]}");
        backend.answer("/cli/good_flow/log_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"sn\":\"S1\",\"date\":\"2026-12-01 10:00:00\",\"num\":3,\"type\":0,\"sType\":0,\"status\":3},"
                + "{\"sn\":\"S2\",\"date\":\"2026-12-05 09:00:00\",\"num\":2,\"type\":1,\"sType\":0,\"status\":1}]}");
        backend.answer("/cli/good_flow/get_report", "{\"head\":{\"code\":200},\"body\":"
                + "{\"stockNum\":10,\"stockProductNum\":4,\"return\":2,\"returnProductNum\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void logsOfTheFirstLineNewestFirstThenOneReport() throws Exception {
        GoodsManageActivity activity = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();

        String list = backend.waitFor("/cli/good_flow/log_list");
        // The body of the first log list request must carry both orgId=7 and type=2.
        assertTrue(list, list.contains("orgId=7") && list.contains("type=2"));
        String report = backend.waitFor("/cli/good_flow/get_report");
        assertTrue(report, report.contains("orgId=7"));
        backend.settle();
        // The report answer shows the totals and asks for nothing more.
        assertEquals(1, backend.count("/cli/good_flow/get_report"));
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_stock_detail_zhang)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_return_detail_zhang)).getText().toString());

        RecyclerView logs = activity.findViewById(R.id.rv_pro_log_list);
        logs.measure(0, 0);
        logs.layout(0, 0, 1000, 2000);
        assertEquals(2, logs.getAdapter().getItemCount());
        // S2 carries the later date of the two logs, so it must fill the first row.
        assertEquals("S2", ((TextView) logs.getChildAt(0).findViewById(R.id.tv_sn)).getText().toString());
    }

    @Test
    public void theStockFilterAsksForTheReportAgain() throws Exception {
        GoodsManageActivity activity = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        backend.waitFor("/cli/good_flow/get_report");

        activity.findViewById(R.id.rel_stock).performClick();
        // The second argument waits for the second report request, the one the filter click
        // triggers.
        backend.waitFor("/cli/good_flow/get_report", 2);
        assertTrue(((com.melsafen.cn.core.widget.view.CheckableRelativeLayout) activity.findViewById(R.id.rel_stock)).isChecked());
    }

    @Test
    public void theStockFilterKeepsOnlyFinishedLogs() throws Exception {
        GoodsManageActivity activity = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        backend.waitFor("/cli/good_flow/get_report");
        backend.settle();

        activity.findViewById(R.id.rel_stock).performClick();
        backend.waitFor("/cli/good_flow/get_report", 2);
        backend.settle();
        RecyclerView logs = activity.findViewById(R.id.rv_pro_log_list);
        // Of the two answered logs, only one remains once the stock filter applies.
        assertEquals(1, logs.getAdapter().getItemCount());
    }
}
