/*
 * Drives the operator's completed-change screen against the com.melsafen.cn Backend. One test
 * builds the activity step by step so the menu exists before the list answer, then exports and
 * checks the mailed-to message. The other feeds a type list with no body and collects RxJava's
 * uncaught errors to prove none occurred.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operate.LayVmCompletedActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.store.UserSessionPrefs;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompletedChangeVmOperatorActivityTest {

    /** The operator's completed changes are exported and the screen tells where the file was mailed. */
    @Test
    public void completedChangesAreExported() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/get_emp_change_list", "{\"head\":{\"code\":200},\"body\":[{\"id\":\"C1\",\"node_name\":\"东门店\"}]}");
            backend.answer("/cli/deploy_revoke_vm/export_change", "{\"head\":{\"code\":200},\"body\":{\"email\":\"op7@example.com\"}}");
            // The list answer updates the options menu, so the menu is made before the answer is handled.
            ActivityController<CompletedChangeVmOperatorActivity> controller = Robolectric.buildActivity(CompletedChangeVmOperatorActivity.class).create();
            CompletedChangeVmOperatorActivity activity = controller.get();
            // A PopupMenu's Menu is a plain Menu the activity can inflate into, outside any action
            // bar.
            activity.onCreateOptionsMenu(new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu());
            // These are the lifecycle steps that setup() would run after create.
            controller.start().postCreate(null).resume().visible();
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_emp_change_list").getBody().readUtf8().contains("loginName=op7"));
            backend.settle();

            shadowOf(activity).clickMenuItem(R.id.menu_export_email);
            String export = backend.next("/cli/deploy_revoke_vm/export_change").getBody().readUtf8();
            // type=3 is sent although no type extra was given.
            assertTrue(export, export.contains("loginName=op7") && export.contains("type=3"));
            backend.settle();
            assertTrue(LayVmCompletedActivityTest.shows(activity.getWindow().getDecorView(),
                    activity.getString(R.string.data_has_been_exported_and_sent_to_please_check, "op7@example.com")));
        } finally {
            backend.close();
        }
    }

    /** A machine-type answer without a body leaves the screen open instead of crashing it. */
    @Test
    public void typeListWithoutBodyDoesNotCrash() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        // RxJava hands an exception thrown in the answer's handler to this handler; unset, it kills the app.
        final List<Throwable> crashes = new ArrayList<>();
        // RxJavaPlugins is global, so the handler is set before the activity starts and reset in
        // finally for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Head only, no body field.
            backend.answer("/cli/deploy_revoke_vm/get_vm_type_list", "{\"head\":{\"code\":200}}");
            CompletedChangeVmOperatorActivity activity = Robolectric.buildActivity(CompletedChangeVmOperatorActivity.class).setup().get();
            backend.settle();
            // Tapping the machine-type row is what sends get_vm_type_list.
            activity.findViewById(R.id.ll_allvm_type).performClick();
            backend.next("/cli/deploy_revoke_vm/get_vm_type_list");
            backend.settle();
            // Any caught errors are printed as the failure message.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            RxJavaPlugins.reset();
            backend.close();
        }
    }
}
