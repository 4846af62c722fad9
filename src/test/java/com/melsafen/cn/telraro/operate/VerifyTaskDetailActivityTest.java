/*
 * Runs the manager's review of a finished deploy sub-task. The sub_id extra drives the detail
 * request, and the detail answer fills the signal-level and remark labels. The accept button then
 * posts the same id, and the screen finishes, returning the id as result_sub_id.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyTaskDetailActivityTest {

    /** The manager reviews a finished deploy and accepts it; the screen hands the accepted task back. */
    @Test
    public void finishedDeployIsShownAndAccepted() throws Exception {
        Backend backend = new Backend();
        try {
            // The body also carries vm_remark, which no assertion reads; tv_remark is expected to
            // show deploy_remark.
            backend.answer("/cli/deploy_revoke_vm/get_sub_list_detail", "{\"head\":{\"code\":200},\"body\":{\"id\":\"S9\","
                    + "\"signal_level\":\"4格\",\"vm_remark\":\"已亮灯\",\"deploy_remark\":\"顺利\"}}");
            backend.answer("/cli/deploy_revoke_vm/accept_task", "{\"head\":{\"code\":200}}");
            // The sub_id extra is sent as subId in both the detail request and the accept request.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyTaskDetailActivity.class).putExtra("sub_id", "S9");
            VerifyTaskDetailActivity activity = Robolectric.buildActivity(VerifyTaskDetailActivity.class, intent).setup().get();
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_sub_list_detail").getBody().readUtf8().contains("subId=S9"));
            backend.settle();
            assertEquals("4格", ((TextView) activity.findViewById(R.id.tv_scene_sign_level)).getText().toString());
            assertEquals("顺利", ((TextView) activity.findViewById(R.id.tv_remark)).getText().toString());

            // Accepting is only tried after the detail has settled and the labels are filled.
            activity.findViewById(R.id.btn_sure_verify).performClick();
            assertTrue(backend.next("/cli/deploy_revoke_vm/accept_task").getBody().readUtf8().contains("subId=S9"));
            backend.settle();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The returned id comes from the extra (S9), which here also matches the id in the
            // detail body.
            assertEquals("S9", shadowOf(activity).getResultIntent().getStringExtra("result_sub_id"));
        } finally {
            backend.close();
        }
    }
}
