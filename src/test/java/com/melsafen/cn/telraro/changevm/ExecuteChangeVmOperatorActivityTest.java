package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melsafen.cn.Backend;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class ExecuteChangeVmOperatorActivityTest {

    /** Machine change: the new serial comes back from the serial screen, remarks are given, and the change is completed. */
    @Test
    public void changeIsCompletedWithTheNewSerial() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/complete_change", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
            SubListDetailsBody task = new SubListDetailsBody();
            task.setNode_name("北门店");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteChangeVmOperatorActivity.class)
                    .putExtra("material_code", "MC9").putExtra("subId", "C4").putExtra("machine_type_id", "T9")
                    .putExtra("subListDetailsBody", task).putExtra("key_machine_modal", "0").putExtra("key_serialno", "OLD1")
                    .putExtra("vmcode", "V100").putExtra("is_cg", "0");
            ExecuteChangeVmOperatorActivity activity = Robolectric.buildActivity(ExecuteChangeVmOperatorActivity.class, intent).setup().get();

            activity.findViewById(R.id.ll_enter_sequence_num).performClick();
            ShadowActivity shadow = shadowOf(activity);
            Intent serial = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(serial, Activity.RESULT_OK, new Intent().putExtra("serialsNo", "SN77").putExtra("vmcode", "V200"));
            ((EditText) activity.findViewById(R.id.edi_vm_remark)).setText("已换机");
            ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("客户已签");
            assertTrue(activity.findViewById(R.id.btn_done_task).isClickable());

            activity.findViewById(R.id.btn_done_task).performClick();
            String complete = java.net.URLDecoder.decode(backend.next("/cli/deploy_revoke_vm/complete_change").getBody().readUtf8(), "UTF-8");
            assertTrue(complete, complete.contains("nserials=SN77") && complete.contains("vmNcode=V200")
                    && complete.contains("subId=C4") && complete.contains("emp=op7") && complete.contains("vmRemark=已换机"));
            backend.settle();
        } finally {
            backend.close();
        }
    }
}
