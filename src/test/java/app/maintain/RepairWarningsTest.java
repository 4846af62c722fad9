/*
 * Drives the repair-order list through two paths: handing a waiting order to an inspector, and
 * opening an order's details. Each test starts the tabs fragment in a host activity, with the list
 * request answered by one node holding order 21 in status 1. The distribution test checks the
 * order, opens the inspector picker for a result, and feeds the picked inspector back to the host.
 * It then reads the distribute request that follows. The details test clicks the order row and
 * builds the details screen from the intent it started. The fragment's static tab, date range and
 * the session role are set before any view is built, because the list request is formed from them.
 */
package app.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.repair.ReportRepairDetailsActivity;
import com.melsafen.cn.daily.repair.SelectInspectorActivity;
import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

/**
 * All warnings: a dispatcher hands an order waiting for distribution to the inspector picked from
 * the staff list; an order opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairWarningsTest {
    /**
     * One node with a single order (repairId 21, status 1) and distribNum 1, so the first row of
     * the list is the order every test acts on.
     */
    private static final String LIST = "{\"head\":{\"code\":200},\"body\":{\"distribNum\":1,\"admissibleNum\":0,\"handingNum\":0,"
            + "\"maintainedNum\":0,\"overdueNum\":0,\"nodeList\":[{\"nodeName\":\"东门\",\"itemList\":[{\"repairId\":21,\"status\":1,\"categoryList\":[]}]}]}}";
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
        // These fields are static and outlive the test, so they must be set before the fragment is
        // created and reads them.
        MaintainAndRepairFragment.currentTab = 1;
        MaintainAndRepairFragment.dateRange = new String[]{"1", "2"};
        // The role goes into the stored session before the screen opens, so the fragment sees it
        // on its first load.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setEmpRole(1);
        backend.answer("/maintenance/getRepairList", LIST);
        // Any count request gets an empty body, so only the list answer fills the screen.
        backend.answer("/maintenance/getStatusRepairNum", "{\"head\":{\"code\":200},\"body\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
        // The tab field is static, so the next test would otherwise start on tab 1.
        MaintainAndRepairFragment.currentTab = 2;
    }

    private MaintainAndRepairFragmentTest.Host openWarnings() throws Exception {
        MaintainAndRepairFragmentTest.Host host = Robolectric.buildActivity(MaintainAndRepairFragmentTest.Host.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist and its list request has
        // been issued when the next line waits for it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new RepairTabsFragment()).commitNow();
        String list = backend.waitFor("/maintenance/getRepairList");
        // The recorded request must carry status=1 and operation=1; the assertion message prints
        // the request if either is missing.
        assertTrue(list, list.contains("status=1") && list.contains("operation=1"));
        return host;
    }

    private static View firstOrder(RecyclerView orders) {
        // Adapter position 0 is the node row; its report_repair_item_view holds one child per
        // order, so child 0 is order 21.
        View node = orders.findViewHolderForAdapterPosition(0).itemView;
        return ((ViewGroup) node.findViewById(R.id.report_repair_item_view)).getChildAt(0);
    }

    @Test
    public void aWaitingOrderIsDistributedToThePickedInspector() throws Exception {
        backend.answer("/cli/deploy_revoke_vm/get_emps_list", "{\"head\":{\"code\":200},\"body\":[{\"emp_id\":\"e7\",\"emp_name\":\"李工\"}]}");
        backend.answer("/maintenance/distribute", "{\"head\":{\"code\":200},\"body\":{}}");
        MaintainAndRepairFragmentTest.Host host = openWarnings();
        // Ticking the order's check box is what makes the distribution button appear, which the
        // next assertion relies on.
        firstOrder((RecyclerView) host.findViewById(R.id.rv_repairt_list)).findViewById(R.id.check_item).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_distribution).getVisibility());
        host.findViewById(R.id.tv_distribution).performClick();
        // The picker is started for a result, so the intent is captured here and later handed back
        // to the host with the picked inspector.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();

        // Building the picker from the captured intent gives it the same extras the host sent.
        SelectInspectorActivity inspectors = Robolectric.buildActivity(SelectInspectorActivity.class, pick.intent).setup().get();
        // Waits for the staff-list request so the list has its single entry (e7) before item 0 is
        // clicked.
        backend.waitFor("/cli/deploy_revoke_vm/get_emps_list");
        ((ListView) inspectors.findViewById(R.id.lv_inspector)).performItemClick(null, 0, 0);
        // Picking an inspector finishes the picker at once, with its result intent already set.
        assertTrue(inspectors.isFinishing());
        // The result is delivered against the original intent, which is how the host matches it to
        // its pending pick and then sends the distribute request.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(inspectors).getResultIntent());

        // The request is form-encoded, so it is decoded before its JSON fields are matched.
        String sent = URLDecoder.decode(backend.waitFor("/maintenance/distribute"), "UTF-8");
        // The request must name the picked inspector (e7 and its name), the order (21) and the
        // status it had before distribution (1).
        assertTrue(sent, sent.contains("\"inspector\":\"e7\"") && sent.contains("\"repairId\":21")
                && sent.contains("\"originStatus\":1") && sent.contains("\"inspectorName\":\"李工\""));
    }

    @Test
    public void anOrderOpensItsDetails() throws Exception {
        backend.answer("/maintenance/getRepairItem", "{\"head\":{\"code\":200},\"body\":{\"repairId\":21,\"status\":1,\"creatorName\":\"张\","
                + "\"repairPersonName\":\"李工\",\"categoryList\":[{\"subClassContent\":\"不出货\",\"callDesc\":\"卡住\"}]}}");
        MaintainAndRepairFragmentTest.Host host = openWarnings();
        // A click on the row itself, not on its check box, opens the details screen.
        firstOrder((RecyclerView) host.findViewById(R.id.rv_repairt_list)).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The default of 0 makes the check fail if the extra is missing.
        assertEquals(21, open.getIntExtra(ReportRepairDetailsActivity.EXTRA_REPAIR_ID, 0));

        ReportRepairDetailsActivity details = Robolectric.buildActivity(ReportRepairDetailsActivity.class, open).setup().get();
        // The details screen requests the item by the id it received in the intent.
        assertTrue(backend.waitFor("/maintenance/getRepairItem").contains("repairId=21"));
        // Status 1 is shown with the label for an order that still waits for distribution.
        assertEquals("待分配", ((TextView) details.findViewById(R.id.tv_r_repair_status)).getText().toString());
        // The single category in the answer gives exactly one row.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_repair_category)).getAdapter().getItemCount());
    }
}
