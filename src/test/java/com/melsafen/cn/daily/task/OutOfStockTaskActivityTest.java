package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class OutOfStockTaskActivityTest {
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
    public void theRestockOrderIsResolvedWithTheResolversRemark() throws Exception {
        // The out-of-stock row of VmTaskActivity (missionType 2) hands this screen its WarnBean.
        VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_kongHuoBuHuo, "空货补货", "【紧急】", "请在05-02之前完成该任务！", 1);
        warn.taskId = "T2";
        backend.answer("/cli/work_order_query_task_info", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"taskId\":72,"
                + "\"innerCode\":\"0302\",\"nodeName\":\"大堂\",\"remarks\":\"可乐空了\"}}");
        ActivityController<OutOfStockTaskActivity> controller =
                Robolectric.buildActivity(OutOfStockTaskActivity.class, new Intent().putExtra("warnItem", warn));
        new UserSessionPrefs(controller.get()).setKeyUserName("李四");
        OutOfStockTaskActivity activity = controller.setup().get();

        assertTrue(backend.next("/cli/work_order_query_task_info").getBody().readUtf8().contains("taskId=T2"));
        backend.settle();
        assertEquals("0302", ((TextView) activity.findViewById(R.id.vmCodeTv)).getText().toString());
        assertEquals("可乐空了", ((TextView) activity.findViewById(R.id.tvRemarks)).getText().toString());

        backend.answer("/cli/work_order_complete_task", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":\"已完成\"}");
        ((EditText) activity.findViewById(R.id.editTextRemark)).setText("已补满");
        activity.findViewById(R.id.tvSubmit).performClick();
        String done = URLDecoder.decode(backend.next("/cli/work_order_complete_task").getBody().readUtf8(), "UTF-8");
        // The resolver's own remark goes out, not the work order's.
        assertTrue(done, done.contains("\"remarks\":\"已补满\"") && done.contains("\"submitter\":\"李四\"")
                && done.contains("\"taskId\":72"));
        backend.settle();
        assertTrue(activity.isFinishing());
    }
}
