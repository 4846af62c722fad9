/*
 * Covers the operator's revoke flow and a detail answer without a body. The first test goes from
 * the waiting-revoke list to RevokeVmDetailActivity in operator mode, waits for the revoke button
 * to show its ready label, and checks that completing the revoke posts the task id and the
 * account. The second test catches RxJava errors in a list and requires that none escape. It also
 * requires the detail to stay empty when its answer has no body. The RxJava handler is reset in
 * finally so it does not carry into later tests.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operatemger.RevokeVmDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaitRevokeVmTaskActivityTest {

    /** Operator's revoke: the waiting list opens the revoke detail in operator mode, and revoking sends the task and the operator. */
    @Test
    public void waitingRevokeIsCompletedFromItsDetail() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            // Three stubs: the list, the detail, and completion with an empty object.
            backend.ok("/cli/deploy_revoke_vm/get_emp_revoke_list", "[{\"id\":\"R3\",\"node_name\":\"南门店\",\"customer_type\":\"0\","
                    + "\"machine_modal\":\"0\",\"appointment_withdraw_time\":\"2026-12-22\"}]")
                    .ok("/cli/deploy_revoke_vm/get_revoke_list_detail", "{\"id\":\"R3\",\"status\":\"2\",\"node_name\":\"南门店\","
                            + "\"vm_code\":\"V77\",\"machine_type\":\"VM-A\",\"has_stage\":\"0\",\"has_parking\":\"0\",\"need_canopy\":\"0\","
                            + "\"check_stock\":0,\"has_cup\":0,\"more_data\":0}")
                    .ok("/cli/deploy_revoke_vm/complete_revoke", "{}");

            WaitRevokeVmTaskActivity list = Robolectric.buildActivity(WaitRevokeVmTaskActivity.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.rcy_wait_revoke);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            // type=1 asks for the waiting revoke list.
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_emp_revoke_list").contains("type=1"));
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(RevokeVmDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            // The list must open the manager-package detail with is_operate true, which puts it in
            // operator mode.
            assertTrue(detailIntent.getBooleanExtra("is_operate", false));

            RevokeVmDetailActivity detail = Robolectric.buildActivity(RevokeVmDetailActivity.class, detailIntent).setup().get();
            final Button revoke = detail.findViewById(R.id.btn_revoke_vm);
            // Waits both for the detail request and for the button label to switch, since the
            // label is set only once the detail answer has been handled.
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/get_revoke_list_detail") != null
                    && revoke.getText().toString().equals(detail.getString(R.string.immediately_revoke_vm)));
            // With this detail body (has_cup, more_data and check_stock all 0), exactly one child
            // is expected in the root container.
            assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_root_view_revokevm)).getChildCount());
            revoke.performClick();
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/complete_revoke") != null);
            String body = backend.body("/cli/deploy_revoke_vm/complete_revoke");
            assertTrue(body, body.contains("R3"));
            // The completion body must name both the task (R3) and the acting operator (op7).
            assertTrue(body, body.contains("op7"));
        }
    }

    /** A detail answer with no body (the record is gone) leaves the revoke detail open, empty and not busy. */
    @Test
    public void revokeDetailWithoutBodyStaysOpen() throws Exception {
        final List<Throwable> escaped = new ArrayList<>();
        // RxJava passes errors no subscriber handles to this global handler; collecting them lets
        // the test assert that none occurred instead of having them thrown elsewhere.
        RxJavaPlugins.setErrorHandler(escaped::add);
        try (Backend backend = new Backend()) {
            // The endpoint answers with head code 200 and message ok, and no body.
            backend.fail("/cli/deploy_revoke_vm/get_revoke_list_detail", 200, "ok");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevokeVmDetailActivity.class)
                    .putExtra("sub_id", "R3").putExtra("is_operate", true);
            RevokeVmDetailActivity detail = Robolectric.buildActivity(RevokeVmDetailActivity.class, intent).setup().get();
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/get_revoke_list_detail") != null);
            final long sent = System.currentTimeMillis();
            // Waits 300 ms after the request so that a late response, and any error it would
            // raise, has time to arrive.
            Backend.await(() -> System.currentTimeMillis() - sent > 300);
            // Comparing the list's string form puts any escaped errors into the failure message.
            assertEquals("[]", escaped.toString());
            // No children means nothing was rendered from the empty answer.
            assertEquals(0, ((ViewGroup) detail.findViewById(R.id.ll_root_view_revokevm)).getChildCount());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
