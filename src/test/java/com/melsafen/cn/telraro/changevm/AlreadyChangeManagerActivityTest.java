/*
 * Opens the manager's completed-change list with type '3' against the com.melsafen.cn Backend and
 * checks the list request's form. It checks that each main order's sub-tasks become rows, and that
 * the export menu item sends the account and the screen then shows the e-mail address returned.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.LayVmCompletedActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class AlreadyChangeManagerActivityTest {

    /** The manager's completed changes: each order's tasks become rows, and the list is exported by e-mail. */
    @Test
    public void completedChangesAreListedAndExported() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        Backend backend = new Backend();
        try {
            // One main order M1 holds two sub-tasks, so the adapter must count 2 rows, not 1.
            backend.answer("/cli/deploy_revoke_vm/get_manager_change_list", "{\"head\":{\"code\":200},\"body\":[{\"id\":\"M1\","
                    + "\"emp_name\":\"王五\",\"list\":[{\"id\":\"S1\",\"node_name\":\"东门店\",\"customer_type\":\"0\"},{\"id\":\"S2\",\"node_name\":\"西门店\",\"customer_type\":\"1\"}]}]}");
            backend.answer("/cli/deploy_revoke_vm/export_change", "{\"head\":{\"code\":200},\"body\":{\"email\":\"mg1@example.com\"}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlreadyChangeManagerActivity.class).putExtra("type", "3");
            AlreadyChangeManagerActivity activity = Robolectric.buildActivity(AlreadyChangeManagerActivity.class, intent).setup().get();
            // The raw form is read without URL decoding; the checked pairs hold no characters that
            // would be escaped.
            String list = backend.next("/cli/deploy_revoke_vm/get_manager_change_list").getBody().readUtf8();
            assertTrue(list, list.contains("loginName=mg1") && list.contains("type=3"));
            backend.settle();
            RecyclerView rv = activity.findViewById(R.id.rv_done_lay_vm);
            assertEquals(2, rv.getAdapter().getItemCount());

            // The shadow calls the activity's menu handler directly, with no menu on screen.
            shadowOf(activity).clickMenuItem(R.id.menu_upload);
            assertTrue(backend.next("/cli/deploy_revoke_vm/export_change").getBody().readUtf8().contains("loginName=mg1"));
            backend.settle();
            // The expected message is built from the same string resource, with the e-mail from
            // the export answer.
            assertTrue(LayVmCompletedActivityTest.shows(activity.getWindow().getDecorView(),
                    activity.getString(R.string.data_has_been_exported_and_sent_to_please_check, "mg1@example.com")));
        } finally {
            backend.close();
        }
    }
}
