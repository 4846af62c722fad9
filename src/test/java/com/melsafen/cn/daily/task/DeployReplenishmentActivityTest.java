/*
 * Checks the screen that reports a replenishment not deployed at a machine. The screen is launched
 * with a VmEmpModel and a date string and shows both. The user picks a reason from a list and
 * submits. The test shows that the reason at position 4 needs a remark before the screen can
 * close. It then checks the fields of the illumine request, and that the screen finishes once the
 * reply is handled.
 */
package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeployReplenishmentActivityTest {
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
    public void theChosenReasonDateAndRemarkAreSentForTheMachineAndTheScreenCloses() throws Exception {
        backend.answer("/cli/deploy_revoke_vm/illumine", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        VmEmpModel vm = new VmEmpModel();
        vm.setVmCode("VM1");
        // nodeId is set as a field rather than through a setter, and is expected in the request as
        // node_id.
        vm.nodeId = "N5";
        vm.setNodeName("Station");
        Intent intent = new Intent().putExtra("vm", vm).putExtra("ymd", "2026-12-20");
        DeployReplenishmentActivity activity = Robolectric.buildActivity(DeployReplenishmentActivity.class, intent).setup().get();

        assertEquals("VM1", ((TextView) activity.findViewById(R.id.tvVmCode)).getText().toString());
        assertEquals("2026-12-20", ((TextView) activity.findViewById(R.id.tvYmd)).getText().toString());
        RecyclerView reasons = activity.findViewById(R.id.rvReason);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 4000);
        // Position 4 is the reason sent as reason=其他, which the assertion message below names as
        // needing a remark.
        reasons.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tvReason).performClick();
        activity.findViewById(R.id.tvUpdateOrSubmit).performClick();
        assertFalse("其他 needs a remark", activity.isFinishing());

        ((EditText) activity.findViewById(R.id.tvRemarks)).setText("road closed");
        activity.findViewById(R.id.tvUpdateOrSubmit).performClick();
        // The fields are URL-decoded before matching because the reason and remark hold non-ASCII
        // text and spaces; the checked keys are vm_code, node_id, pre_time, reason and remark.
        String sent = URLDecoder.decode(backend.next("/cli/deploy_revoke_vm/illumine").getBody().readUtf8(), "UTF-8");
        assertTrue(sent, sent.contains("vm_code=VM1") && sent.contains("node_id=N5") && sent.contains("pre_time=2026-12-20")
                && sent.contains("reason=其他") && sent.contains("remark=road closed"));
        // isFinishing is checked only after settle, once the queued reply has had its turn.
        backend.settle();
        assertTrue(activity.isFinishing());
    }
}
