/*
 * Tests the fault list screen. It fetches the account's lines, picks a default line, and loads
 * that line's faults for the chosen status. It then hands the shown list to a search screen that
 * filters by node id. Status and line are changed from bottom-sheet dialogs, and each change sends
 * a new fault query that keeps the other setting. With no lines, no fault query is sent.
 */
package com.melsafen.cn.daily.faultBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class FaultBackstageActivityTest {
    static final String LINES = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"lineId\":12,\"lineName\":\"十二线\"},{\"lineId\":3,\"lineName\":\"三线\"}]}";
    /**
     * Three faults: 0101 is open at node 3120, 0102 has code 4004, and 0103 is recovered at node
     * 12 with a restore time. These node ids make "12" match two rows and "312" match one.
     */
    static final String FAULTS = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"vm_code\":\"0101\",\"node_id\":3120,\"node_name\":\"一号点\",\"error_code\":\"1001\",\"error_name\":\"卡货\",\"status\":1,\"cts\":\"05-01 08:00\",\"restore_at\":\"\"},"
            + "{\"vm_code\":\"0102\",\"node_id\":77,\"node_name\":\"二号点\",\"error_code\":\"4004\",\"error_name\":\"离线\",\"status\":1,\"cts\":\"05-01 09:00\",\"restore_at\":\"\"},"
            + "{\"vm_code\":\"0103\",\"node_id\":12,\"node_name\":\"三号点\",\"error_code\":\"1002\",\"error_name\":\"缺币\",\"status\":0,\"cts\":\"05-01 10:00\",\"restore_at\":\"05-01 11:00\"}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The account is stored before setup(), because the line query is keyed by it.
     */
    private FaultBackstageActivity open() {
        ActivityController<FaultBackstageActivity> controller = Robolectric.buildActivity(FaultBackstageActivity.class);
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        return controller.setup().get();
    }

    /**
     * Lays out the list on every call so rows exist for the adapter's current contents, including
     * after a filter has changed them.
     */
    private String rowText(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstLinesOpenFaultsAreListedAndSearchedByNode() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        backend.answer("/cli/get_fault_list_by_org_id", FAULTS);
        FaultBackstageActivity activity = open();

        assertTrue(backend.next("/cli/supply/get_tile_lines_by_loginName").getBody().readUtf8().contains("13800000000"));
        String query = backend.next("/cli/get_fault_list_by_org_id").getBody().readUtf8();
        // The lowest line id is the default line; the start label "未恢复" asks for status -1.
        assertTrue(query, query.contains("orgId=3") && query.contains("status=-1"));
        backend.settle();

        assertEquals("三线", ((TextView) activity.findViewById(R.id.tv_all_line)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_fault_list);
        // Code 4004 is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0101", rowText(list, 0, R.id.tv_machine_ID));
        assertEquals("未恢复", rowText(list, 0, R.id.tv_fault_state));
        // Row 1 is 0103 because 0102 is dropped, and its restore_at is shown with the 止 prefix as
        // the end time.
        assertEquals("止：05-01 11:00", rowText(list, 1, R.id.tv_end_date));

        activity.findViewById(R.id.rl_search_data).performClick();
        // The search screen is built from this intent and starts with the same two faults.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaultDataSearchActivity.class.getName(), search.getComponent().getClassName());

        FaultDataSearchActivity searchScreen = Robolectric.buildActivity(FaultDataSearchActivity.class, search).setup().get();
        RecyclerView results = searchScreen.findViewById(R.id.rv_search);
        assertEquals(2, results.getAdapter().getItemCount());
        ((TextView) searchScreen.findViewById(R.id.edt_FaultSearch)).setText("12");
        // Node 3120 contains "12" as well as node 12.
        assertEquals(2, results.getAdapter().getItemCount());
        ((TextView) searchScreen.findViewById(R.id.edt_FaultSearch)).setText("312");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("0101", rowText(results, 0, R.id.tv_machine_ID));
    }

    @Test
    public void pickingAnotherLineAndRecoveredReloadsWithThem() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        backend.answer("/cli/get_fault_list_by_org_id", FAULTS);
        FaultBackstageActivity activity = open();
        backend.next("/cli/get_fault_list_by_org_id");
        backend.settle();

        backend.answer("/cli/get_fault_list_by_org_id", FAULTS);
        activity.findViewById(R.id.tv_status).performClick();
        RecyclerView sheet = (RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom_list);
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        sheet.getChildAt(1).performClick();
        String query = backend.next("/cli/get_fault_list_by_org_id").getBody().readUtf8();
        assertTrue(query, query.contains("orgId=3") && query.contains("status=0"));
        backend.settle();

        backend.answer("/cli/get_fault_list_by_org_id", FAULTS);
        activity.findViewById(R.id.tv_all_line).performClick();
        sheet = (RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom_list);
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        sheet.getChildAt(1).performClick();
        query = backend.next("/cli/get_fault_list_by_org_id").getBody().readUtf8();
        assertTrue(query, query.contains("orgId=12") && query.contains("status=0"));
        assertEquals("十二线", ((TextView) activity.findViewById(R.id.tv_all_line)).getText().toString());
    }

    @Test
    public void withNoLinesNoFaultsAreAskedFor() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        FaultBackstageActivity activity = open();
        backend.next("/cli/supply/get_tile_lines_by_loginName");
        backend.settle();
        assertEquals("无线路可选", ShadowToast.getTextOfLatestToast());
        // The list shows its empty view with the reload link.
        RecyclerView list = activity.findViewById(R.id.rv_fault_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_reload));
        // takeRequest waits 200 ms and gets null, which shows that no fault query was sent.
        assertNull(backend.server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
