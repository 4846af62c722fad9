/*
 * Checks the two task hubs, for the operator and for the manager. Each one loads its counts from a
 * single request, shows the nonzero ones as badges and opens task lists from its tiles. Each test
 * answers the count path through the telraro Backend, builds the hub and waits with await until a
 * badge turns visible, since the counts arrive asynchronously. getNextStartedActivity hands back
 * the started intents one at a time, so each tile is clicked and checked in turn.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.WaitConfirmOrderListOperatorActivity;
import com.melsafen.cn.telraro.operatemger.LayRevokeMgerActivity;
import com.melsafen.cn.telraro.operatemger.WaitDistributMachineActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class LayRevokeActivityTest {

    /** Operator hub: the counts come back as badges (zero hides one) and the tiles open the task lists. */
    @Test
    public void operatorHubShowsCountsAndOpensLists() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            // Given these counts, the hub shows 2 to deploy, 1 to change and 3 to cost, and hides
            // the withdraw badge because its count is 0.
            backend.ok("/cli/deploy_revoke_vm/get_emp_count", "{\"toBeDeployed\":2,\"toBeWithdraw\":0,\"toBeChange\":1,\"tocost\":3,\"havecost\":0}");
            LayRevokeActivity hub = Robolectric.buildActivity(LayRevokeActivity.class).setup().get();
            final TextView waitDeploy = hub.findViewById(R.id.wait_layvm_count);
            // The badge becomes visible only once the count answer is handled, so the other checks
            // come after this wait.
            Backend.await(() -> waitDeploy.getVisibility() == View.VISIBLE);
            // The count request must carry the account set above.
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_emp_count").contains("loginName=op7"));
            assertEquals("2", waitDeploy.getText().toString());
            // A zero count hides its badge with GONE rather than showing 0.
            assertEquals(View.GONE, hub.findViewById(R.id.tv_wait_revokevm_count).getVisibility());
            assertEquals("1", ((TextView) hub.findViewById(R.id.tvToBeChange)).getText().toString());
            // Only the text is checked for the change and cost counts, not whether they are
            // visible.
            assertEquals("3", ((TextView) hub.findViewById(R.id.tvTocost)).getText().toString());

            // The deploy tile opens WaitLayVmTaskActivity, and the confirm-order tile opens the
            // operator's order list.
            hub.findViewById(R.id.linear_wait_lay_machine_task).performClick();
            assertEquals(WaitLayVmTaskActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            hub.findViewById(R.id.waitConfirmOrderView).performClick();
            assertEquals(WaitConfirmOrderListOperatorActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Manager hub: its counts and its tiles. */
    @Test
    public void managerHubShowsCountsAndOpensLists() throws Exception {
        // The manager hub is tested under a different account, mg1.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // Given these counts, 4 deploys and 1 withdraw wait to be assigned, and nothing waits
            // to be checked.
            backend.ok("/cli/deploy_revoke_vm/get_manager_count", "{\"toBeAssignedDeploy\":4,\"toBeChecked\":0,\"toBeAssignedWithdraw\":1,"
                    + "\"toBeAssignedChange\":0,\"tocost\":0}");
            LayRevokeMgerActivity hub = Robolectric.buildActivity(LayRevokeMgerActivity.class).setup().get();
            final TextView waitDistribution = hub.findViewById(R.id.wait_distribution_count);
            Backend.await(() -> waitDistribution.getVisibility() == View.VISIBLE);
            assertEquals("4", waitDistribution.getText().toString());
            // The zero count for items waiting to be checked hides that badge.
            assertEquals(View.GONE, hub.findViewById(R.id.wait_verify_count).getVisibility());
            assertEquals("1", ((TextView) hub.findViewById(R.id.tv_wait_beAssigned_withdraw)).getText().toString());

            // The distribution tile opens WaitDistributMachineActivity2.
            hub.findViewById(R.id.linear_wait_distribution).performClick();
            assertEquals(WaitDistributMachineActivity2.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
