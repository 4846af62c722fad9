/*
 * Tests the icebox status screen for machine A1. Each test opens the screen with the code in
 * VmCodeKey, takes the status request and settles, then taps the sale-status row, confirms the
 * dialog tagged alertUboxDialog and inspects the suspendSale form. The first test shows a
 * successful switch out of the suspended state; the second shows that a failed switch leaves both
 * the shown state and the next request unchanged.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IceboxChangeStatusActivity: shows sale and temperature state, and switches the sale state. */
@RunWith(RobolectricTestRunner.class)
public class IceboxChangeStatusActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void showsStateAndResumesSale() throws Exception {
        // vmStatus 1 is the state shown as suspended sale, and temperature state 1 gives the
        // cabinet name asserted below.
        backend.answer("/cli/icebox/getVmStatus", "{\"head\":{\"code\":200},\"body\":{\"vmStatus\":1}}");
        backend.answer("/cli/icebox/get_vm_temperature_state", "{\"head\":{\"code\":200},\"body\":{\"state\":1}}");
        backend.answer("/cli/icebox/suspendSale", "{\"head\":{\"code\":200},\"body\":{\"rStatus\":0}}");
        // As BinxiangVmConfigActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IceboxChangeStatusActivity.class)
                .putExtra("VmCodeKey", "A1");
        IceboxChangeStatusActivity activity = Robolectric.buildActivity(IceboxChangeStatusActivity.class, intent).setup().get();

        // The code from VmCodeKey is sent as innerCodes.
        assertTrue(backend.next("/cli/icebox/getVmStatus").getBody().readUtf8().contains("innerCodes=A1"));
        backend.settle();
        assertEquals("当前机器状态：暂停售卖", ((TextView) activity.findViewById(R.id.tv_ics_status)).getText().toString());
        assertEquals("制冷柜", ((TextView) activity.findViewById(R.id.tvVmStatusName)).getText().toString());

        // Tapping the row opens the confirm dialog; settle runs before the tag lookup so the
        // dialog is in place.
        activity.findViewById(R.id.con_ics_saleStatus).performClick();
        backend.settle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        confirm.getView().findViewById(R.id.dialog_ensure).performClick();
        String form = backend.next("/cli/icebox/suspendSale").getBody().readUtf8();
        // status=0 asks for the reverse of the shown vmStatus 1; the reply's rStatus 0 then turns
        // the text to normal sale.
        assertTrue(form, form.contains("innerCodes=A1") && form.contains("status=0"));
        backend.settle();
        assertEquals("当前机器状态：正常售卖", ((TextView) activity.findViewById(R.id.tv_ics_status)).getText().toString());
    }

    @Test
    public void aFailedSuspendLeavesTheStateToSuspendAgain() throws Exception {
        // Starts in normal sale, vmStatus 0, so each tap asks to suspend.
        backend.answer("/cli/icebox/getVmStatus", "{\"head\":{\"code\":200},\"body\":{\"vmStatus\":0}}");
        backend.answer("/cli/icebox/get_vm_temperature_state", "{\"head\":{\"code\":200},\"body\":{\"state\":0}}");
        // A head code of 500 with a message makes every suspend attempt fail.
        backend.answer("/cli/icebox/suspendSale", "{\"head\":{\"code\":500,\"msg\":\"busy\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IceboxChangeStatusActivity.class)
                .putExtra("VmCodeKey", "A1");
        IceboxChangeStatusActivity activity = Robolectric.buildActivity(IceboxChangeStatusActivity.class, intent).setup().get();
        backend.next("/cli/icebox/getVmStatus");
        backend.settle();

        // Two rounds: had the failed call flipped the local state, the second tap would send
        // status=0 instead of status=1.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.con_ics_saleStatus).performClick();
            backend.settle();
            DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
            confirm.getView().findViewById(R.id.dialog_ensure).performClick();
            String form = backend.next("/cli/icebox/suspendSale").getBody().readUtf8();
            assertTrue(form, form.contains("status=1"));
            backend.settle();
            // After each failure the text still shows normal sale.
            assertEquals("当前机器状态：正常售卖", ((TextView) activity.findViewById(R.id.tv_ics_status)).getText().toString());
        }
    }
}
