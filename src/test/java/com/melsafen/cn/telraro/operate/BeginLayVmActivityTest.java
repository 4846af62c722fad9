/*
 * Tests the machine deploy form in BeginLayVmActivity, from serial entry to submission and the
 * case where the serial is refused. open builds the activity from a fixed set of node, place and
 * task extras. enterSerial uses the serial input and save button found on that same activity. The
 * signal screen is answered by result, without running it. The telraro Backend records the request
 * paths, so the tests can assert both which requests went out and in what order.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class BeginLayVmActivityTest {

    /**
     * Builds the form for task S9 at an existing node (node_exist 1), with place codes P1 and P12
     * and brush_face "0".
     */
    private BeginLayVmActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginLayVmActivity.class)
                .putExtra("node_exist", 1).putExtra("material_code", "MC1").putExtra("subId", "S9")
                .putExtra("machine_type_id", "T3").putExtra("customer_type", "0").putExtra("nodeName", "东门店")
                .putExtra("nodeAddress", "上海市黄浦区").putExtra("detailAddress", "中山路1号").putExtra("areaCode", "310101")
                .putExtra("nodePlace", "商场一楼").putExtra("nodePlaceCode1", "P1").putExtra("nodePlaceCode2", "P12")
                .putExtra("brush_face", "0");
        return Robolectric.buildActivity(BeginLayVmActivity.class, intent).setup().get();
    }

    /**
     * The serial entry opens on this same activity; the looper is idled so that it appears before
     * the serial is typed and saved.
     */
    private void enterSerial(BeginLayVmActivity activity, String serial) {
        activity.findViewById(R.id.ll_enter_sequence_num).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.tv_enter_serials)).setText(serial);
        activity.findViewById(R.id.btn_save_sr).performClick();
    }

    /** Deploy: serial checked then saved, signal read, remarks given, then signal, upload token and completion go out. */
    @Test
    public void deployIsSubmittedAfterSerialAndSignal() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            // One answer is set for each of the five requests the full deploy path sends.
            backend.ok("/cli/deploy_revoke_vm/check_serials_no", "{\"vmCode\":\"V100\"}")
                    .ok("/cli/deploy_revoke_vm/save_serials_no", "{}")
                    .ok("/cli/deploy_revoke_vm/save_singal", "{}")
                    .ok("/cli/get_aliyun_token", "{}")
                    .ok("/cli/deploy_revoke_vm/complete_deploy", "{}");
            BeginLayVmActivity activity = open();

            enterSerial(activity, "SN-0042");
            final TextView serial = activity.findViewById(R.id.tv_sr_sequence_num);
            // The serial is shown only after the check and save succeed, so the test waits for
            // that text.
            Backend.await(() -> "SN-0042".equals(serial.getText().toString()));
            // The machine code shown comes from the check answer, V100.
            assertEquals("V100", ((TextView) activity.findViewById(R.id.tv_vm_code)).getText().toString());
            // The save request must carry the machine code returned by the check.
            assertTrue(backend.body("/cli/deploy_revoke_vm/save_serials_no").contains("V100"));

            // The signal row starts SignalSpeedActivity for a result, which is answered directly
            // below.
            activity.findViewById(R.id.ll_enter_signal_intensity).performClick();
            ShadowActivity shadow = shadowOf(activity);
            Intent signal = shadow.getNextStartedActivityForResult().intent;
            assertEquals(SignalSpeedActivity.class.getName(), signal.getComponent().getClassName());
            shadow.receiveResult(signal, Activity.RESULT_OK, new Intent().putExtra("signal_info", "4格(-95dBm)"));
            ((EditText) activity.findViewById(R.id.edi_vm_remark)).setText("机器已亮灯");
            ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("回执已签");

            Button done = activity.findViewById(R.id.btn_done_task);
            // With serial, signal and both remarks set, the done button is expected to be
            // clickable.
            assertTrue(done.isClickable());
            done.performClick();
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/complete_deploy") != null);
            // The exact list of all five requests fixes their order: check, save serial, save
            // signal, token, completion.
            assertEquals(Arrays.asList("/cli/deploy_revoke_vm/check_serials_no", "/cli/deploy_revoke_vm/save_serials_no",
                    "/cli/deploy_revoke_vm/save_singal", "/cli/get_aliyun_token", "/cli/deploy_revoke_vm/complete_deploy"),
                    backend.paths());
            // The saved signal carries the string returned by the signal screen.
            assertTrue(backend.body("/cli/deploy_revoke_vm/save_singal").contains("4格(-95dBm)"));
            String complete = backend.body("/cli/deploy_revoke_vm/complete_deploy");
            assertTrue(complete.contains("S9"));
            assertTrue(complete.contains("机器已亮灯"));
            // The completion includes the task id, the machine remark and the account set at the
            // start.
            assertTrue(complete.contains("op7"));
        }
    }

    /** A serial the backend refuses is shown and not saved, and the deploy stays locked. */
    @Test
    public void refusedSerialIsShownAndNotSaved() throws Exception {
        try (Backend backend = new Backend()) {
            // The check fails with code 500 and a message, which the form is expected to show as
            // it is.
            backend.fail("/cli/deploy_revoke_vm/check_serials_no", 500, "序列号不存在");
            BeginLayVmActivity activity = open();

            enterSerial(activity, "BAD1");
            final TextView error = activity.findViewById(R.id.tv_errer_desc);
            Backend.await(() -> "序列号不存在".equals(error.getText().toString()));
            // The failed check stops the flow, so the save request is never sent.
            assertEquals(Arrays.asList("/cli/deploy_revoke_vm/check_serials_no"), backend.paths());
            // The done button stays unclickable, so the deploy cannot be completed without an
            // accepted serial.
            assertFalse(((Button) activity.findViewById(R.id.btn_done_task)).isClickable());
        }
    }
}
