package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class LayVmCompletedMgerActivityTest {

    /** The manager's deploy list has its export item, and export sends the list's filters. */
    @Test
    public void completedDeploysCanBeExported() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/get_manager_list", "[{\"id\":\"M1\",\"number\":\"B-1\",\"list\":[{\"id\":\"S1\","
                    + "\"node_name\":\"东门店\",\"customer_type\":\"0\",\"deploy_time\":\"2026-12-01 10:00\"}]}]")
                    .ok("/cli/deploy_revoke_vm/export_deploy", "{\"email\":\"mg1@example.com\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayVmCompletedMgerActivity.class).putExtra("type", "3");
            LayVmCompletedMgerActivity activity = Robolectric.buildActivity(LayVmCompletedMgerActivity.class, intent).setup().get();
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/get_manager_list") != null);
            Backend.await(() -> true);

            Menu menu = new PopupMenu(activity, activity.findViewById(R.id.rv_done_lay_vm)).getMenu();
            activity.onCreateOptionsMenu(menu);
            MenuItem export = menu.findItem(R.id.menu_upload);
            assertNotNull(export);
            activity.onOptionsItemSelected(export);
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/export_deploy") != null);
            assertTrue(backend.body("/cli/deploy_revoke_vm/export_deploy").contains("mg1"));
        }
    }
}
