/*
 * Covers the fault work-order screen. It is opened with a WarnBean under warnItem and reads the
 * submitter's name from UserSessionPrefs, which is stored through the controller's activity before
 * setup. The first test loads the work order and shows its problem types and machine code. It then
 * picks the question row that makes the remark required, and shows that submit is refused with a
 * toast until a remark is typed. The delay request then carries the remark, the submitter and the
 * loaded taskId. The second test submits with no work order loaded and expects the complete
 * request to use the WarnBean's own taskId.
 */
package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class MachineMalfunctionActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aDelayNeedsARemarkAndIsSentForTheWorkOrder() throws Exception {
        // The fault row of VmTaskActivity (missionType 3) hands this screen its WarnBean.
        VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_guZhang, "故障工单", "【紧急】", "请在05-02之前完成该任务！", 1);
        // The WarnBean's taskId, T1, is only what the query sends; the later delay request carries
        // 71 from the reply instead.
        warn.taskId = "T1";
        backend.answer("/cli/work_order_query_task_info", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"taskId\":71,"
                + "\"innerCode\":\"0301\",\"nodeName\":\"食堂\",\"problemType\":[\"卡币\",\"不出货\"],\"remarks\":\"屏幕黑\"}}");
        ActivityController<MachineMalfunctionActivity> controller =
                Robolectric.buildActivity(MachineMalfunctionActivity.class, new Intent().putExtra("warnItem", warn));
        new UserSessionPrefs(controller.get()).setKeyUserName("张三");
        MachineMalfunctionActivity activity = controller.setup().get();

        assertTrue(backend.next("/cli/work_order_query_task_info").getBody().readUtf8().contains("taskId=T1"));
        backend.settle();
        // The problemType array is shown joined with commas, so its two entries give "卡币,不出货".
        assertEquals("卡币,不出货", ((TextView) activity.findViewById(R.id.tvProblemType)).getText().toString());
        assertEquals("0301", ((TextView) activity.findViewById(R.id.tvVmCode)).getText().toString());

        RecyclerView questions = activity.findViewById(R.id.ryQuestion);
        questions.measure(0, 0);
        questions.layout(0, 0, 1000, 2000);
        // Row 1 of the question list is the choice whose submit goes to work_order_delay_task, and
        // it turns the remark title into the required form.
        questions.getChildAt(1).performClick();
        assertEquals("备注(必填)：", ((TextView) activity.findViewById(R.id.tvRemarkTitle)).getText().toString());
        activity.findViewById(R.id.submit).performClick();
        // With no remark typed, the submit is expected to end in this toast, and no delay reply
        // has been queued yet.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());

        // The delay reply is queued only after the refused submit, and its body string is what the
        // toast below shows.
        backend.answer("/cli/work_order_delay_task", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":\"已延迟\"}");
        ((EditText) activity.findViewById(R.id.remarks)).setText("等配件");
        activity.findViewById(R.id.submit).performClick();
        String delay = URLDecoder.decode(backend.next("/cli/work_order_delay_task").getBody().readUtf8(), "UTF-8");
        assertTrue(delay, delay.contains("\"remarks\":\"等配件\"") && delay.contains("\"submitter\":\"张三\"")
                && delay.contains("\"taskId\":71"));
        backend.settle();
        assertEquals("已延迟", ShadowToast.getTextOfLatestToast());
        // The screen is expected to close after the delay reply is handled.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResultSentBeforeTheWorkOrderLoadsCarriesTheWarnItemsTask() throws Exception {
        VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_guZhang, "故障工单", "【紧急】", "请在05-02之前完成该任务！", 1);
        // Here the WarnBean's taskId is "71", a string that the complete request is expected to
        // carry as the JSON number 71.
        warn.taskId = "71";
        ActivityController<MachineMalfunctionActivity> controller =
                Robolectric.buildActivity(MachineMalfunctionActivity.class, new Intent().putExtra("warnItem", warn));
        new UserSessionPrefs(controller.get()).setKeyUserName("张三");
        MachineMalfunctionActivity activity = controller.setup().get();
        // No answer is queued for the work-order query, so the screen has no task info.
        backend.answer("/cli/work_order_complete_task", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":\"已完成\"}");
        // With no task info loaded and no question picked, the submit sends a complete request, so
        // its taskId can only come from the WarnBean.
        activity.findViewById(R.id.submit).performClick();
        String done = URLDecoder.decode(backend.next("/cli/work_order_complete_task").getBody().readUtf8(), "UTF-8");
        assertTrue(done, done.contains("\"taskId\":71"));
    }
}
