/*
 * Opens a change task's detail with the main and sub ids, a state of 2 and customer type 1. It
 * then waits until the sub-task answer's number is shown, and checks which calls were made and
 * which rows are visible.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChangeVmDetailActivityTest {

    /** A change task's detail asks for the change sub-task and hides the rows its caller's state says to hide. */
    @Test
    public void detailLoadsTheChangeTaskAndFollowsTheCallersState() throws Exception {
        try (Backend backend = new Backend()) {
            // Only the sub-task detail is answered; its number N-88 is what tv_task_id must show.
            backend.ok("/cli/deploy_revoke_vm/get_change_sub_list_detail", "{\"id\":\"S4\",\"status\":\"2\",\"number\":\"N-88\","
                    + "\"node_name\":\"北门店\",\"brush_face\":\"0\",\"has_lift\":\"0\",\"sign\":[]}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeVmDetailActivity.class)
                    .putExtra("idOfMain", "M2").putExtra("idOfSub", "S4").putExtra("nodeName", "北门店")
                    .putExtra("stateOfMoreInfo", 2).putExtra("customer_type", 1);
            ChangeVmDetailActivity activity = Robolectric.buildActivity(ChangeVmDetailActivity.class, intent).setup().get();
            final TextView taskId = activity.findViewById(R.id.tv_task_id);
            Backend.await(() -> "N-88".equals(taskId.getText().toString()));

            // paths() strips query strings, and the list holds just this one entry, so no other
            // call, not even a repeat, was made.
            assertEquals(Arrays.asList("/cli/deploy_revoke_vm/get_change_sub_list_detail"), backend.paths());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_more_info).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.task_distribut_date_title).getVisibility());
        }
    }
}
