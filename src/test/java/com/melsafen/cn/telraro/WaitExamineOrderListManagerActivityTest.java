/*
 * Runs the manager's fee review list against a Backend that answers cost_list and cost_status.
 * Each settlement test waits for the list, checks rows, opens the 'alertUboxDialog' confirm
 * fragment and presses ensure. It then waits for the status request and inspects its decoded form.
 * The last test instead feeds a null body and drives a tab switch.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WaitExamineOrderListManagerActivityTest {

    /** Manager's fee review: checked orders are settled, after confirming the total, with the manager's account. */
    @Test
    public void checkedOrdersAreSettled() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // C7 totals 100 + 10 - 3 = 107, the figure checked once its row is selected.
            backend.ok("/cli/deploy_revoke_vm/cost_list", "{\"dcount\":\"1\",\"wcount\":\"0\",\"ccount\":\"0\",\"data\":["
                    + "{\"id\":\"C7\",\"node_name\":\"东门店\",\"base_cost\":\"100\",\"road_cost\":\"10\",\"subsidy_cost\":\"3\"}]}")
                    .ok("/cli/deploy_revoke_vm/cost_status", "{}");
            WaitExamineOrderListManagerActivity activity = Robolectric.buildActivity(WaitExamineOrderListManagerActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            // Layout gives the RecyclerView holders, so the first row's select view can be
            // clicked.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select_view).performClick();
            assertEquals("¥107.00", ((TextView) activity.findViewById(R.id.tvMoneyAll)).getText().toString());

            activity.findViewById(R.id.tvAgreedSettlement).performClick();
            // The dialog fragment is committed through the main looper, so the test pumps the
            // looper until the tag resolves.
            Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog") != null);
            DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
            confirm.getView().findViewById(R.id.dialog_ensure).performClick();
            // The request leaves on an OkHttp thread, so body stays null until the dispatcher has
            // recorded it.
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/cost_status") != null);
            String body = backend.body("/cli/deploy_revoke_vm/cost_status");
            // Besides the id and the account, the decoded form must hold the text '672'.
            assertTrue(body, body.contains("C7") && body.contains("mg1") && body.contains("672"));
        }
    }

    /** A checked row without an id is left out of the settlement instead of being sent as "null". */
    @Test
    public void rowWithoutIdIsNotSettledAsNull() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // The first row lacks an id and the answer lacks the counts; the screen must still
            // list both rows.
            backend.ok("/cli/deploy_revoke_vm/cost_list", "{\"data\":[{\"node_name\":\"西门店\",\"base_cost\":\"50\"},{\"id\":\"C7\",\"base_cost\":\"100\"}]}")
                    .ok("/cli/deploy_revoke_vm/cost_status", "{}");
            WaitExamineOrderListManagerActivity activity = Robolectric.buildActivity(WaitExamineOrderListManagerActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            Backend.await(() -> rv.getAdapter().getItemCount() == 2);
            // Selecting all works without laying out any rows.
            activity.findViewById(R.id.imageAll).performClick();
            activity.findViewById(R.id.tvAgreedSettlement).performClick();
            Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog") != null);
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog")).getView().findViewById(R.id.dialog_ensure).performClick();
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/cost_status") != null);
            String body = backend.body("/cli/deploy_revoke_vm/cost_status");
            // Any 'null' in the form, from the id or elsewhere, fails the test.
            assertTrue(body, body.contains("C7") && !body.contains("null"));
        }
    }

    /** A cost list answered without a body is taken as an empty list with zero counts. */
    @Test
    public void costListWithoutBodyIsEmpty() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // The body text 'null' makes the envelope's body a JSON null.
            backend.ok("/cli/deploy_revoke_vm/cost_list", "null");
            WaitExamineOrderListManagerActivity activity = Robolectric.buildActivity(WaitExamineOrderListManagerActivity.class).setup().get();
            // There is no list change to wait on, so await just pumps the main looper for a little
            // over 500 ms.
            final long started = System.currentTimeMillis();
            Backend.await(() -> System.currentTimeMillis() - started > 500); // the start's loads are handled
            final TextView search = activity.findViewById(R.id.editSearchVm);
            // The text is typed first, so its clearing proves that the tab's list answer was
            // handled.
            search.setText("东门");
            ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.mTabLayout)).getTabAt(1).select();
            Backend.await(() -> search.getText().length() == 0); // the list callback resets the search
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvWaitOrder)).getAdapter().getItemCount());
        }
    }
}
