/*
 * Hosts MaintainAndRepairFragment in a bare activity and answers its requests from a PathBackend
 * keyed by path, then reads what was sent through waitFor. The static fields currentTab and
 * isSearching outlive a single fragment. currentTab is therefore set before each test, and
 * isSearching is cleared after the search test. The tests cover the first list request and the tab
 * totals, accepting a checked order, searching, and picking an organisation from a dialog.
 */
package app.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily repair tab: my repair orders waiting for acceptance load into their status page, the
 * counts reach the tabs, and accepting a checked order hands it over and takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainAndRepairFragmentTest {
    /**
     * Serves a prepared answer for each path and records the requests; it is closed after each
     * test.
     */
    private PathBackend backend;

    /** Hosts the tab the way the daily home does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The container gets android.R.id.custom, the id the tests add the fragment into.
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
        // currentTab is static, so any value another test left is overwritten before each run.
        MaintainAndRepairFragment.currentTab = 2;
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void myOrdersToAcceptLoadAndAnAcceptedOrderLeavesTheList() throws Exception {
        // Answers for the list, the counts and the accept call are registered before the fragment
        // starts, so its first requests already find them.
        backend.answer("/maintenance/getRepairList", "{\"head\":{\"code\":200},\"body\":{\"distribNum\":0,\"admissibleNum\":2,"
                + "\"handingNum\":1,\"maintainedNum\":4,\"overdueNum\":0,\"nodeList\":[{\"nodeName\":\"东门\",\"itemList\":["
                + "{\"repairId\":17,\"status\":2,\"creatorName\":\"张\",\"categoryList\":[]},{\"repairId\":18,\"status\":2,\"categoryList\":[]}]}]}}");
        backend.answer("/maintenance/getStatusRepairNum", "{\"head\":{\"code\":200},\"body\":{\"distribNum\":1,\"admissibleNum\":1,"
                + "\"handingNum\":0,\"maintainedNum\":0,\"overdueNum\":0}}");
        backend.answer("/maintenance/distribute", "{\"head\":{\"code\":200},\"body\":{}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MaintainAndRepairFragment()).commitNow();

        String list = backend.waitFor("/maintenance/getRepairList");
        // The first list request must carry status=2 and operation=2.
        assertTrue(list, list.contains("status=2") && list.contains("operation=2"));
        backend.waitFor("/maintenance/getStatusRepairNum");
        // The expected 7 equals the sum of the five counts in the list answer (0, 2, 1, 4, 0); the
        // warning total is expected to be 2.
        assertEquals(host.getString(R.string.my_repair_total_, 7), ((TextView) host.findViewById(R.id.my_maintain)).getText().toString());
        assertEquals(host.getString(R.string.report_repair_total_, 2), ((TextView) host.findViewById(R.id.all_warn)).getText().toString());

        RecyclerView orders = host.findViewById(R.id.rv_repairt_list);
        // Position 0 is the single node 东门. Its order views sit inside report_repair_item_view,
        // with repair 17 first.
        View node = orders.findViewHolderForAdapterPosition(0).itemView;
        View firstOrder = ((android.view.ViewGroup) node.findViewById(R.id.report_repair_item_view)).getChildAt(0);
        // Checking an order must show the bottom bar that holds the accept button.
        firstOrder.findViewById(R.id.check_item).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.cover_view_bottom).getVisibility());
        host.findViewById(R.id.tv_acceptance).performClick();

        // The request is URL-decoded first, so the JSON of the sent orders can be matched as plain
        // text.
        String sent = java.net.URLDecoder.decode(backend.waitFor("/maintenance/distribute"), "UTF-8");
        // Only the checked repair 17 is sent; 18 was never checked.
        assertTrue(sent, sent.contains("\"repairId\":17") && !sent.contains("\"repairId\":18"));
        node = orders.findViewHolderForAdapterPosition(0).itemView;
        // After acceptance the node keeps one order view, so 17 has left the list and 18 remains.
        assertEquals(1, ((android.view.ViewGroup) node.findViewById(R.id.report_repair_item_view)).getChildCount());
    }

    /**
     * Adds a fresh fragment the same way as the first test and returns its host.
     */
    private Host open() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MaintainAndRepairFragment()).commitNow();
        return host;
    }

    @Test
    public void aNewRepairTabOpensOnMyOrdersAfterTheWarningsWereLeftOpen() throws Exception {
        // The test starts with currentTab 1, yet the list is still requested with status=2 and
        // operation=2.
        MaintainAndRepairFragment.currentTab = 1;
        backend.answer("/maintenance/getRepairList", "{\"head\":{\"code\":200},\"body\":{\"nodeList\":[]}}");
        open();
        String list = backend.waitFor("/maintenance/getRepairList");
        assertTrue(list, list.contains("status=2") && list.contains("operation=2"));
    }

    @Test
    public void anOrderFoundBySearchCanBeChecked() throws Exception {
        String order = "{\"repairId\":17,\"status\":2,\"categoryList\":[]}";
        backend.answer("/maintenance/getRepairList", "{\"head\":{\"code\":200},\"body\":{\"nodeList\":[{\"nodeName\":\"东门\",\"itemList\":[" + order + "]}]}}");
        Host host = open();
        backend.waitFor("/maintenance/getRepairList");
        // The answer for the search request adds a second node, 东站, holding repair 19.
        backend.answer("/maintenance/getRepairList", "{\"head\":{\"code\":200},\"body\":{\"nodeList\":[{\"nodeName\":\"东门\",\"itemList\":[" + order + "]},"
                + "{\"nodeName\":\"东站\",\"itemList\":[{\"repairId\":19,\"status\":2,\"categoryList\":[]}]}]}}");
        try {
            host.findViewById(R.id.img_search).performClick();
            EditText search = host.findViewById(R.id.top_edit_search);
            search.setText("东");
            // Runs the search as the keyboard's search action would; the new list request must
            // carry search=东.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(backend.waitFor("/maintenance/getRepairList").contains("search=东"));

            RecyclerView orders = host.findViewById(R.id.rv_repairt_list);
            // The list is measured and laid out at 480x800 so that a view holder exists for
            // position 1 before it is looked up.
            orders.scrollToPosition(1);
            orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            orders.layout(0, 0, 480, 800);
            // Position 1 is the second node, 东站; checking its first order must still show the
            // bottom bar.
            View node = orders.findViewHolderForAdapterPosition(1).itemView;
            ((android.view.ViewGroup) node.findViewById(R.id.report_repair_item_view)).getChildAt(0).findViewById(R.id.check_item).performClick();
            assertEquals(View.VISIBLE, host.findViewById(R.id.cover_view_bottom).getVisibility());
        } finally {
            // isSearching is static, so it is cleared here even if an assertion fails, and later
            // tests do not start in search mode.
            MaintainAndRepairFragment.isSearching = false;
        }
    }

    @Test
    public void aSubOrganisationWithoutCompaniesCanBePicked() throws Exception {
        backend.answer("/maintenance/getRepairList", "{\"head\":{\"code\":200},\"body\":{\"nodeList\":[]}}");
        // The organisation tree has one sub-organisation, 东区, with no company list.
        backend.answer("/maintenance/getOrgs", "{\"head\":{\"code\":200},\"body\":{\"orgId\":1,\"orgType\":1,\"orgName\":\"总部\","
                + "\"orgSub\":[{\"subOrgId\":2,\"subOrgName\":\"东区\",\"subOrgType\":2}]}}");
        Host host = open();
        backend.waitFor("/maintenance/getRepairList");
        host.findViewById(R.id.top_org).performClick();
        backend.waitFor("/maintenance/getOrgs");

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The submit button is found by its tag. Submitting must set the top org text to 总部, the
        // root organisation's name, and then trigger another list request.
        picker.getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
        assertEquals("总部", ((TextView) host.findViewById(R.id.top_org)).getText().toString());
        backend.waitFor("/maintenance/getRepairList");
    }
}
