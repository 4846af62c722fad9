package com.melsafen.cn.daily.binxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.OrgBeanOfDaily;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        LineManager.getInstance().setSelectedLine(new OrgBeanOfDaily.Body.Compnay.Line(31, "三十一线"));
    }

    @After
    public void tearDown() throws Exception {
        LineManager.getInstance().reset();
        backend.close();
    }

    /**
     * Measures and lays out the list so its rows exist before they are read by index.
     */
    private RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Reads a TextView inside one row; the overload below reads one from the whole screen.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthsStockIsCountedAndAnOrderOpensItsDetail() throws Exception {
        // Locale.CHINA keeps the formatted text independent of the JVM's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar earlier = Calendar.getInstance();
        // Two months back always falls outside the current month, so that order's total of 4 must
        // be skipped.
        earlier.add(Calendar.MONTH, -2);
        String now = format.format(Calendar.getInstance().getTime());
        // This reply is queued now but is only asked for once an order is expanded.
        backend.answer("/cli/pick/stock_group_time", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"id\":71,\"vm_code\":\"0301\",\"node_name\":\"食堂\",\"vm_stock_up_num\":9}]}");
        backend.answer("/cli/pick/stock_group", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"org6_name\":\"三十一线\",\"total\":\"3\",\"created_at\":\"" + now + "\"},"
                + "{\"org6_name\":\"三十一线\",\"total\":\"4\",\"created_at\":\"" + format.format(earlier.getTime()) + "\"}]}");
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();

        assertTrue(backend.next("/cli/pick/stock_group").getBody().readUtf8().contains("org6_id=31"));
        backend.settle();
        // Only this month's order counts.
        assertEquals("3", text(activity, R.id.tv_orderHistory_stockNumber));
        RecyclerView orders = list(activity, R.id.rv_orderHistory);
        // The two orders start collapsed.
        assertEquals(2, orders.getAdapter().getItemCount());

        // Expanding the first order through its left part asks for its machines with the line id,
        // and one machine row is inserted after it.
        orders.getChildAt(0).findViewById(R.id.con_item_csLine_left).performClick();
        String expand = backend.next("/cli/pick/stock_group_time").getBody().readUtf8();
        assertTrue(expand, expand.contains("org6_id=31"));
        backend.settle();
        orders = list(activity, R.id.rv_orderHistory);
        assertEquals(3, orders.getAdapter().getItemCount());
        assertEquals("0301", text(orders.getChildAt(1), R.id.tv_item_csMachine_number));

        // Clicking the machine row starts a detail screen tagged Machine.
        orders.getChildAt(1).performClick();
        Intent machine = shadowOf(activity).getNextStartedActivity();
        assertEquals("Machine", machine.getStringExtra("TAG"));
        backend.answer("/cli/pick/stock_detail", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"vm_code\":\"0301\",\"node_name\":\"食堂\","
                + "\"product\":[{\"product_id\":8,\"product_name\":\"可乐\",\"product_stock_num\":\"6\",\"absence_stock_num\":\"2\"}]}}");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, machine).setup().get();
        // The machine's order id 71 from the expanded reply is sent as stock_id.
        assertTrue(backend.next("/cli/pick/stock_detail").getBody().readUtf8().contains("stock_id=71"));
        backend.settle();
        // The detail header puts the machine code in parentheses before the node name.
        assertEquals("(0301)食堂", text(detail, R.id.tv_orderDetail_time));
        assertEquals("6", text(list(detail, R.id.rv_orderDetail).getChildAt(0), R.id.tv_item_orderDetail_stock));

        // Clicking the order row itself starts the line detail, carrying the line id and the
        // order's created_at as its time.
        orders.getChildAt(0).performClick();
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals("Line", line.getStringExtra("TAG"));
        assertEquals(31, line.getIntExtra("LineIdKey", 0));
        assertEquals(now, line.getStringExtra("LineTimeKey"));
    }

    @Test
    public void todaysLineOrderAsksForTheLinesStockOfThatTime() throws Exception {
        backend.answer("/cli/pick/stock_group_detail", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"total\":5,"
                + "\"list\":[{\"product_id\":8,\"product_name\":\"可乐\",\"product_stock_num\":\"6\",\"absence_stock_num\":\"2\"}]}}");
        // The line detail gets a line id and a full time, but only the date part is sent as
        // create_time.
        Intent intent = new Intent().putExtra("TAG", "Line").putExtra("LineIdKey", 31).putExtra("LineTimeKey", "2024-05-01 08:00:00");
        OrderDetailTodayActivity activity = Robolectric.buildActivity(OrderDetailTodayActivity.class, intent).setup().get();

        String body = backend.next("/cli/pick/stock_group_detail").getBody().readUtf8();
        assertTrue(body, body.contains("org6_id=31") && body.contains("create_time=2024-05-01"));
        backend.settle();
        // The reply's total becomes the machine count in the label.
        assertEquals("已备货机器5台", text(activity, R.id.tv_odToday_machineNumber));
        RecyclerView rows = list(activity, R.id.rv_odToday);
        // The lack column shows absence_stock_num and the stock column shows product_stock_num.
        assertEquals("2", text(rows.getChildAt(0), R.id.tv_item_odToday_lack));
        assertEquals("6", text(rows.getChildAt(0), R.id.tv_item_odToday_stock));
    }

    @Test
    public void anOrderFromThisMonthLastYearIsNotCounted() throws Exception {
        Calendar lastYear = Calendar.getInstance();
        // The order is from the same month a year earlier, so only the month matches. The count of
        // 0 shows that the year is compared too.
        lastYear.add(Calendar.YEAR, -1);
        backend.answer("/cli/pick/stock_group", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[{\"org6_name\":\"三十一线\","
                + "\"total\":\"4\",\"created_at\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(lastYear.getTime()) + "\"}]}");
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        backend.next("/cli/pick/stock_group");
        backend.settle();
        assertEquals("0", text(activity, R.id.tv_orderHistory_stockNumber));
    }
}
