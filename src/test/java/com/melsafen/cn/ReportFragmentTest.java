/*
 * Drives the operation report fragment against a scripted backend. The fragment first asks for the
 * account's lines, then for the summary of one line. Each test queues both answers before
 * attaching the fragment, reads the summary request, and calls settle before checking any view.
 * The figures shown add the cash and online amounts from the canned summary. Picking a line in the
 * line picker sends the summary request again for that line.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {
    /**
     * The two lines are out of id order, so the tests can see the fragment start with the lower
     * id, 3.
     */
    static final String LINES = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"lineId\":12,\"lineName\":\"十二线\"},{\"lineId\":3,\"lineName\":\"三线\"}]}";
    static final String REPORT = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{"
            + "\"today\":{\"cashMoney\":10,\"olMoney\":2.5,\"cashCount\":3,\"olCount\":1},"
            + "\"yesterday\":{\"cashMoney\":20,\"olMoney\":5,\"cashCount\":4,\"olCount\":2},"
            + "\"month\":{\"cashMoney\":300,\"olMoney\":100,\"cashCount\":40,\"olCount\":20},"
            + "\"oper\":{\"score\":\"95\",\"undoVms\":2,\"stockLoss\":1,\"doneVms\":8,\"avgIncome\":33.3,"
            + "\"reportRate\":\"80%\",\"replNum\":6,\"reportNum\":5},"
            + "\"trend\":[{\"day\":\"2024-04-30\",\"money\":30},{\"day\":\"2024-04-29\",\"money\":3456.7}],"
            + "\"adjustChannel\":4,\"adjustImprove\":0.256}}";

    private Backend backend;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UserSessionPrefs session = new UserSessionPrefs(host);
        session.setKeyUserId(7);
        session.setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The date argument is the day shown on screen; the summary request carries the following day,
     * as the first test asserts.
     */
    private ReportFragment open() {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString("date", "2024-05-01");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private String text(ReportFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theReportOfTheFirstLineIsShownAndOpensTheSalesDetail() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        backend.answer("/cli/report/get_operation_summary_by_vms", REPORT);
        ReportFragment fragment = open();

        String body = backend.next("/cli/report/get_operation_summary_by_vms").getBody().readUtf8();
        // The lowest line id comes first, and the query date is the day after the shown one.
        assertTrue(body, body.contains("orgId=3") && body.contains("date=2024-05-02"));
        backend.settle();

        // Today is cash plus online money, 10 + 2.5, shown with two decimals as 12.50; the month
        // is 300 + 100 = 400.00.
        assertEquals("12.50", text(fragment, R.id.report_today_money));
        assertEquals("400.00", text(fragment, R.id.report_month_money));
        // Yesterday's money is shown with one decimal, 20 + 5 = 25.0, and its count adds 4 cash
        // and 2 online sales to give 6.
        assertEquals("25.0", text(fragment, R.id.report_yesterday_money));
        assertEquals("6", text(fragment, R.id.report_yesterday_count));

        // The today button passes three things to the sales detail screen: the date shown on
        // screen rather than the queried next day, and the selected line's name and id.
        fragment.getView().findViewById(R.id.report_taday_btn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SaleDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-05-01", next.getStringExtra("date"));
        assertEquals("三线", next.getStringExtra("line"));
        assertEquals(3, next.getIntExtra("orgId", 0));
    }

    @Test
    public void pickingAnotherLineReloadsTheReport() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        // Two summary answers are queued because the first line loads one summary and the picked
        // line loads a second.
        backend.answer("/cli/report/get_operation_summary_by_vms", REPORT);
        backend.answer("/cli/report/get_operation_summary_by_vms", REPORT);
        ReportFragment fragment = open();
        backend.next("/cli/report/get_operation_summary_by_vms");
        backend.settle();

        // Tapping the line selector opens a popup; its list is found by searching the popup's
        // content view.
        fragment.getView().findViewById(R.id.new_line_linear).performClick();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // Rows: all lines, 三线, 十二线.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));

        String body = backend.next("/cli/report/get_operation_summary_by_vms").getBody().readUtf8();
        assertTrue(body, body.contains("orgId=12"));
    }

    /**
     * Searches depth-first, the view itself included, and returns the first ListView found, or
     * null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
