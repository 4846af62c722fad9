/*
 * Drives the daily home fragment inside DailyTestHost against the backend and checks both the
 * requests it makes and what it shows. setUp saves one checked line with id 7 before any fragment
 * starts, and that saved line is where the list request's orgIds=7 and the header's line count
 * come from. The first test registers four replies, attaches the fragment, then takes the recorded
 * requests one by one to fix the chain's order as list, estimate, warning, model, before settling
 * and reading the header and the channel cache. The second test hands a scan result straight to
 * onActivityResult and checks which screen is started.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.bridge.ActivityBridgeLoader;
import app.http.store.DataLoader;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * DailyFragment: the daily home loads the machines of the selected line through the four-step
 * chain and fills the header and the status tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    /**
     * Created anew in setUp and closed in tearDown, so each test starts with only the replies it
     * registers.
     */
    private Backend backend;

    /**
     * Two machines of group 7; their count gives the operating figure 2, and their codes, joined
     * by a comma, are what the estimate request must carry.
     */
    private static final String VM_LIST = "{\"head\":{\"code\":200},\"body\":["
            + "{\"vmCode\":\"A1\",\"vtId\":13,\"vtName\":\"售货机\",\"orgId\":7,\"groupId\":7,\"groupName\":\"一号线\",\"nodeName\":\"东门\"},"
            + "{\"vmCode\":\"B2\",\"vtId\":13,\"vtName\":\"售货机\",\"orgId\":7,\"groupId\":7,\"groupName\":\"一号线\",\"nodeName\":\"西门\"}]}";
    /**
     * A1 is advised 2 and has uploaded 0, with a loss of 12; B2 has uploaded 1, with a loss of 30.
     * The header figures asserted below are worked from these two rows.
     */
    private static final String ESTIMATE = "{\"head\":{\"code\":200},\"body\":["
            + "{\"vmCode\":\"A1\",\"adviceType\":1,\"rcSuppyPeriod\":1,\"adviceNum\":2,\"uploadNum\":0,\"outStockMoney\":12},"
            + "{\"vmCode\":\"B2\",\"adviceType\":1,\"rcSuppyPeriod\":1,\"adviceNum\":1,\"uploadNum\":1,\"outStockMoney\":30}]}";
    private static final String WARN = "{\"head\":{\"code\":200},\"body\":[{\"vmCode\":\"B2\",\"coinWarn\":\"1\"}]}";
    private static final String MODEL = "{\"head\":{\"code\":200},\"body\":[{\"vmCode\":\"A1\",\"type\":\"1\",\"idx\":\"48-48-0\"}]}";

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The only line saved as checked; its id 7 must come back as orgIds=7 in the list request.
        LineModelNew.Line line = new LineModelNew.Line();
        line.setLineId(7);
        line.checked = true;
        List<LineModelNew.Line> lines = new ArrayList<>();
        lines.add(line);
        new DataLoader<LineModelNew.Line>(RuntimeEnvironment.getApplication(), "lines_by_login_name_checked").save(lines);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void dailyHomeLoadsTheSelectedLine() throws Exception {
        backend.answer("/cli/vm_list_info_by_uid_org_id", VM_LIST);
        backend.answer("/cli/supply/get_estimate_by_vmCodes", ESTIMATE);
        backend.answer("/cli/list_warn_info", WARN);
        backend.answer("/cli/supply/show_vm_model", MODEL);
        DailyTestHost host = Robolectric.buildActivity(DailyTestHost.class).setup().get();
        DailyFragment fragment = new DailyFragment();
        // commitNow attaches the fragment before the next line runs, so its first request has been
        // made by the time the test starts taking requests.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        // Requests are taken in the order they reach the backend, so these four checks also fix
        // the order of the chain; the estimate form depends on the codes returned by the list.
        RecordedRequest list = backend.next("/");
        assertTrue(list.getPath().startsWith("/cli/vm_list_info_by_uid_org_id"));
        String listForm = list.getBody().readUtf8();
        assertTrue(listForm, listForm.contains("orgIds=7"));
        RecordedRequest estimate = backend.next("/");
        assertTrue(estimate.getPath().startsWith("/cli/supply/get_estimate_by_vmCodes"));
        String estimateForm = estimate.getBody().readUtf8();
        // %2C is the form encoding of a comma, so this checks for A1 and B2 in the list's order.
        assertTrue(estimateForm, estimateForm.contains("vmCodes=A1%2CB2"));
        assertTrue(backend.next("/").getPath().startsWith("/cli/list_warn_info"));
        assertTrue(backend.next("/").getPath().startsWith("/cli/supply/show_vm_model"));
        // Called before any view is read, so the answered replies have reached the screen when the
        // header is checked.
        backend.settle();

        TextView lineText = host.findViewById(R.id.org_line_tv);
        assertEquals("已选1条线", lineText.getText().toString());
        // Two machines, one still to restock, and only its loss counts (B2 is reported).
        assertEquals("2", ((TextView) host.findViewById(R.id.daily_header_operate_vm)).getText().toString());
        // 1 waiting: A1 has uploaded 0 while B2 has uploaded 1.
        assertEquals("1", ((TextView) host.findViewById(R.id.daily_header_waiting_vm)).getText().toString());
        assertEquals("12", ((TextView) host.findViewById(R.id.daily_header_loss_not_restock)).getText().toString());
        // 1/2 pairs B2, the one reported machine, with the two machines in the list.
        assertEquals("已补货 1/2", ((TextView) host.findViewById(R.id.daily_header_progress_tv)).getText().toString());
        // the header keeps a light background of its own under its dark text (the app bar is near-black)
        assertEquals(Color.WHITE, ((ColorDrawable) host.findViewById(R.id.include_header_layout).getBackground()).getColor());
        // The channel models are cached for the channel screen.
        List<VmsChannelModel.BodyModel> cached = new DataLoader<VmsChannelModel.BodyModel>(host, "vm_channel_info").load();
        // A1 is the only row in MODEL, so the cache at index 0 holds what show_vm_model returned.
        assertEquals("A1", cached.get(0).getVmCode());
    }

    @Test
    public void scannedMachineOpensItsChannels() {
        // The bridges are loaded before the host starts; this test registers no backend replies
        // and checks only the intent that is started.
        ActivityBridgeLoader.loadAllBridges();
        DailyTestHost host = Robolectric.buildActivity(DailyTestHost.class).setup().get();
        DailyFragment fragment = new DailyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        // Request code 1000 with RESULT_OK is the result the fragment handles as a scan; it must
        // pass the same qr_code on to the channel screen.
        fragment.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("qr_code", "zj/A1/01"));
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(VmChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zj/A1/01", opened.getStringExtra("qr_code"));
    }
}
