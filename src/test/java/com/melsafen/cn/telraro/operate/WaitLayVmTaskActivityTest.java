/*
 * Follows the operator from the waiting-deploy list to a task's detail and on to the deploy form.
 * It uses the telraro Backend: ok stubs an endpoint with only the body content, body reads what a
 * request sent, and await waits on a condition. A row click and the deploy button each only record
 * an intent; each test builds the next activity from the intent it captured. The second test
 * changes one field of the shared TASK row and checks that the detail still opens.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WaitLayVmTaskActivityTest {

    /**
     * A single list row shared by both tests; the second test rewrites customer_type inside this
     * string.
     */
    private static final String TASK = "{\"id\":\"S9\",\"id_main\":\"M1\",\"node_name\":\"东门店\",\"customer_type\":\"1\","
            + "\"machine_modal\":\"0\",\"line\":\"L1\",\"machine_type\":\"VM-A\",\"node_address\":\"中山路1号\","
            + "\"appointment_deploy_time\":\"2026-12-20\"}";

    /** Operator's way to a deploy: the waiting list, a task's detail, then the deploy form with the task's data. */
    @Test
    public void waitingTaskOpensDeployForm() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        // try-with-resources closes the backend even when an assertion fails.
        try (Backend backend = new Backend()) {
            // Unlike answer in other test files, the strings given to ok here hold only the body,
            // not the head and body envelope.
            backend.ok("/cli/deploy_revoke_vm/get_emp_deploy_list", "[" + TASK + "]")
                    .ok("/cli/deploy_revoke_vm/get_sub_list_detail", "{\"id\":\"S9\",\"status\":\"2\",\"node_name\":\"东门店\","
                            + "\"material_code\":\"MC1\",\"machine_type_id\":\"T3\",\"machine_modal\":\"0\",\"node_exist\":\"1\","
                            + "\"area_name\":\"上海市黄浦区\",\"area_code\":\"310101\",\"node_address\":\"中山路1号\",\"brush_face\":\"0\","
                            + "\"contract_id\":\"C5\",\"has_lift\":\"0\",\"sign\":[]}");

            WaitLayVmTaskActivity list = Robolectric.buildActivity(WaitLayVmTaskActivity.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.recyc_wait_laymachine_task);
            // The list loads asynchronously, so the test waits for the one row instead of
            // asserting straight after setup.
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_emp_deploy_list").contains("loginName=op7"));
            // type=1 selects the waiting list, where the completed screen sends type=2.
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_emp_deploy_list").contains("type=1"));

            // RecyclerView makes view holders only during layout; without a measure and layout at
            // a fixed 480x800, findViewHolderForAdapterPosition(0) returns null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The click starts no real activity under Robolectric; the intent is captured here and
            // launched by hand below.
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(WaitLayVmTaskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

            WaitLayVmTaskDetailActivity detail = Robolectric.buildActivity(WaitLayVmTaskDetailActivity.class, detailIntent).setup().get();
            final Button lay = detail.findViewById(R.id.btn_immediately_laymachine);
            // The deploy button becoming visible is the signal that the detail answer has been
            // applied.
            Backend.await(() -> lay.getVisibility() == View.VISIBLE);
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_sub_list_detail").contains("S9"));
            assertTrue(((LinearLayout) detail.findViewById(R.id.ll_root_view)).getChildCount() > 0);

            lay.performClick();
            Intent begin = shadowOf(detail).getNextStartedActivity();
            assertEquals(BeginLayVmActivity.class.getName(), begin.getComponent().getClassName());
            assertEquals("S9", begin.getStringExtra("subId"));
            assertEquals("MC1", begin.getStringExtra("material_code"));
            assertEquals("T3", begin.getStringExtra("machine_type_id"));
            // The detail sends node_exist as the string "1", but the form gets it as an int; 0 is
            // the default, so a missing extra fails the check.
            assertEquals(1, begin.getIntExtra("node_exist", 0));
            assertEquals("东门店", begin.getStringExtra("nodeName"));
            assertEquals("310101", begin.getStringExtra("areaCode"));
        }
    }

    /** A waiting task whose customer type came back empty still opens its detail. */
    @Test
    public void taskWithEmptyCustomerTypeOpensItsDetail() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            // Only customer_type changes, from "1" to an empty string; everything else in the row
            // stays the same.
            backend.ok("/cli/deploy_revoke_vm/get_emp_deploy_list", "[" + TASK.replace("\"customer_type\":\"1\"", "\"customer_type\":\"\"") + "]");
            WaitLayVmTaskActivity list = Robolectric.buildActivity(WaitLayVmTaskActivity.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.recyc_wait_laymachine_task);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(WaitLayVmTaskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            // The id is read through the detail activity's own key constant.
            assertEquals("S9", detailIntent.getStringExtra(WaitLayVmTaskDetailActivity.subIdKey));
        }
    }
}
