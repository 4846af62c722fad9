/*
 * Covers the maintenance menu opened from a scanned machine QR code. On creation the menu looks
 * the machine up by that code and shows the returned vmCode as the action bar title. Menu rows are
 * clicked by position. The sub-screens they start for a result are either answered directly with
 * receiveResult or built from the started intent and driven themselves. PathBackend's waitFor both
 * waits for a request and keeps the main looper running, so each lookup is awaited before its
 * effect is checked.
 */
package com.melsafen.cn.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Maintenance menu of a scanned machine: test-open a box, initialise the machine, and the way back
 * from a cabinet change.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainMainActivityTest {
    private static final String QR = "http://v.vendor.example/qr/1";
    /**
     * Success answer with an empty body, for requests whose reply content is not read.
     */
    private static final String OK = "{\"head\":{\"code\":200,\"desc\":\"ok\"},\"body\":{}}";
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
        // Registered for every test because opening, recreating or returning to the menu each
        // repeat the lookup by QR.
        backend.answer("/cli/new_get_vminfo_by_qrcode", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"0102\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Opens the menu and returns it only once the lookup has carried the QR and its answer has set
     * the title 0102.
     */
    private MaintainMainActivity openMenu() throws Exception {
        MaintainMainActivity activity = Robolectric.buildActivity(MaintainMainActivity.class,
                new Intent().putExtra("qr_code", QR)).setup().get();
        assertTrue(backend.waitFor("/cli/new_get_vminfo_by_qrcode").contains("qrcode=" + QR));
        assertEquals("0102", activity.getSupportActionBar().getTitle().toString());
        return activity;
    }

    @Test
    public void testOpenBoxScansAndOpensTheBoxes() throws Exception {
        backend.answer("/cli/new_open_boxes", OK);
        MaintainMainActivity activity = openMenu();

        ListView menu = activity.findViewById(R.id.lv_maintainList);
        // Position 4 is the test-open-box row. A null view works only while the menu's listener
        // reads just the position and id.
        menu.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The scanner starts with request code 202 and action testopenbox, and receiveResult below
        // is matched to this intent.
        assertEquals(202, scan.requestCode);
        assertEquals("testopenbox", scan.intent.getAction());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("qr_code", "http://v.vendor.example/qr/77"));

        String sent = backend.waitFor("/cli/new_open_boxes");
        // The open request carries otype=3 and the box QR from the scanner result, not the machine
        // QR.
        assertTrue(sent, sent.contains("otype=3") && sent.contains("code=http://v.vendor.example/qr/77"));
        assertEquals(activity.getString(R.string.maintain_testok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUndeployPickerSurvivesARotation() throws Exception {
        // A one-cabinet answer is enough for row 2 to show its picker as the listdialog fragment.
        backend.answer("/cli/new_get_cabinet_infos_by_vmcode", "{\"head\":{\"code\":200},\"body\":[{\"cabinetName\":\"A\",\"seriesNumber\":\"S1\"}]}");
        ActivityController<MaintainMainActivity> controller = Robolectric.buildActivity(MaintainMainActivity.class,
                new Intent().putExtra("qr_code", QR)).setup();
        backend.waitFor("/cli/new_get_vminfo_by_qrcode");
        ((ListView) controller.get().findViewById(R.id.lv_maintainList)).performItemClick(null, 2, 2);
        backend.waitFor("/cli/new_get_cabinet_infos_by_vmcode");
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("listdialog"));

        // recreate() destroys the activity with the dialog fragment attached and builds a new one.
        // The new instance must repeat the QR lookup and restore the title, and any exception
        // while restoring the fragment fails the test.
        controller.recreate();
        backend.waitFor("/cli/new_get_vminfo_by_qrcode");
        assertEquals("0102", controller.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void machineInitReturnsAndTheMenuLooksTheMachineUpAgain() throws Exception {
        // The init screen looks the machine up by code, not by QR, so it needs its own answer.
        backend.answer("/cli/new_get_vminfo_by_code", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"0102\",\"modelName\":\"M\","
                + "\"vtName\":\"T\",\"channelQty\":\"40\",\"spQty\":\"6\",\"vmClayers\":\"5\",\"vmHardSeq\":\"S1\",\"nodeName\":\"东门\",\"cabinetSupport\":\"1\"}}");
        backend.answer("/cli/new_bind_vm_qrcode", OK);
        MaintainMainActivity menu = openMenu();
        ((ListView) menu.findViewById(R.id.lv_maintainList)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult init = shadowOf(menu).getNextStartedActivityForResult();
        // Row 0 starts the machine init screen for a result with request code 111.
        assertEquals(111, init.requestCode);

        // Building the started intent into a real VmInitActivity gives the init screen exactly the
        // extras the menu sent, including the QR bound below.
        VmInitActivity vmInit = Robolectric.buildActivity(VmInitActivity.class, init.intent).setup().get();
        backend.waitFor("/cli/new_get_vminfo_by_code");
        assertEquals(9, ((ListView) vmInit.findViewById(R.id.maintain_vm_init_lv)).getAdapter().getCount());
        vmInit.findViewById(R.id.maintain_vm_init_sure).performClick();
        String bind = backend.waitFor("/cli/new_bind_vm_qrcode");
        // The bind pairs the looked-up vmCode with the QR the menu was opened with.
        assertTrue(bind, bind.contains("vmCode=0102") && bind.contains("qrcode=" + QR));
        assertTrue(vmInit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vmInit).getResultCode());

        // Handing the result back to the menu makes it look the machine up by QR again, which the
        // next waitFor observes; a null data intent is enough.
        shadowOf(menu).receiveResult(init.intent, Activity.RESULT_OK, null);
        backend.waitFor("/cli/new_get_vminfo_by_qrcode");
    }

    @Test
    public void finishedCabinetChangeReturnsToTheMenuOfTheSameMachine() throws Exception {
        Intent intent = new Intent().putExtra("vmCode", "0102").putExtra("cabinetName", "A")
                .putExtra("boxQty", "6").putExtra("bpCode", "01").putExtra("mainQrCode", QR);
        // Started directly with the extras the change flow passes on, including the machine QR as
        // mainQrCode.
        MaintainChangeVmOpenBoxesActivity activity = Robolectric.buildActivity(
                MaintainChangeVmOpenBoxesActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnComplete).performClick();
        // Runs the main looper so the alert dialog exists before its button is pressed.
        backend.settle();
        PathBackend.clickDialogButton(activity, com.melsafen.cn.core.R.id.dialog_cancel);

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintainMainActivity.class.getName(), back.getComponent().getClassName());
        // The mainQrCode passed in comes back as qr_code, so the menu reopens on the same machine.
        assertEquals(QR, back.getStringExtra("qr_code"));
    }
}
