/*
 * Checks the manager's reviewed fee list. Once the list has its row, tapping the row's select box
 * must add the row total to the checked sum and show the box as checked. Each test opens the
 * screen against its own Backend, waits for one adapter item, and lays the RecyclerView out by
 * hand so row views exist.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlreadyExamineOrderListManagerActivityTest {

    /** Reviewed fees: the checked total adds each row's total (base + extras - subsidy). */
    @Test
    public void checkedTotalAddsTheRowTotals() throws Exception {
        try (Backend backend = new Backend()) {
            // One row: 100 + 10 + 5 − 3 = 112, the value expected in the checked total.
            backend.ok("/cli/deploy_revoke_vm/cost_list", "{\"dcount\":\"1\",\"wcount\":\"0\",\"ccount\":\"0\",\"data\":["
                    + "{\"id\":\"C7\",\"node_name\":\"东门店\",\"customer_type\":\"0\",\"base_cost\":\"100\",\"road_cost\":\"10\","
                    + "\"floor_cost\":\"5\",\"subsidy_cost\":\"3\"}]}");
            AlreadyExamineOrderListManagerActivity activity = Robolectric.buildActivity(AlreadyExamineOrderListManagerActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            // Waits until the adapter holds the one row from the reply.
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            // Without a manual measure and layout no view holder would exist for position 0.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            // Selecting the only row makes the checked total that row's total, shown as "¥112.00".
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select_view).performClick();
            assertEquals("¥112.00", ((TextView) activity.findViewById(R.id.tvMoneyAll)).getText().toString());
        }
    }

    /** Tapping a row's select box shows it checked. */
    @Test
    public void aTappedRowShowsItsBoxChecked() throws Exception {
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/cost_list", "{\"dcount\":\"1\",\"wcount\":\"0\",\"ccount\":\"0\",\"data\":["
                    + "{\"id\":\"C7\",\"node_name\":\"东门店\",\"base_cost\":\"100\"}]}");
            AlreadyExamineOrderListManagerActivity activity = Robolectric.buildActivity(AlreadyExamineOrderListManagerActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select_view).performClick();
            // Laid out again after the tap so the holder at position 0 shows the state after
            // selection.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            ImageView box = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select);
            // The box is checked by its drawable's resource id, ico_checkbox_high.
            assertEquals(R.drawable.ico_checkbox_high, shadowOf(box.getDrawable()).getCreatedFromResId());
        }
    }
}
