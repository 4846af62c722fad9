/*
 * Opens the more-info screen for main order M3 against the com.melsafen.cn Backend. It checks that
 * the main-detail request names M3, and that the title, task count, staff name and number come
 * from the answer.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class ChangeVmMoreDetailActivityTest {

    /** "More info" of a change task shows its main change order: counts, staff, number. */
    @Test
    public void mainChangeOrderIsShown() throws Exception {
        Backend backend = new Backend();
        try {
            // id and the counts are JSON numbers here, not strings; totalTask 4 must show as '4'.
            backend.answer("/cli/deploy_revoke_vm/get_change_main_list_detail", "{\"head\":{\"code\":200},\"body\":{\"id\":3,"
                    + "\"deploy_name\":\"换机单A\",\"number\":\"C-3\",\"totalTask\":4,\"assignedTask\":2,\"doneTask\":1,\"emp_name\":\"赵六\"}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeVmMoreDetailActivity.class)
                    .putExtra("idOfMain", "M3").putExtra("numOfMain", "C-3").putExtra("empName", "东门店");
            ChangeVmMoreDetailActivity activity = Robolectric.buildActivity(ChangeVmMoreDetailActivity.class, intent).setup().get();
            // The request names the main order by the idOfMain extra.
            assertTrue(backend.next("/cli/deploy_revoke_vm/get_change_main_list_detail").getBody().readUtf8().contains("mainId=M3"));
            backend.settle();
            assertEquals("换机单A", activity.getTitle().toString());
            assertEquals("4", ((TextView) activity.findViewById(R.id.tv_totaltask)).getText().toString());
            assertEquals("赵六", ((TextView) activity.findViewById(R.id.tv_empname_)).getText().toString());
            // The number shows behind a fixed label.
            assertEquals("换机编号：C-3", ((TextView) activity.findViewById(R.id.tv_layvm_number)).getText().toString());
        } finally {
            backend.close();
        }
    }
}
