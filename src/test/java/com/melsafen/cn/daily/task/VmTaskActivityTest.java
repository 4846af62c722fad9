/*
 * Checks the task list of one vending machine. The screen queries tasks by the machine's code and
 * advice type, shows one row per listed task plus a rotation row, and opens the matching task
 * screen when a row is clicked. The rotation intent is then fed straight into
 * ProductRotateTaskActivity to check that it queries and labels the same machine.
 */
package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.productRotate.ProductRotateTaskActivity;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VmTaskActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Measures with spec 0, which is UNSPECIFIED, then lays the list out at 1000 by 4000 so its
     * rows are created and getChildAt can reach them. It must be called after the answer is
     * applied, or the list has no children yet.
     */
    private RecyclerView rows(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvTask);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMachinesTasksAreListedAndTheRotationOpensWithTheMachineType() throws Exception {
        VmEmpModel vm = new VmEmpModel();
        vm.setVmCode("0301");
        vm.setNodeName("食堂");
        vm.setVtId(24);
        vm.setVtName("冰箱");
        vm.setAdviceType(1);
        // One listed task plus the rotation object gives two rows. waitNumber 3 and progressNumber
        // 1 become the rotation subtitle.
        backend.answer("/cli/query_task_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{"
                + "\"list\":[{\"taskId\":\"T1\",\"missionName\":\"故障工单\",\"missionType\":3,\"timePeriod\":\"05-02\"}],"
                + "\"rotation\":{\"missionName\":\"五月轮换\",\"timePeriod\":\"05-31\",\"waitNumber\":3,\"progressNumber\":1}}}");
        VmTaskActivity activity = Robolectric.buildActivity(VmTaskActivity.class, new Intent().putExtra("vm", vm)).setup().get();

        String query = backend.next("/cli/query_task_list").getBody().readUtf8();
        // The form body must carry the machine code as vms and the advice type set above.
        assertTrue(query, query.contains("vms=0301") && query.contains("adviceType=1"));
        backend.settle();
        RecyclerView list = rows(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("故障工单", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("待完成3 / 进行中1", text(list.getChildAt(1), R.id.tvSubTitle));

        // missionType 3 routes to the fault screen, and the WarnBean it receives keeps the list's
        // taskId T1.
        list.getChildAt(0).performClick();
        Intent fault = shadowOf(activity).getNextStartedActivity();
        assertEquals(MachineMalfunctionActivity.class.getName(), fault.getComponent().getClassName());
        assertEquals("T1", ((VmEmpModel.WarnBean) fault.getSerializableExtra("warnItem")).taskId);

        // The rotation row comes second, after the listed task.
        list.getChildAt(1).performClick();
        Intent rotate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductRotateTaskActivity.class.getName(), rotate.getComponent().getClassName());
        // The rotation screen reads the machine type as text.
        assertEquals("24", rotate.getStringExtra("vtId"));

        // An answer with only a head and no body is enough, so the two labels checked below cannot
        // come from this answer.
        backend.answer("/cli/query_task_info", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        ProductRotateTaskActivity rotation = Robolectric.buildActivity(ProductRotateTaskActivity.class, rotate).setup().get();
        // The rotation query names the machine as vm, unlike the list query's vms.
        assertTrue(backend.next("/cli/query_task_info").getBody().readUtf8().contains("vm=0301"));
        assertEquals("机器编号：0301", ((TextView) rotation.findViewById(R.id.textView3)).getText().toString());
        assertEquals("点位名称：食堂", ((TextView) rotation.findViewById(R.id.textView4)).getText().toString());
    }
}
