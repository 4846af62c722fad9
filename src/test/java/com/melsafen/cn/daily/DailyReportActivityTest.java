/*
 * Opens the report screen with no extras and checks that it takes the first line from the
 * tile-lines reply, lists that line's machines, asks for their operation report and splits the
 * report over two pager tabs. Requests are checked by path, the two counts are read from header
 * views, and the tab rows are gathered from every fragment the activity holds after a forced
 * measure and layout. The helpers text and findPager only read views.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * DailyReportActivity with its two OperateReportFragment tabs: the report of the first line's
 * machines, missed-supply and missed-upload nodes.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void reportOfTheFirstLineFillsBothTabs() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", "{\"head\":{\"code\":200},\"body\":[{\"lineId\":7,\"lineName\":\"一号线\"}]}");
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200},\"body\":[{\"vmCode\":\"A1\"},{\"vmCode\":\"B2\"}]}");
        backend.answer("/cli/report/get_operation_by_vms", "{\"head\":{\"code\":200},\"body\":{\"repCount\":2,\"repTimes\":3,"
                + "\"missAdviceRepCount\":1,\"missNodeInfo\":[{\"vmCode\":\"A1\",\"address\":\"东门\",\"adviceReason\":\"缺货\"}],"
                + "\"missUploadInfo\":[{\"vmCode\":\"B2\",\"address\":\"西门\",\"repTs\":\"08:00\"}]}}");
        // As the footer button of DailyContentFragment opens it: no extras.
        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class).setup().get();

        // orgIds=7 is the lineId of the only tile line, so the first listed line is the one whose
        // machines are fetched.
        assertTrue(backend.next("/cli/vm_list_info_by_uid_org_id").getBody().readUtf8().contains("orgIds=7"));
        String form = backend.next("/cli/report/get_operation_by_vms").getBody().readUtf8();
        // A1 and B2 come from the machine-list reply; %2C is the encoded comma between them.
        assertTrue(form, form.contains("vmCodes=A1%2CB2"));
        backend.settle();

        // 2 is repCount and, in the next check, 3 is repTimes from the report body.
        assertEquals("2", ((TextView) activity.findViewById(R.id.daily_report_vm_count)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.daily_report_upload_count)).getText().toString());
        View pages = activity.findViewById(R.id.linear_fragment);
        // A ViewPager creates its page fragments while it is measured, so without this measure and
        // layout the fragment loop below would find no tab pages.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        ViewPager pager = findPager(pages);
        // Each title carries a count of 1, matching the single entry in missNodeInfo and the
        // single entry in missUploadInfo.
        assertEquals("未补货点位1个", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("未上报1个", pager.getAdapter().getPageTitle(1).toString());

        List<String> rows = new ArrayList<>();
        // Every fragment held by the activity must have a content_linear view, or the lookup
        // inside this loop fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            LinearLayout content = fragment.getView().findViewById(R.id.content_linear);
            for (int i = 0; i < content.getChildCount(); i++) {
                View row = content.getChildAt(i);
                // The third column shows adviceReason for a missed node and repTs for a missed
                // upload, as the expected rows show.
                rows.add(text(row, R.id.daily_item_vm_tv) + " " + text(row, R.id.daily_item_address_tv) + " " + text(row, R.id.daily_item_reason));
            }
        }
        // The size check of 2 rules out a row shown twice or a tab showing both lists.
        assertTrue(rows.toString(), rows.contains("A1 东门 缺货") && rows.contains("B2 西门 08:00") && rows.size() == 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first ViewPager at or under view, or null when there is
     * none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) return pager;
            }
        }
        return null;
    }
}
