/*
 * Runs the operator's pending-fee list and the fee entry screen against a Backend that serves
 * cost_list and cost_detail. Each test waits for the adapter or the form to fill, then lays rows
 * out to reach their views. It checks the row totals, the sum of checked rows, the entry screen's
 * intent and the cost-type picker.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WaitConfirmOrderListOperatorActivityTest {

    /**
     * Row C7 totals 100 + 10 + 5 - 3 = 112; row C8 has only base_cost, so its missing costs count
     * as zero and it totals 200; with both checked the sum is 312.
     */
    private static final String LIST = "{\"dcount\":\"2\",\"wcount\":\"0\",\"ccount\":\"1\",\"data\":["
            + "{\"id\":\"C7\",\"node_name\":\"东门店\",\"machine_name\":\"VM-A\",\"base_cost\":\"100\",\"road_cost\":\"10\","
            + "\"floor_cost\":\"5\",\"subsidy_cost\":\"3\"},"
            + "{\"id\":\"C8\",\"node_name\":\"西门店\",\"machine_name\":\"VM-B\",\"base_cost\":\"200\"}]}";

    private static View row(RecyclerView rv, int position) {
        // Measured and laid out on every call, so holders exist and reflect the latest adapter
        // state.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Operator's pending fees: each row totals base + extras - subsidy, checked rows add up, and a row opens fee entry. */
    @Test
    public void pendingFeesAreTotalledAndOpenFeeEntry() throws Exception {
        // Stored before the activity starts, so the list request can carry op7.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/cost_list", LIST);
            WaitConfirmOrderListOperatorActivity activity = Robolectric.buildActivity(WaitConfirmOrderListOperatorActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            // The list arrives on an OkHttp thread, so the test pumps the main looper until both
            // rows are bound.
            Backend.await(() -> rv.getAdapter().getItemCount() == 2);
            String request = backend.body("/cli/deploy_revoke_vm/cost_list");
            assertTrue(request, request.contains("op7"));

            assertEquals("合计：112.00", ((TextView) row(rv, 0).findViewById(R.id.tvAllMoney)).getText().toString());
            assertEquals("合计：200.00", ((TextView) row(rv, 1).findViewById(R.id.tvAllMoney)).getText().toString());

            row(rv, 0).findViewById(R.id.image_item_select_view).performClick();
            row(rv, 1).findViewById(R.id.image_item_select_view).performClick();
            assertEquals("¥312.00", ((TextView) activity.findViewById(R.id.tvMoneyAll)).getText().toString());

            row(rv, 0).findViewById(R.id.enterExpensesOrder).performClick();
            // The shadow only records the start, so the intent is read without launching fee
            // entry.
            Intent entry = shadowOf(activity).getNextStartedActivity();
            assertEquals(WaitConfirmOrderActivity.class.getName(), entry.getComponent().getClassName());
            assertEquals("C7", entry.getStringExtra("id"));
        }
    }

    /** The fee entry screen loads the order its opener names under "id". */
    @Test
    public void feeEntryLoadsTheOrderItWasOpenedFor() throws Exception {
        try (Backend backend = new Backend()) {
            // Only cost_detail is answered; the form filling up proves its answer was handled.
            backend.ok("/cli/deploy_revoke_vm/cost_detail", "{\"id\":\"C7\",\"base_cost\":\"100\",\"road_cost\":\"10\",\"purl\":\"\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitConfirmOrderActivity.class)
                    .putExtra("id", "C7").putExtra("base_cost", "100");
            WaitConfirmOrderActivity activity = Robolectric.buildActivity(WaitConfirmOrderActivity.class, intent).setup().get();
            final android.widget.LinearLayout form = activity.findViewById(R.id.listView);
            Backend.await(() -> form.getChildCount() > 0);
            assertTrue(backend.body("/cli/deploy_revoke_vm/cost_detail").contains("C7"));
        }
    }

    /** A row's cost type opens the standard-cost picker, and the picked standard cost replaces the row's base cost. */
    @Test
    public void costTypePickerSetsTheBaseCost() throws Exception {
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/cost_list", LIST);
            WaitConfirmOrderListOperatorActivity activity = Robolectric.buildActivity(WaitConfirmOrderListOperatorActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            Backend.await(() -> rv.getAdapter().getItemCount() == 2);
            // Row 1 is C8, whose base cost is 200, so a shown ￥100 can only come from the picker.
            row(rv, 1).findViewById(R.id.selectCostType).performClick();
            android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Confirming without moving any selection takes the picker's initial standard cost.
            picker.findViewById(R.id.btn_pickerBill_sure).performClick();
            // This text uses the full-width ￥ sign, unlike the ¥ in the list total.
            assertEquals("￥100", ((TextView) row(rv, 1).findViewById(R.id.tvCostValue)).getText().toString());
        }
    }
}
