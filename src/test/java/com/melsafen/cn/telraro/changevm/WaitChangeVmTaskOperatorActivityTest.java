/*
 * Covers the operator's change path, from the waiting list through the detail screen to the change
 * form, and the serial screen's check-then-save. It uses the telraro Backend helper. Its ok and
 * fail methods set answers per path, paths lists requests in the order they were sent, body
 * returns one request's body, and await polls until a condition holds. The screens load
 * asynchronously, so each test waits with await before asserting. The RecyclerView is measured and
 * laid out by hand so that its first row has a view holder to click or read.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WaitChangeVmTaskOperatorActivityTest {

    /** Operator's machine change: the waiting change opens its detail, and "change" opens the change form with the task. */
    @Test
    public void waitingChangeOpensTheChangeForm() throws Exception {
        // The account is set before any screen opens, for the requests that carry the login.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        try (Backend backend = new Backend()) {
            // One waiting change C4 is listed. Its detail answer has status "2" and an empty sign
            // list, and the begin button appears once this answer is handled.
            backend.ok("/cli/deploy_revoke_vm/get_emp_change_list", "[{\"id\":\"C4\",\"id_main\":\"M4\",\"node_name\":\"北门店\","
                    + "\"customer_type\":\"1\",\"machine_modal\":\"0\",\"is_cg\":\"0\"}]")
                    .ok("/cli/deploy_revoke_vm/get_change_sub_list_detail", "{\"id\":\"C4\",\"status\":\"2\",\"node_name\":\"北门店\","
                            + "\"material_code\":\"MC9\",\"machine_type_id\":\"T9\",\"has_lift\":\"0\",\"sign\":[]}");

            WaitChangeVmTaskOperatorActivity list = Robolectric.buildActivity(WaitChangeVmTaskOperatorActivity.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.rv_done_lay_vm);
            // The list fills after the answer arrives, so the test waits until the adapter holds
            // exactly the one row.
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            // The list request is expected to ask for type=1.
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_emp_change_list").contains("type=1"));
            // The view holder lookup that follows returns null until the list is measured and laid
            // out, here at 480 by 800 pixels.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            // Clicking the row starts the detail screen. The test builds that screen itself from
            // the captured intent.
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(WaitChangeVmDetailOperatorActivity.class.getName(), detailIntent.getComponent().getClassName());

            WaitChangeVmDetailOperatorActivity detail = Robolectric.buildActivity(WaitChangeVmDetailOperatorActivity.class, detailIntent).setup().get();
            final Button begin = detail.findViewById(R.id.begin_change_vm_top);
            // The begin button turns visible only after the detail answer is handled, so clicking
            // it earlier would start nothing.
            Backend.await(() -> begin.getVisibility() == View.VISIBLE);
            begin.performClick();
            Intent execute = shadowOf(detail).getNextStartedActivity();
            assertEquals(ExecuteChangeVmOperatorActivity.class.getName(), execute.getComponent().getClassName());
            // The form gets subId and material_code from the detail. The serializable task carries
            // the id C4 from the detail answer.
            assertEquals("C4", execute.getStringExtra("subId"));
            assertEquals("MC9", execute.getStringExtra("material_code"));
            assertEquals("C4", ((SubListDetailsBody) execute.getSerializableExtra("subListDetailsBody")).getId());
        }
    }

    /** The change's serial is checked first and then saved with the machine code the check returned. */
    @Test
    public void changeSerialIsCheckedThenSaved() throws Exception {
        try (Backend backend = new Backend()) {
            // The check answer returns the machine code V200, and the save only needs a successful
            // empty answer.
            backend.ok("/cli/deploy_revoke_vm/check_serials_no", "{\"vmCode\":\"V200\"}")
                    .ok("/cli/deploy_revoke_vm/save_change_serials_no", "{}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSerialNumberActivity.class)
                    .putExtra("material_code", "MC9").putExtra("subId", "C4").putExtra("machine_type_id", "T9");
            InputSerialNumberActivity activity = Robolectric.buildActivity(InputSerialNumberActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.tv_enter_serials)).setText("SN77");
            activity.findViewById(R.id.btn_save_sr).performClick();
            // The screen finishes only after both requests succeed, so the test waits for
            // isFinishing before reading what was sent.
            Backend.await(() -> activity.isFinishing());
            // The save must follow the check, and no other request may be sent.
            assertEquals(Arrays.asList("/cli/deploy_revoke_vm/check_serials_no", "/cli/deploy_revoke_vm/save_change_serials_no"), backend.paths());
            // The save request must carry the machine code that the check returned.
            assertTrue(backend.body("/cli/deploy_revoke_vm/save_change_serials_no").contains("V200"));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The serialsNo and vmcode extras are what the change form reads when this screen
            // returns.
            assertEquals("SN77", shadowOf(activity).getResultIntent().getStringExtra("serialsNo"));
            assertEquals("V200", shadowOf(activity).getResultIntent().getStringExtra("vmcode"));
        }
    }

    /** A check answer without a body is shown as an error: nothing is saved and the form stays open. */
    @Test
    public void checkAnswerWithoutBodyIsShownNotSaved() throws Exception {
        try (Backend backend = new Backend()) {
            // A success code with no body still has to count as a failed check.
            backend.fail("/cli/deploy_revoke_vm/check_serials_no", 200, "ok"); // head 200, no body
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSerialNumberActivity.class)
                    .putExtra("material_code", "MC9").putExtra("subId", "C4").putExtra("machine_type_id", "T9");
            InputSerialNumberActivity activity = Robolectric.buildActivity(InputSerialNumberActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.tv_enter_serials)).setText("SN77");
            activity.findViewById(R.id.btn_save_sr).performClick();
            final View error = activity.findViewById(R.id.tv_errer_desc);
            Backend.await(() -> error.getVisibility() == View.VISIBLE);
            // Only the check was sent; the save never went out.
            assertEquals(Arrays.asList("/cli/deploy_revoke_vm/check_serials_no"), backend.paths());
            // The screen stays open, so the operator can correct the serial.
            assertTrue(!activity.isFinishing());
        }
    }

    /** A waiting change whose customer type is null is listed with the 2.0 tag. */
    @Test
    public void changeWithoutCustomerTypeIsTaggedTwo() throws Exception {
        try (Backend backend = new Backend()) {
            // customer_type is an explicit JSON null, and id_main, machine_modal and is_cg are
            // left out altogether.
            backend.ok("/cli/deploy_revoke_vm/get_emp_change_list", "[{\"id\":\"C5\",\"node_name\":\"西门店\",\"customer_type\":null}]");
            WaitChangeVmTaskOperatorActivity list = Robolectric.buildActivity(WaitChangeVmTaskOperatorActivity.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.rv_done_lay_vm);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            // The row's version tag reads "2.0" when the customer type is null.
            assertEquals("2.0", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_version)).getText().toString());
        }
    }
}
