/*
 * Robolectric tests of serial number entry during a deploy. The enter helper settles the backend,
 * types a serial and presses save. Two check and save rounds run in order: the machine serial's
 * check returns the VM code, which the face-scan serial's check and save then carry. A second test
 * adds the fragment by hand and feeds back an empty scan result.
 */
package telraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.BeginLayVmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterSerialFragmentTest {

    /**
     * Settling first lets earlier answers be handled before typing, so the typed text is not
     * changed by a late update.
     */
    private static void enter(BeginLayVmActivity activity, String serial, Backend backend) throws Exception {
        backend.settle();
        ((EditText) activity.findViewById(R.id.tv_enter_serials)).setText(serial);
        activity.findViewById(R.id.btn_save_sr).performClick();
    }

    /** A deploy with a face-scan device: after the machine serial, the face-scan serial is checked with the VM code and saved. */
    @Test
    public void faceScanSerialIsCheckedAndSaved() throws Exception {
        Backend backend = new Backend();
        try {
            // Answers for the same path are given in the order the two rounds use them. The first
            // check returns V100; the second returns an empty body.
            backend.answer("/cli/deploy_revoke_vm/check_serials_no", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"V100\"}}");
            backend.answer("/cli/deploy_revoke_vm/save_serials_no", "{\"head\":{\"code\":200}}");
            backend.answer("/cli/deploy_revoke_vm/check_serials_no", "{\"head\":{\"code\":200},\"body\":{}}");
            backend.answer("/cli/deploy_revoke_vm/save_serials_no", "{\"head\":{\"code\":200}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginLayVmActivity.class)
                    .putExtra("node_exist", 1).putExtra("material_code", "MC1").putExtra("subId", "S9")
                    .putExtra("machine_type_id", "T3").putExtra("customer_type", "0").putExtra("nodeName", "东门店")
                    .putExtra("brush_face", "1");
            BeginLayVmActivity activity = Robolectric.buildActivity(BeginLayVmActivity.class, intent).setup().get();
            activity.findViewById(R.id.ll_enter_sequence_num).performClick();
            enter(activity, "SN-0042", backend);
            // This takes the machine serial's save request, so the next calls read the face-scan
            // round.
            backend.next("/cli/deploy_revoke_vm/save_serials_no");
            backend.settle();

            activity.findViewById(R.id.ll_enter_brush_face_serials_no).performClick();
            enter(activity, "FACE-7", backend);
            String check = backend.next("/cli/deploy_revoke_vm/check_serials_no").getBody().readUtf8();
            // The face serial check carries V100 from the first check's answer, along with
            // snScanFace=FACE-7.
            assertTrue(check, check.contains("snScanFace=FACE-7") && check.contains("vmCode=V100"));
            String save = backend.next("/cli/deploy_revoke_vm/save_serials_no").getBody().readUtf8();
            // The save sends the face serial with the sub id S9 from the intent and the same VM
            // code.
            assertTrue(save, save.contains("snScanFace=FACE-7") && save.contains("subId=S9") && save.contains("vmCode=V100"));
            backend.settle();
            // After settle, the saved face serial is shown in its view.
            assertEquals("FACE-7", ((TextView) activity.findViewById(R.id.tv_brush_face_serials_no)).getText().toString());
        } finally {
            backend.close();
        }
    }

    /** A scan that finds nothing leaves the serial empty and save off, so no prompt text is sent as a serial. */
    @Test
    public void emptyScanLeavesNoSerialToSave() throws Exception {
        Backend backend = new Backend();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginLayVmActivity.class)
                    .putExtra("node_exist", 1).putExtra("subId", "S9").putExtra("customer_type", "0");
            BeginLayVmActivity activity = Robolectric.buildActivity(BeginLayVmActivity.class, intent).setup().get();
            // An empty bundle is passed to build the fragment, and it is added into the activity's
            // content container.
            EnterSerialFragment fragment = EnterSerialFragment.newInstance(new Bundle());
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content_begin_laymachine, fragment).commitNow();
            fragment.getView().findViewById(R.id.tv_qr_code_serials).performClick();
            // The serial button starts a scan for a result, which gets the empty reply below.
            Intent scan = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
            // The reply is RESULT_OK but with no qr_code extra.
            org.robolectric.Shadows.shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent());
            assertEquals("", ((EditText) fragment.getView().findViewById(R.id.tv_enter_serials)).getText().toString());
            // Save must be off, as well as the field staying empty.
            assertFalse(fragment.getView().findViewById(R.id.btn_save_sr).isClickable());
        } finally {
            backend.close();
        }
    }
}
