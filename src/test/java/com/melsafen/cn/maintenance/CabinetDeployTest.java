/*
 * Exercises four cabinet screens of the maintenance flow against PathBackend, which matches each
 * request to an answer by path prefix. Its waitFor hands back the URL-decoded form body of each
 * request. Deploying first resets the machine's cabinets, then binds a scanned QR code to the
 * first cabinet. Undeploying renumbers the cabinets that stay and sends the checked names for
 * removal, and a changed cabinet is rebound to a new QR before the flow moves on to opening its
 * boxes. Scanner results are injected with receiveResult on the activity's shadow.
 */
package com.melsafen.cn.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.melsafen.cn.datamodel.maintenance.CabinetModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Cabinets of a machine: deploying the first one, removing some and keeping the rest, re-binding
 * a changed cabinet, and the steps of a menu row.
 */
@RunWith(RobolectricTestRunner.class)
public class CabinetDeployTest {
    /**
     * Minimal success answer, head code 200 with an empty body, for requests whose reply content
     * is not inspected.
     */
    private static final String OK = "{\"head\":{\"code\":200},\"body\":{}}";
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds the model from JSON through Gson; for example, cabinet("B", "02") yields name B,
     * seriesNumber SB, boxQty 6 and bpCode 02.
     */
    private static CabinetModel cabinet(String name, String bpCode) {
        return new com.google.gson.Gson().fromJson("{\"cabinetName\":\"" + name + "\",\"seriesNumber\":\"S" + name
                + "\",\"boxQty\":6,\"bpCode\":\"" + bpCode + "\"}", CabinetModel.class);
    }

    @Test
    public void firstCabinetIsBoundWithTheScannedCodeAndDialOne() throws Exception {
        backend.answer("/cli/new_reset_vm_cabinet", OK);
        // This answer carries its cabinets under data rather than body, with nextBpCode 02. Its
        // single cabinet is what the saved grid is checked against at the end.
        backend.answer("/cli/new_bind_cabinet_qrcode", "{\"head\":{\"code\":200},\"data\":{\"nextBpCode\":\"02\","
                + "\"data\":[{\"cabinetName\":\"A\",\"seriesNumber\":\"C1\",\"boxQty\":6,\"bpCode\":\"01\"}]}}");
        // An empty cabinet list makes this the first cabinet, so the bind is expected to use
        // bpCode 01.
        Intent intent = new Intent().putExtra("vmCode", "0102").putExtra("cabinets", new ArrayList<CabinetModel>());
        DeployCabinetActivity activity = Robolectric.buildActivity(DeployCabinetActivity.class, intent).setup().get();
        // Creating the screen resets the machine's cabinets right away, before any scan.
        assertTrue(backend.waitFor("/cli/new_reset_vm_cabinet").contains("vmCode=0102"));

        ((Spinner) activity.findViewById(R.id.matain_deploy_cabinet_sp1)).setSelection(1);
        // The scan button starts the scanner for a result, and the scanned code comes back under
        // qr_code.
        activity.findViewById(R.id.matain_deploy_cabinet_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_code", "QR-A"));
        ((EditText) activity.findViewById(R.id.matain_deploy_cabinet_edit)).setText("C1");
        activity.findViewById(R.id.matain_deploy_cabinet_ensure).performClick();

        String sent = backend.waitFor("/cli/new_bind_cabinet_qrcode");
        // seq carries the serial typed into the edit field, and qrcode carries the scanned value.
        assertTrue(sent, sent.contains("qrcode=QR-A") && sent.contains("bpCode=01") && sent.contains("cabinetName=A") && sent.contains("seq=C1"));
        GridView saved = activity.findViewById(R.id.maintain_deploy_cabinet_save_grid);
        // One saved cabinet, matching the single cabinet in the bind answer.
        assertEquals(1, saved.getAdapter().getCount());
    }

    @Test
    public void removingSomeCabinetsRenumbersTheRestAndRemovesTheChecked() throws Exception {
        backend.answer("/cli/new_remove_cabinets", OK);
        ArrayList<CabinetModel> cabinets = new ArrayList<>();
        cabinets.add(cabinet("A", "01"));
        cabinets.add(cabinet("B", "02"));
        cabinets.add(cabinet("C", "03"));
        ArrayList<String> checked = new ArrayList<>();
        checked.add("A");
        // A is checked out of three cabinets numbered 01 to 03.
        Intent intent = new Intent().putExtra("vmCode", "0102").putExtra("cabinets", cabinets).putExtra("checkedlist", checked);
        UnDeployCabinetActivity activity = Robolectric.buildActivity(UnDeployCabinetActivity.class, intent).setup().get();

        // These checks read the test's own models, so they expect the activity to have renumbered
        // those same objects during setup. B moves from 02 to 01 and C from 03 to 02, closing the
        // gap left by A.
        assertEquals("01", cabinets.get(1).getBpCode());
        assertEquals("02", cabinets.get(2).getBpCode());
        activity.findViewById(R.id.maintain_deploy_cabinet_openbox_bt).performClick();
        String sent = backend.waitFor("/cli/new_remove_cabinets");
        // Only the checked name is sent, as cabinetsName.
        assertTrue(sent, sent.contains("cabinetsName=A"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changedCabinetIsReboundToTheNewQr() throws Exception {
        backend.answer("/cli/new_rebind_cabinet_qrcode", OK);
        // boxQty travels as a string here. mainQrCode is the machine's QR, which is checked again
        // on the next screen's intent.
        Intent intent = new Intent().putExtra("vmCode", "0102").putExtra("cabinetName", "A").putExtra("boxQty", "6")
                .putExtra("bpCode", "01").putExtra("mainQrCode", "http://v.vendor.example/qr/1");
        MaintainChangeVmActivity activity = Robolectric.buildActivity(MaintainChangeVmActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The rebind scan uses request code 1000, and receiveResult below is matched to this
        // intent.
        assertEquals(1000, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_code", "QR-NEW"));
        String sent = backend.waitFor("/cli/new_rebind_cabinet_qrcode");
        assertTrue(sent, sent.contains("qrcode=QR-NEW") && sent.contains("cabinetName=A"));

        // After the rebind the alertUboxDialog must be on screen; pressing its cancel button is
        // what starts the box-opening screen.
        PathBackend.clickDialogButton(activity, com.melsafen.cn.core.R.id.dialog_cancel);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintainChangeVmOpenBoxesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://v.vendor.example/qr/1", next.getStringExtra("mainQrCode"));
    }

    @Test
    public void stepsOfAMenuRowAreListed() {
        // With selectedPosition 2, the list is expected to show one row per entry of the
        // maintain_changeVmcSteps array.
        MaintainSeeStepsActivity activity = Robolectric.buildActivity(MaintainSeeStepsActivity.class,
                new Intent().putExtra("selectedPosition", 2)).setup().get();
        ListView steps = activity.findViewById(R.id.lv_steps);
        assertEquals(activity.getResources().getStringArray(R.array.maintain_changeVmcSteps).length, steps.getAdapter().getCount());
    }
}
