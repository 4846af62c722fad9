/*
 * Drives the operator's completed-deploy screen under Robolectric against canned HTTP answers. It
 * stubs the list and export endpoints, starts the activity, and checks the form fields the list
 * request carried. It then picks the export menu item and looks for the confirmation text anywhere
 * in the window. The account stored in UserSessionPrefs before launch is the value the requests
 * must carry as loginName.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class LayVmCompletedActivityTest {

    /**
     * Walks the view tree depth-first and returns true at the first TextView whose whole text
     * equals the given string; a partial match does not count, so "sent" would not match "Data
     * sent".
     */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The operator's completed deploys of the month are listed and exported by e-mail. */
    @Test
    public void completedDeploysAreListedAndExported() throws Exception {
        // Set before the activity is built, because the list request asserted below is issued
        // during setup and reads this account.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/get_emp_deploy_list", "{\"head\":{\"code\":200},\"body\":["
                    + "{\"id\":\"S1\",\"node_name\":\"东门店\"},{\"id\":\"S2\",\"node_name\":\"西门店\"}]}");
            backend.answer("/cli/deploy_revoke_vm/export_deploy", "{\"head\":{\"code\":200},\"body\":{\"email\":\"op7@example.com\"}}");
            LayVmCompletedActivity activity = Robolectric.buildActivity(LayVmCompletedActivity.class).setup().get();
            // The request body is a set of key=value form fields, so each check looks for one
            // pair; type=2 and machineType=-1 are what this screen sends for its completed list.
            String list = backend.next("/cli/deploy_revoke_vm/get_emp_deploy_list").getBody().readUtf8();
            assertTrue(list, list.contains("loginName=op7") && list.contains("type=2") && list.contains("machineType=-1"));
            backend.settle();
            RecyclerView rv = activity.findViewById(R.id.recyc_done_layvms);
            // Two rows, one for each entry (S1 and S2) in the stubbed list body, counted only
            // after settle has run.
            assertEquals(2, rv.getAdapter().getItemCount());

            // Goes through the options-menu path, as a user picking the menu entry would.
            shadowOf(activity).clickMenuItem(R.id.menu_export_email);
            assertTrue(backend.next("/cli/deploy_revoke_vm/export_deploy").getBody().readUtf8().contains("loginName=op7"));
            backend.settle();
            // The expected text is built from the same string resource, filled with the stubbed
            // e-mail, so the check follows the resource wording rather than a hard-coded sentence.
            assertTrue(shows(activity.getWindow().getDecorView(),
                    activity.getString(R.string.data_has_been_exported_and_sent_to_please_check, "op7@example.com")));
        } finally {
            // Runs in finally so close also happens when an assertion fails.
            backend.close();
        }
    }
}
