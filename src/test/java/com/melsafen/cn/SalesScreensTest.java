/*
 * Opens each sales screen reached from a line, always with the same date, line name and org id,
 * and checks the request it sends. Where answers are queued, it also checks what the screen lists.
 * Machine rows take their place name from the line's machine info. Channel-adjust rows are sorted
 * by improvement. The adjust detail screen is built in stages so its answers are handled before
 * its first layout. Every screen must send the date and the orgId taken from the intent.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest {
    /**
     * Machine info for the line, pairing V1 and V2 with their node names; the screens use it to
     * show where each machine stands.
     */
    private static final String VMS = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"vmCode\":\"V1\",\"nodeName\":\"东门\"},{\"vmCode\":\"V2\",\"nodeName\":\"西门\"}]}";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Carries the line name under both the line and lineName keys, along with org id 3, which
     * every request below must echo.
     */
    private static Intent lineIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("date", "2024-05-01").putExtra("line", "三线").putExtra("lineName", "三线").putExtra("orgId", 3);
    }

    @Test
    public void salesByMachineAreListedWithTheirPlaces() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", ReportFragmentTest.LINES);
        backend.answer("/cli/vm_list_info_by_uid_org_id", VMS);
        // The second record has an empty innerCode, so the test can check that the list leaves it
        // out.
        backend.answer("/cli/report/list_vmsale_by_date", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"innerCode\":\"V1\",\"money\":12.5,\"count\":3},{\"innerCode\":\"\",\"money\":1,\"count\":1}]}");
        SaleDetailActivity2 activity = Robolectric.buildActivity(SaleDetailActivity2.class, lineIntent(SaleDetailActivity2.class)).setup().get();

        String body = backend.next("/cli/report/list_vmsale_by_date").getBody().readUtf8();
        assertTrue(body, body.contains("date=2024-05-01") && body.contains("orgId=3"));
        backend.settle();

        ListView list = activity.findViewById(R.id.listView);
        // The header row, then only the records that carry a machine code.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("V1", ((TextView) row.findViewById(R.id.tv_vm_code)).getText().toString());
        assertEquals("东门", ((TextView) row.findViewById(R.id.tv_district)).getText().toString());
        // 12.5 is shown with two decimals as 12.50, and the place name comes from the machine info
        // for V1.
        assertEquals("12.50", ((TextView) row.findViewById(R.id.tv_sales_total_money)).getText().toString());
    }

    @Test
    public void productSalesOfTheDayAreListedPerProduct() throws Exception {
        backend.answer("/cli/report/product_sale_count", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"productName\":\"可乐\",\"saleCount\":12,\"singleSaleCount\":1.5},{\"productName\":\"雪碧\",\"saleCount\":3,\"singleSaleCount\":0}]}");
        ProductSalesSummaryActivity activity = Robolectric.buildActivity(ProductSalesSummaryActivity.class,
                lineIntent(ProductSalesSummaryActivity.class).putExtra("dateTypeId", 0)).setup().get();

        String body = backend.next("/cli/report/product_sale_count").getBody().readUtf8();
        assertTrue(body, body.contains("date=2024-05-01") && body.contains("orgId=3"));
        backend.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("可乐", ((TextView) first.findViewById(R.id.product_name_tv)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.product_number_tv)).getText().toString());
        // A singleSaleCount of 1.5 is shown as 1.50, while the product with 0 shows a dash instead
        // of a number.
        assertEquals("1.50", ((TextView) first.findViewById(R.id.product_sale_rate)).getText().toString());
        assertEquals("-", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.product_sale_rate)).getText().toString());
    }

    @Test
    public void replenishDetailListsTheLinesMachines() throws Exception {
        backend.answer("/cli/vm_list_info_by_uid_org_id", VMS);
        // An empty replenish list is enough here, since only the request is checked.
        backend.answer("/cli/report/get_replenish_by_vms", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        Robolectric.buildActivity(ReportUploadDetailActivity.class, lineIntent(ReportUploadDetailActivity.class)).setup();

        String body = backend.next("/cli/report/get_replenish_by_vms").getBody().readUtf8();
        assertTrue(body, body.contains("date=2024-05-01") && body.contains("orgId=3"));
    }

    @Test
    public void receivablesAreRequestedForTheDayAndLine() throws Exception {
        backend.answer("/cli/report/receivables_detail", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        Robolectric.buildActivity(ReceivablesDetailActivity.class, lineIntent(ReceivablesDetailActivity.class)).setup();

        String body = backend.next("/cli/report/receivables_detail").getBody().readUtf8();
        assertTrue(body, body.contains("date=2024-05-01") && body.contains("orgId=3"));
    }

    @Test
    public void anotherDayOfReceivablesIsRequestedForTheSameLine() throws Exception {
        // No receivables answer is queued; only the two requests are checked.
        ReceivablesDetailActivity activity = Robolectric.buildActivity(ReceivablesDetailActivity.class,
                lineIntent(ReceivablesDetailActivity.class)).setup().get();
        backend.next("/cli/report/receivables_detail");

        // The next-date button asks for the following day and keeps the line's orgId.
        activity.findViewById(R.id.next_date_btn).performClick();

        String body = backend.next("/cli/report/receivables_detail").getBody().readUtf8();
        assertTrue(body, body.contains("date=2024-05-02") && body.contains("orgId=3"));
    }

    @Test
    public void aMachineWithNoChannelsToAdjustShowsItsExceptions() throws Exception {
        backend.answer("/cli/report/channel_adjust_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[{\"innerCode\":\"V1\","
                + "\"improvement\":0.5,\"exceptionTypes\":{\"isSaleException\":1,\"isSaleExceptionMsg\":\"销量异常\"}}]}");
        backend.answer("/cli/report/channel_adjust_detail", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"jar\":[],\"bottle\":[]}}");
        // Only create() runs at this point. Start, resume and visible come after settle, so the
        // answers are handled before the page's first layout.
        org.robolectric.android.controller.ActivityController<ChannelAdjustDetailActivity> detail = Robolectric.buildActivity(
                ChannelAdjustDetailActivity.class, lineIntent(ChannelAdjustDetailActivity.class).putExtra("vmCode", "V1")).create();
        backend.next("/cli/report/channel_adjust_detail");
        backend.settle();

        ChannelAdjustDetailActivity activity = detail.start().resume().visible().get();
        // The exception text is the flagged exception's message followed by a newline.
        assertEquals("销量异常\n", ((TextView) activity.findViewById(R.id.txv_exception)).getText().toString());
        // With no jar or bottle channels to adjust, the pager has no pages.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void channelAdjustmentsAreListedBestImprovementFirst() throws Exception {
        backend.answer("/cli/vm_list_info_by_uid_org_id", VMS);
        // V2 comes first in the answer with 0.1 and V1 second with 2.5, so sorting by improvement
        // must swap them.
        backend.answer("/cli/report/channel_adjust_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"innerCode\":\"V2\",\"improvement\":0.1},{\"innerCode\":\"V1\",\"improvement\":2.5}]}");
        com.melsafen.cn.report.ChannelAdjustCountActivity activity = Robolectric.buildActivity(
                com.melsafen.cn.report.ChannelAdjustCountActivity.class,
                lineIntent(com.melsafen.cn.report.ChannelAdjustCountActivity.class).putExtra("vmCount", 2)).setup().get();
        backend.next("/cli/report/channel_adjust_list");
        backend.settle();

        ListView list = activity.findViewById(R.id.channel_adjust_list);
        // Position 0 holds a header, so the best improvement is at position 1.
        android.view.View first = list.getAdapter().getView(1, null, list);
        assertEquals("V1", ((TextView) first.findViewById(R.id.cai_vm)).getText().toString());
        // An improvement of 2.5 is shown as 200%+ rather than as a plain percentage.
        assertEquals("200%+", ((TextView) first.findViewById(R.id.cai_income)).getText().toString());
        assertEquals("东门", ((TextView) first.findViewById(R.id.cai_address)).getText().toString());

        // Clicking the row opens the detail screen, passing the row's machine code as vmCode.
        list.performItemClick(first, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelAdjustDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("V1", next.getStringExtra("vmCode"));

        // The detail looks the machine up in its line's list, then shows the channels to adjust.
        backend.answer("/cli/report/channel_adjust_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"innerCode\":\"V1\",\"improvement\":0.5,\"unsalableProducts\":[]}]}");
        backend.answer("/cli/report/channel_adjust_detail", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"jar\":[],"
                + "\"bottle\":[{\"productId\":1,\"productName\":\"可乐\",\"realCapacity\":12,\"idealCapacity\":4}]}}");
        // The answers may come before the page's first layout has made the pager's pages.
        org.robolectric.android.controller.ActivityController<ChannelAdjustDetailActivity> detail =
                Robolectric.buildActivity(ChannelAdjustDetailActivity.class, next).create();
        // The detail screen looks the machine up in its line's list, sending the orgId carried
        // over in the forwarded intent.
        String body = backend.next("/cli/report/channel_adjust_list").getBody().readUtf8();
        assertTrue(body, body.contains("orgId=3"));
        backend.next("/cli/report/channel_adjust_detail");
        backend.settle();
        ListView rows = detail.start().resume().visible().get().findViewById(R.id.list_view);
        // One bottle channel gives two rows, with the product at position 1.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("可乐", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.name_view)).getText().toString());
    }
}
