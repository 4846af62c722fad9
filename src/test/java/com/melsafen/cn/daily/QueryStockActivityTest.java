/*
 * Opens the stock screen for machine A1 with a node name and orgId 0, and checks the
 * stock-and-loss and temperature requests and what the screen then shows. The first test answers
 * only those two requests and reads the node, restock time, temperature and the product list. The
 * second also answers the advice list with a head but no body and a slot layout whose only slot
 * has no product, and checks that the list survives and that a dialog asking for a display
 * template appears.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/** QueryStockActivity: one machine's stock and loss per product, with its temperature. */
@RunWith(RobolectricTestRunner.class)
public class QueryStockActivityTest {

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
    public void showsStockAndTemperatureOfTheMachine() throws Exception {
        // One productStock entry, so the list below must hold one row.
        backend.answer("/cli/icebox/get_icebox_stockandloss", "{\"head\":{\"code\":200},\"body\":{\"updateTime\":\"2026-12-01 08:00\","
                + "\"productStock\":[{\"productId\":\"3\",\"productName\":\"可乐\",\"stock\":\"5\",\"loss\":\"2\"}]}}");
        // Temperatures are keyed by machine code; the A1 entry supplies 4.5.
        backend.answer("/cli/box/get_vm_temperatures", "{\"head\":{\"code\":200},\"body\":{\"A1\":{\"temperature\":\"4.5\"}}}");
        // As DailyVmAdapter2 opens it for a machine with a valid vtId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryStockActivity.class)
                .putExtra("vmCode", "A1").putExtra("nodeName", "北门").putExtra("orgId", 0);
        QueryStockActivity activity = Robolectric.buildActivity(QueryStockActivity.class, intent).setup().get();

        // The stock and the temperature requests leave together, in either order; both must have
        // been answered before the screen is read.
        Map<String, String> forms = new HashMap<>();
        // The map key is the path up to the first '?', so each of these request paths must carry a
        // query string; without one indexOf gives -1 and substring throws.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = backend.next("/");
            forms.put(request.getPath().substring(0, request.getPath().indexOf('?')), request.getBody().readUtf8());
        }
        // vms=A1 is the code from the vmCode extra.
        assertTrue(forms.toString(), forms.get("/cli/icebox/get_icebox_stockandloss").contains("vms=A1"));
        assertTrue(forms.toString(), forms.get("/cli/box/get_vm_temperatures").contains("A1"));
        backend.settle();
        // The node name from the intent is shown as given, and updateTime and the temperature fill
        // the next two labels.
        assertEquals("点位：北门", ((TextView) activity.findViewById(R.id.stock_tv_node_name)).getText().toString());
        assertEquals("上次补货时间：2026-12-01 08:00", ((TextView) activity.findViewById(R.id.stock_update_time)).getText().toString());
        assertEquals("当前温度：4.5℃", ((TextView) activity.findViewById(R.id.stock_update_temperature)).getText().toString());
        // One productStock entry gives one row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_query_stock)).getAdapter().getItemCount());
    }

    @Test
    public void adviceWithoutBodyKeepsTheScreen() throws Exception {
        backend.answer("/cli/icebox/get_icebox_stockandloss", "{\"head\":{\"code\":200},\"body\":{\"updateTime\":\"2026-12-01 08:00\","
                + "\"productStock\":[{\"productId\":\"3\",\"productName\":\"可乐\",\"stock\":\"5\",\"loss\":\"2\"}]}}");
        backend.answer("/cli/box/get_vm_temperatures", "{\"head\":{\"code\":200},\"body\":{\"A1\":{\"temperature\":\"4.5\"}}}");
        // A head with no body, the case this test is about.
        backend.answer("/cli/icebox/get_advice_list", "{\"head\":{\"code\":200}}");
        // One layer whose only slot holds productId 0, meaning no product is placed.
        backend.answer("/cli/supply/queryIceboxPlace", "{\"head\":{\"code\":200},\"body\":{\"dataList\":[{\"layer\":\"1\",\"datas\":[{\"productId\":0}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryStockActivity.class)
                .putExtra("vmCode", "A1").putExtra("nodeName", "北门").putExtra("orgId", 0);
        QueryStockActivity activity = Robolectric.buildActivity(QueryStockActivity.class, intent).setup().get();

        // Only the slot-layout request is taken; the other three are answered but not inspected.
        backend.next("/cli/supply/queryIceboxPlace");
        backend.settle();
        // The one stock row is still shown after the bodiless advice reply.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_query_stock)).getAdapter().getItemCount());
        // The slot layout is still read: with no product placed, the screen asks for a display template.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog"));
    }
}
