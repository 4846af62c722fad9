/*
 * Robolectric test that opens the manager's revoke detail screen for sub id R1. It checks that the
 * detail request carries that id, and that the answered node name, address and number end up in
 * the title and two text views.
 */
package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class RevokeVmDetailOfMgerActivityTest {

    /** A row of the manager's revoke list opens this read-only detail of the revoke it names. */
    @Test
    public void revokeDetailIsShown() throws Exception {
        Backend backend = new Backend();
        try {
            // The answer has head code 200. Its node_name is expected as the title, and
            // node_address and number are expected in the address and task id views.
            backend.answer("/cli/deploy_revoke_vm/get_revoke_list_detail", "{\"head\":{\"code\":200},\"body\":{\"node_name\":\"东门店\","
                    + "\"node_address\":\"中山路1号\",\"number\":\"R-77\",\"more_data\":1}}");
            // "key_done_revoke" is passed as a raw string, unlike the other keys. R1 is the id the
            // detail request must carry, as checked below.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevokeVmDetailOfMgerActivity.class)
                    .putExtra(RevokeVmDetailOfMgerActivity.KEY_SUB_ID, "R1").putExtra(RevokeVmDetailOfMgerActivity.KEY_NODE_NAME, "东门")
                    .putExtra("key_done_revoke", true).putExtra(RevokeVmDetailOfMgerActivity.KEY_CUSTOMER_TYPE, "0");
            RevokeVmDetailOfMgerActivity activity = Robolectric.buildActivity(RevokeVmDetailOfMgerActivity.class, intent).setup().get();
            // The first request to the detail path is read as UTF-8 text, and the id must appear
            // in it as subId=R1.
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_revoke_list_detail").getBody().readUtf8().contains("subId=R1"));
            // The view assertions come after settle, so they read the screen once the answer has
            // been handled, not the layout's initial text.
            backend.settle();
            assertEquals("东门店", activity.getTitle().toString());
            assertEquals("中山路1号", ((TextView) activity.findViewById(R.id.tv_node_address)).getText().toString());
            assertEquals("R-77", ((TextView) activity.findViewById(R.id.tv_task_id)).getText().toString());
        } finally {
            // Because close sits in finally, the backend is closed even when an assertion above
            // fails.
            backend.close();
        }
    }
}
