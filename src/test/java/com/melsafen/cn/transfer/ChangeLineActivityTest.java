/*
 * Robolectric tests of line transfer. A PathBackend, set up fresh for each test, answers the line
 * list first. The screens under test are the machine list, the screen that moves a machine after a
 * line QR scan, the prompt that compares a scanned QR with its machine, and the screen that draws
 * a line change QR. Each test registers its own answers before building an activity, then waits on
 * or settles the backend before it clicks.
 */
package com.melsafen.cn.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Line transfer: the machines of the first line with their change status, the choice between the
 * done notice and the prompt; the scanned line QR that moves a machine; the prompt's QR check.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLineActivityTest {
    /**
     * Two lines, ids 7 and 3. The QR move test expects the first, 7 一号线, to be the chosen line it
     * posts.
     */
    private static final String LINES = "{\"head\":{\"code\":200},\"body\":[{\"lineId\":7,\"lineName\":\"一号线\"},{\"lineId\":3,\"lineName\":\"三号线\"}]}";
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps answers from one test out of another.
        backend = new PathBackend();
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void machinesOfTheFirstLineLoadWithTheirStatus() throws Exception {
        // Two machines. B2 is a cupboard machine, flag 1.
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200},\"body\":["
                + "{\"vmCode\":\"A1\",\"nodeName\":\"东门\"},{\"vmCode\":\"B2\",\"nodeName\":\"西门\",\"isCupboards\":1}]}");
        // Only A1 gets a status row (status 2, ltype 1, far-off expiry); B2 has none.
        backend.answer("/cli/oper/get_status_by_vms", "{\"head\":{\"code\":200},\"body\":["
                + "{\"vmCode\":\"A1\",\"status\":2,\"ltype\":1,\"expires\":\"2099-01-01 00:00:00\"}]}");
        ChangeLineActivity activity = Robolectric.buildActivity(ChangeLineActivity.class).setup().get();

        assertTrue(backend.waitFor("/cli/vm_list_info_by_uid_org_id").contains("3"));
        // The status request lists the machines' codes comma-joined in list order: A1,B2.
        assertTrue(backend.waitFor("/cli/oper/get_status_by_vms").contains("vmCodes=A1,B2"));
        ListView list = activity.findViewById(R.id.changeline_act_listview);
        assertEquals(2, list.getAdapter().getCount());

        // With A1 checked, the change shows the success toast and starts no screen.
        list.setItemChecked(0, true);
        activity.findViewById(R.id.bt_line).performClick();
        assertEquals(activity.getString(R.string.change_line_success), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // With B2 checked, which has no status row, the screen opens the prompt instead and passes
        // B2's code, the change_line flag and its cupboard flag.
        list.setItemChecked(1, true);
        activity.findViewById(R.id.bt_line).performClick();
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("B2", prompt.getStringExtra("vmcode"));
        assertTrue(prompt.getBooleanExtra("change_line", false));
        assertEquals(1, prompt.getIntExtra("isCupboards", 0));
    }

    @Test
    public void searchingDropsTheCheckedMachineRatherThanMovingItToAnother() throws Exception {
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200},\"body\":["
                + "{\"vmCode\":\"A1\",\"nodeName\":\"东门\"},{\"vmCode\":\"B2\",\"nodeName\":\"西门\"}]}");
        ChangeLineActivity activity = Robolectric.buildActivity(ChangeLineActivity.class).setup().get();
        backend.waitFor("/cli/oper/get_status_by_vms");
        ListView list = activity.findViewById(R.id.changeline_act_listview);
        // A1 is checked before searching.
        list.setItemChecked(0, true);

        ((android.widget.EditText) activity.findViewById(R.id.changeline_act_edit)).setText("西");
        activity.findViewById(R.id.bt_vm).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.change_line_novm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedLineQrMovesTheMachineToTheChosenLine() throws Exception {
        // The parsed QR gives machine 0102 of org 5.
        backend.answer("/cli/oper/parse_qrcode", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"0102\",\"orgName\":\"一部\","
                + "\"orgId\":5,\"isShow\":true,\"includeCabinet\":0,\"channels\":[{\"clCode\":\"11\",\"productName\":\"水\",\"volume\":3,\"capacity\":8}]}}");
        backend.answer("/cli/oper/change_line", "{\"head\":{\"code\":200},\"body\":{}}");
        // The qr_code "line_42" is the scanned line QR; 42 is expected back as operId in the
        // change request.
        ChangeVmDeitActivity activity = Robolectric.buildActivity(ChangeVmDeitActivity.class,
                new Intent().putExtra("qr_code", "line_42")).setup().get();
        backend.waitFor("/cli/oper/parse_qrcode");
        // settle lets the QR and line answers be handled before OK is pressed.
        backend.settle();

        activity.findViewById(R.id.btn_ok).performClick();
        backend.settle();
        // OK raises a confirmation dialog, and the change is posted only after its ensure button
        // is clicked.
        PathBackend.clickDialogButton(activity, com.melsafen.cn.core.R.id.dialog_ensure);
        String sent = backend.waitFor("/cli/oper/change_line");
        // The post carries operId 42 from the QR and orgId 7 with orgName 一号线 from the first line,
        // not orgId 5 from the parsed QR.
        assertTrue(sent, sent.contains("operId=42") && sent.contains("orgId=7") && sent.contains("orgName=一号线"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answersWithoutBodyCloseTheScreenWithItsNotice() throws Exception {
        // Both answers have a head but no body.
        backend.answer("/cli/oper/parse_qrcode", "{\"head\":{\"code\":200}}");
        backend.answer("/cli/supply/get_tile_lines_by_loginName", "{\"head\":{\"code\":200}}");
        ChangeVmDeitActivity activity = Robolectric.buildActivity(ChangeVmDeitActivity.class,
                new Intent().putExtra("qr_code", "line_42")).setup().get();
        backend.waitFor("/cli/supply/get_tile_lines_by_loginName");
        // The toast checked is the line list notice; the screen then closes.
        assertEquals("您没有线路数据", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptRefusesAQrOfAnotherMachine() throws Exception {
        // The prompt is in change-line mode for machine 0102.
        Intent intent = new Intent().putExtra("change_line", true).putExtra("vmcode", "0102");
        ChangePromptActivity activity = Robolectric.buildActivity(ChangePromptActivity.class, intent).setup().get();
        activity.findViewById(R.id.change_prompt_button).performClick();
        // The scan is started for a result, and each reply below is fed back to that same request.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The code after the slash, 0999, differs from 0102, so the prompt shows the mismatch
        // toast and stays open.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_code", "v:1/0999"));
        assertEquals(activity.getString(R.string.qr_vmcode_notequal), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second scan matching 0102 closes the prompt.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_code", "v:1/0102"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptRefusesAQrWhoseMachinePartIsEmpty() {
        // The prompt is in revoke mode this time; the same QR check applies.
        Intent intent = new Intent().putExtra("revoke_vm", true).putExtra("vmcode", "0102");
        ChangePromptActivity activity = Robolectric.buildActivity(ChangePromptActivity.class, intent).setup().get();
        activity.findViewById(R.id.change_prompt_button).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;

        // "v:1/" has nothing after the slash, and it is refused with the same mismatch toast
        // rather than accepted.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_code", "v:1/"));
        assertEquals(activity.getString(R.string.qr_vmcode_notequal), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lineChangeQrIsDrawnForTheMachine() {
        ChaneLineQRCodeActivity activity = Robolectric.buildActivity(ChaneLineQRCodeActivity.class,
                new Intent().putExtra("vmCode", "0102").putExtra("qrCode", "line_7")).setup().get();
        android.graphics.drawable.BitmapDrawable qr = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) activity.findViewById(R.id.changeline_qr)).getDrawable();
        // The QR bitmap is 400 pixels wide.
        assertEquals(400, qr.getBitmap().getWidth());
        // The label is the vm_code string followed by ":0102".
        assertEquals(activity.getString(R.string.vm_code) + ":0102",
                ((android.widget.TextView) activity.findViewById(R.id.changeline_vmcode)).getText().toString());
    }
}
