/*
 * Checks the sales log screen for one machine on one day. On start the screen requests the day's
 * sale count and the first page of sales. Once the answers are handled it shows the machine
 * heading, the total and one row per sale. The second test changes the day while the first day's
 * page is still unhandled, and checks that only the new day's rows end up in the list.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaleLogsActivityTest {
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
    public void theDaysCountThenItsFirstPageOfSalesAreShown() throws Exception {
        backend.answer("/cli/report/get_sale_count", "{\"head\":{\"code\":200},\"body\":{\"count\":1}}");
        backend.answer("/cli/report/list_sale_logs", "{\"head\":{\"code\":200},\"body\":[{\"ts\":\"2024-05-01 12:34:56\","
                + "\"productName\":\"可乐\",\"vendType\":\"微信\",\"retailPrice\":\"350\"}]}");
        // As SaleDetailActivity2 opens it for a tapped machine.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleLogsActivity.class)
                .putExtra("date", "2024-05-01").putExtra("vm_code", "0101").putExtra("line", "三线")
                .putExtra("orgId", 3).putExtra("dateTypeId", 0).putExtra("nodeName", "大堂");
        SaleLogsActivity activity = Robolectric.buildActivity(SaleLogsActivity.class, intent).setup().get();

        String count = backend.next("/cli/report/get_sale_count").getBody().readUtf8();
        // The count request names the machine under vmCodes, while the page request below uses
        // vmCode.
        assertTrue(count, count.contains("date=2024-05-01") && count.contains("vmCodes=0101"));
        String page = backend.next("/cli/report/list_sale_logs").getBody().readUtf8();
        // The first page starts at offset 0 and asks for 50 records.
        assertTrue(page, page.contains("date=2024-05-01") && page.contains("vmCode=0101")
                && page.contains("offset=0") && page.contains("count=50"));
        backend.settle();

        // The heading puts the machine code in parentheses, followed by the node name.
        assertEquals("(0101)大堂", ((TextView) activity.findViewById(R.id.vm_code_tv)).getText().toString());
        assertEquals("1" + activity.getString(R.string.sale_records),
                ((TextView) activity.findViewById(R.id.total_count)).getText().toString());
        ListView list = activity.findViewById(R.id.logs_lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The timestamp is cut to hours and minutes, and a retail price of 350 is shown as 3.5.
        assertEquals("12:34", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("可乐", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals("3.5", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void aPageOfTheDayLeftBehindIsNotAddedToTheNewDay() throws Exception {
        backend.answer("/cli/report/get_sale_count", "{\"head\":{\"code\":200},\"body\":{\"count\":1}}");
        backend.answer("/cli/report/list_sale_logs", "{\"head\":{\"code\":200},\"body\":[{\"ts\":\"2024-05-01 12:34:56\","
                + "\"productName\":\"可乐\",\"vendType\":\"微信\",\"retailPrice\":\"350\"}]}");
        backend.answer("/cli/report/get_sale_count", "{\"head\":{\"code\":200},\"body\":{\"count\":1}}");
        backend.answer("/cli/report/list_sale_logs", "{\"head\":{\"code\":200},\"body\":[{\"ts\":\"2024-04-30 09:00:00\","
                + "\"productName\":\"雪碧\",\"vendType\":\"微信\",\"retailPrice\":\"300\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleLogsActivity.class)
                .putExtra("date", "2024-05-01").putExtra("vm_code", "0101").putExtra("nodeName", "大堂");
        SaleLogsActivity activity = Robolectric.buildActivity(SaleLogsActivity.class, intent).setup().get();
        // Only the first page request is taken here; settle is not called, so that day's answer is
        // still pending when the day changes.
        backend.next("/cli/report/list_sale_logs");

        // The user goes back a day before the first day's page has been handled.
        activity.findViewById(R.id.btn_prev).performClick();
        backend.next("/cli/report/get_sale_count");
        String page = backend.next("/cli/report/list_sale_logs").getBody().readUtf8();
        // Going back a day sends the previous date and starts paging again at offset 0.
        assertTrue(page, page.contains("date=2024-04-30") && page.contains("offset=0"));
        backend.settle();

        ListView list = activity.findViewById(R.id.logs_lv);
        // A single row holding the new day's product shows that the first day's answer was not
        // added to the new day's list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("雪碧", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
    }
}
