/*
 * Drives the fee detail screen against a Backend: the screen loads cost_detail for the id in its
 * intent. The test reads back every TextView's text and the photo and progress lists, then
 * confirms through the dialog and checks the form sent to cost_status.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
public class SeeOrderDetailsActivityTest {

    /**
     * The costs add up to 100 + 20 + 10 - 15 = 115, the sum that the progress header and the
     * confirm dialog must show; pic lists two comma-separated names, hence two photo items.
     */
    private static final String DETAIL = "{\"id\":\"C7\",\"base_cost\":\"100\",\"road_cost\":\"20\",\"floor_cost\":\"10\","
            + "\"subsidy_cost\":\"15\",\"purl\":\"http://img/\",\"pic\":\"a.jpg,http://x/b.jpg\",\"mark\":\"门口窄\","
            + "\"flow\":[[\"运营\",\"张三\",\"2026-12-01\",\"\",\"待审\"],[\"经理\",\"李四\",\"2026-12-02\",\"\",\"驳回\"]]}";

    private static String text(View v) {
        // An exact 480 by 20000 measure and layout gives every child a size before the text walk.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 20000);
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            // The '|' after each text bounds the value, so '¥ 100|' does not match a longer value
            // such as '¥ 100.00'.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first, so texts come out in layout order, each parent before its children.
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Manager opens a pending fee (type 1): costs, pictures and progress show, and confirming sends status 2 for it. */
    @Test
    public void pendingFeeShowsItsCostsAndIsConfirmed() throws Exception {
        // The account is stored before the activity starts, so the status request can carry
        // uin=mg1.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/cost_detail", DETAIL)
                    .ok("/cli/deploy_revoke_vm/cost_status", "{}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeOrderDetailsActivity.class)
                    .putExtra("cost_id", "C7").putExtra("type", 1);
            SeeOrderDetailsActivity activity = Robolectric.buildActivity(SeeOrderDetailsActivity.class, intent).setup().get();
            final android.widget.LinearLayout form = activity.findViewById(R.id.listView);
            Backend.await(() -> form.getChildCount() > 0);
            assertTrue(backend.body("/cli/deploy_revoke_vm/cost_detail").contains("C7"));

            String shown = text(form);
            assertTrue(shown, shown.contains("¥ 100|") && shown.contains("¥ 15.00|") && shown.contains("¥ 20.00|") && shown.contains("¥ -15.00|"));
            RecyclerView photos = activity.findViewById(R.id.rvSelectPhoto);
            assertEquals(2, photos.getAdapter().getItemCount());
            String progress = text(activity.findViewById(R.id.rvProgress));
            assertTrue(progress, progress.contains("发起费用合计：¥115") && progress.contains("驳回"));

            activity.findViewById(R.id.tvSubmit).performClick();
            // A condition that is already true just runs the main looper once, letting the confirm
            // dialog's fragment commit.
            Backend.await(() -> true);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
            String msg = ((TextView) dialog.getView().findViewById(R.id.dialog_adapter_view_msg)).getText().toString();
            // Either '115' or '115.00' is accepted.
            assertTrue(msg, msg.matches("按照115(\\.00)?元收取客户布机费用"));
            dialog.getView().findViewById(R.id.dialog_ensure).performClick();
            // The screen finishes once the status answer is handled, so the request is recorded by
            // then.
            Backend.await(activity::isFinishing);
            String sent = backend.body("/cli/deploy_revoke_vm/cost_status");
            assertTrue(sent, sent.contains("id=C7") && sent.contains("status=2") && sent.contains("uin=mg1"));
        }
    }
}
