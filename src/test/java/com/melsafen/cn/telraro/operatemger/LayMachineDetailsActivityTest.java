/*
 * Goes from a deploy sub-task's detail to its main order. The sub-task detail is loaded by subId,
 * and its number is shown in tv_task_id. Clicking the more-info row starts LayVmEmpDetailActivity,
 * which the test builds from the captured intent. That screen loads the main order by mainId and
 * shows its name as the title, plus its counts and staff.
 */
package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayMachineDetailsActivityTest {

    /** A deploy row's detail loads its sub-task; "more info" opens the main order with its counts and staff. */
    @Test
    public void deployDetailLeadsToItsMainOrder() throws Exception {
        Backend backend = new Backend();
        try {
            // The sub-task answer; its number D-9 is what tv_task_id must show.
            backend.answer("/cli/deploy_revoke_vm/get_sub_list_detail", "{\"head\":{\"code\":200},\"body\":{\"id\":\"S9\","
                    + "\"number\":\"D-9\",\"status\":\"2\",\"node_name\":\"东门店\",\"has_lift\":\"0\"}}");
            // The main-order answer sends the counts as JSON numbers, and the screen shows them as
            // text; assignedTask is not checked.
            backend.answer("/cli/deploy_revoke_vm/get_main_list_detail", "{\"head\":{\"code\":200},\"body\":{\"id\":7,"
                    + "\"deploy_name\":\"春季布机\",\"totalTask\":12,\"assignedTask\":5,\"doneTask\":3,\"emp_name\":\"王五\"}}");
            // All extras use the activity's own key constants; moreInfoStateExtra is set to 1 for
            // this flow.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayMachineDetailsActivity.class)
                    .putExtra(LayMachineDetailsActivity.mainIdExtra, "M1").putExtra(LayMachineDetailsActivity.subIdExtra, "S9")
                    .putExtra(LayMachineDetailsActivity.nodeNameExtra, "东门店").putExtra(LayMachineDetailsActivity.moreInfoStateExtra, 1);
            LayMachineDetailsActivity detail = Robolectric.buildActivity(LayMachineDetailsActivity.class, intent).setup().get();
            // The sub-task request carries the subIdExtra value as subId.
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_sub_list_detail").getBody().readUtf8().contains("subId=S9"));
            backend.settle();
            assertEquals("D-9", ((TextView) detail.findViewById(R.id.tv_task_id)).getText().toString());

            // The click only records the intent; the main-order screen is launched by hand from it
            // below.
            detail.findViewById(R.id.ll_more_info).performClick();
            Intent more = shadowOf(detail).getNextStartedActivity();
            assertEquals(LayVmEmpDetailActivity.class.getName(), more.getComponent().getClassName());
            LayVmEmpDetailActivity main = Robolectric.buildActivity(LayVmEmpDetailActivity.class, more).setup().get();
            // mainId is M1, the value passed in mainIdExtra, not a value taken from the sub-task's
            // answer.
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_main_list_detail").getBody().readUtf8().contains("mainId=M1"));
            backend.settle();
            // The main order's deploy_name becomes the activity title.
            assertEquals("春季布机", main.getTitle().toString());
            assertEquals("12", ((TextView) main.findViewById(R.id.tv_totaltask)).getText().toString());
            assertEquals("3", ((TextView) main.findViewById(R.id.tv_donetask)).getText().toString());
            assertEquals("王五", ((TextView) main.findViewById(R.id.tv_empname_)).getText().toString());
        } finally {
            backend.close();
        }
    }
}
