/*
 * Tests the operator's confirmed fee list against Backend. The first test checks the list
 * request's fields, a tab's count and a row's computed total. It also checks that tapping a row
 * opens the fee detail with the row's id. The second test makes the deploy tab's reply arrive late
 * and checks that the swap tab's rows, selected meanwhile, are what stays shown.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AlreadyConfirmOrderListOperatorActivityTest {

    /** The operator's confirmed fees: rows show base + extras - subsidy, the tabs their counts, and a row opens the fee detail. */
    @Test
    public void confirmedFeesAreListedAndOpenTheirDetail() throws Exception {
        // The account is stored before the screen opens; the list request is expected to carry it
        // as uin=op7.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            // Counts 1, 4 and 0 for the tabs, and one row with base 100, road 10 and subsidy 3.
            backend.answer("/cli/deploy_revoke_vm/cost_list", "{\"head\":{\"code\":200},\"body\":{\"dcount\":\"1\",\"wcount\":\"4\","
                    + "\"ccount\":\"0\",\"data\":[{\"id\":\"C7\",\"node_name\":\"东门店\",\"base_cost\":\"100\",\"road_cost\":\"10\",\"subsidy_cost\":\"3\"}]}}");
            AlreadyConfirmOrderListOperatorActivity activity = Robolectric.buildActivity(AlreadyConfirmOrderListOperatorActivity.class).setup().get();
            String list = backend.next("/cli/deploy_revoke_vm/cost_list").getBody().readUtf8();
            // The first list request asks for type 1 with status 2 for this operator.
            assertTrue(list, list.contains("type=1") && list.contains("status=2") && list.contains("uin=op7"));
            backend.settle();
            // Tab 1 takes wcount, so 4 gives "撤机单(4)".
            assertEquals("撤机单(4)", activity.getNewTabLayout().getTabAt(1).getText().toString());

            RecyclerView rv = activity.findViewById(R.id.rvWaitOrder);
            // The RecyclerView is measured and laid out by hand at 480 by 4000 so a view holder
            // for position 0 exists.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            View row = rv.findViewHolderForAdapterPosition(0).itemView;
            // 100 + 10 − 3 = 107, shown with two decimals.
            assertEquals("合计：107.00", ((TextView) row.findViewById(R.id.tvAllMoney)).getText().toString());
            row.findViewById(R.id.enterExpensesOrder).performClick();
            // The detail intent carries the row id C7 and type 0.
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(SeeOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("C7", detail.getStringExtra("cost_id"));
            assertEquals(0, detail.getIntExtra("type", -1));
        } finally {
            backend.close();
        }
    }

    /** The deploy tab's answer comes after the user moved to the swap tab: the swap rows stay. */
    @Test
    public void lateAnswerForTheLeftTabIsNotShown() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            // Replaces the dispatcher: requests whose body has type=1 (the deploy tab) are
            // answered after 500 ms, all others at once with a swap row; clone reads a copy so the
            // recorded body stays unread.
            backend.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    boolean deploy = request.getBody().clone().readUtf8().contains("type=1");
                    MockResponse answer = new MockResponse().setBody("{\"head\":{\"code\":200},\"body\":{\"data\":[{"
                            + (deploy ? "\"machine_name\":\"布机\"" : "\"machine_name\":\"旧机\",\"machine_nname\":\"新机\"") + "}]}}");
                    return deploy ? answer.setBodyDelay(500, TimeUnit.MILLISECONDS) : answer;
                }
            });
            AlreadyConfirmOrderListOperatorActivity activity = Robolectric.buildActivity(AlreadyConfirmOrderListOperatorActivity.class).setup().get();
            // Tab 2 is selected straight after setup, before the delayed deploy reply can arrive.
            activity.getNewTabLayout().getTabAt(2).select();
            backend.settle();
            // The swap row joins machine_name and machine_nname as "旧机--换--新机"; seeing "布机" would
            // mean the late deploy reply replaced it.
            assertEquals("旧机--换--新机", activity.getExamineAdapter().getData().get(0).getMachine_name());
        } finally {
            backend.close();
        }
    }
}
