/*
 * Checks the cup serial-number screen: the typed serial and VM code go to a check endpoint, then a
 * save endpoint, and the screen finishes with both values in its result. The extras in the launch
 * intent supply the material code, sub-task id and machine type the requests need. The check's
 * stubbed answer returns the same VM code that is typed, so both requests carry V9.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveSerialNoOfCupActivityTest {

    /** The cup's serial is checked with the typed VM code, saved with the code the check returned, and handed back. */
    @Test
    public void cupSerialIsCheckedSavedAndReturned() throws Exception {
        Backend backend = new Backend();
        try {
            // The check answer's body carries vmCode; the save answer has only a success head.
            backend.answer("/cli/deploy_revoke_vm/check_serials_no", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"V9\"}}");
            backend.answer("/cli/deploy_revoke_vm/save_serials_no", "{\"head\":{\"code\":200}}");
            // material_code reaches the check request as the materiaCode field, and subId reaches
            // the save request under the same name.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveSerialNoOfCupActivity.class)
                    .putExtra("material_code", "MC1").putExtra("subId", "S9").putExtra("machine_type_id", "T3");
            SaveSerialNoOfCupActivity activity = Robolectric.buildActivity(SaveSerialNoOfCupActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.tv_enter_serials)).setText("CUP9");
            ((EditText) activity.findViewById(R.id.edi_vm_code_bind)).setText("V9");
            // One click triggers both calls, in order: the check first, then the save.
            activity.findViewById(R.id.btn_save_sr).performClick();

            String check = backend.next("/cli/deploy_revoke_vm/check_serials_no").getBody().readUtf8();
            assertTrue(check, check.contains("serialNo=CUP9") && check.contains("vmCode=V9") && check.contains("materiaCode=MC1"));
            String save = backend.next("/cli/deploy_revoke_vm/save_serials_no").getBody().readUtf8();
            assertTrue(save, save.contains("subId=S9") && save.contains("vmCode=V9"));
            backend.settle();
            // Only after settle do the finish and result hold: RESULT_OK plus serial_no set to the
            // typed serial and vm_code set to the VM code.
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("CUP9", shadowOf(activity).getResultIntent().getStringExtra("serial_no"));
            assertEquals("V9", shadowOf(activity).getResultIntent().getStringExtra("vm_code"));
        } finally {
            backend.close();
        }
    }
}
