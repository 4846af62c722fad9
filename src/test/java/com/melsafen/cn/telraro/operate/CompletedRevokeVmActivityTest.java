/*
 * Checks the operator's completed-revoke list: loading, opening a row's detail and exporting by
 * email. It uses the com.melsafen.cn Backend: answer sets a response for a path, next returns the
 * request made to that path, and settle lets the answer be handled. The activity is built step by
 * step with an ActivityController, so the options menu exists before the list answer arrives.
 * After the rows are laid out by hand, a row click is checked for the detail intent and the export
 * menu item for the email message.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operatemger.RevokeVmDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class CompletedRevokeVmActivityTest {

    /** The operator's completed revokes are listed, a row opens its revoke detail, and the list is exported. */
    @Test
    public void completedRevokesAreListedOpenedAndExported() throws Exception {
        // The account is set first, because both the list request and the export request must
        // carry loginName=op7.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            // The list holds a single completed revoke R1.
            backend.answer("/cli/deploy_revoke_vm/get_emp_revoke_list", "{\"head\":{\"code\":200},\"body\":["
                    + "{\"id\":\"R1\",\"node_name\":\"东门店\",\"customer_type\":\"0\"}]}");
            // The export answer's body carries the email address used in the message checked at
            // the end.
            backend.answer("/cli/deploy_revoke_vm/export_revoke", "{\"head\":{\"code\":200},\"body\":{\"email\":\"op7@example.com\"}}");
            // The list answer updates the options menu, so the menu is made before the answer is handled.
            ActivityController<CompletedRevokeVmActivity> controller = Robolectric.buildActivity(CompletedRevokeVmActivity.class).create();
            CompletedRevokeVmActivity activity = controller.get();
            // The options menu is built here from a PopupMenu's menu, because the list answer that
            // updates it is handled after this point.
            activity.onCreateOptionsMenu(new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu());
            // The rest of the lifecycle sends the list request, which is read just below.
            controller.start().postCreate(null).resume().visible();
            String list = backend.next("/cli/deploy_revoke_vm/get_emp_revoke_list").getBody().readUtf8();
            // The list request must carry the login and type=2.
            assertTrue(list, list.contains("loginName=op7") && list.contains("type=2"));
            // Settling the list answer fills the adapter before the rows are laid out.
            backend.settle();

            RecyclerView rv = activity.findViewById(R.id.rv_done_lay_vm);
            // The list is laid out at a height of 4000 pixels so the first row's view holder
            // exists to click.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(RevokeVmDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail screen gets the row's id under sub_id.
            assertEquals("R1", detail.getStringExtra("sub_id"));
            // key_done_revoke set to true opens the detail for a completed revoke.
            assertTrue(detail.getBooleanExtra("key_done_revoke", false));

            // The export menu item sends the export request, which must also carry the login.
            shadowOf(activity).clickMenuItem(R.id.menu_export_email);
            assertTrue(backend.next("/cli/deploy_revoke_vm/export_revoke").getBody().readUtf8().contains("loginName=op7"));
            backend.settle();
            // The expected text is the exported-and-sent message filled in with the email from the
            // export answer. It is looked for under the window's decor view after the answer has
            // been settled.
            assertTrue(LayVmCompletedActivityTest.shows(activity.getWindow().getDecorView(),
                    activity.getString(R.string.data_has_been_exported_and_sent_to_please_check, "op7@example.com")));
        } finally {
            backend.close();
        }
    }
}
