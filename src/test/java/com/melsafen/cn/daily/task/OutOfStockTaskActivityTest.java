/*
 * Drives the out-of-stock task screen under Robolectric against a local HTTP backend that each
 * test creates and closes. The first test follows the normal path. The screen queries the work
 * order by the WarnBean's taskId and shows its machine code and remarks. On submit it posts a
 * completion carrying the resolver's remark, the stored user name and the server's numeric taskId,
 * then finishes. The second test picks a photo through the screen's photo list, shuts the backend
 * and expects an upload error with the screen left open.
 */
package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class OutOfStockTaskActivityTest {
    /**
     * A new instance per test keeps one test's canned answers away from the next.
     */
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
        // The intent carries the string taskId T2, while the query answer returns the numeric 72.
        // The checks tell them apart: T2 must appear in the query and 72 in the completion.
        warn.taskId = "T2";
        backend.answer("/cli/work_order_query_task_info", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"taskId\":72,"
                + "\"innerCode\":\"0302\",\"nodeName\":\"大堂\",\"remarks\":\"可乐空了\"}}");
        // Built without setup() so the session prefs can be written through the activity's context
        // before onCreate runs.
        ActivityController<OutOfStockTaskActivity> controller =
                Robolectric.buildActivity(OutOfStockTaskActivity.class, new Intent().putExtra("warnItem", warn));
        new UserSessionPrefs(controller.get()).setKeyUserName("李四");
        OutOfStockTaskActivity activity = controller.setup().get();

        // The query is form-encoded, so the raw undecoded body holds taskId=T2.
        assertTrue(backend.next("/cli/work_order_query_task_info").getBody().readUtf8().contains("taskId=T2"));
        // Gives the query answer time to be applied before the views are read.
        backend.settle();
        assertEquals("0302", ((TextView) activity.findViewById(R.id.vmCodeTv)).getText().toString());
        assertEquals("可乐空了", ((TextView) activity.findViewById(R.id.tvRemarks)).getText().toString());

        backend.answer("/cli/work_order_complete_task", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":\"已完成\"}");
        ((EditText) activity.findViewById(R.id.editTextRemark)).setText("已补满");
        activity.findViewById(R.id.tvSubmit).performClick();
        // The body is URL-decoded before matching because the JSON fields travel inside a form
        // body, where quotes and non-ASCII text would otherwise be percent-encoded.
        String done = URLDecoder.decode(backend.next("/cli/work_order_complete_task").getBody().readUtf8(), "UTF-8");
        // The resolver's own remark goes out, not the work order's.
        assertTrue(done, done.contains("\"remarks\":\"已补满\"") && done.contains("\"submitter\":\"李四\"")
                && done.contains("\"taskId\":72"));
        backend.settle();
        // Checked only after settle, so that the completion answer has been handled first.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPhotoUploadTellsTheUserAndKeepsTheScreen() throws Exception {
        VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_kongHuoBuHuo, "空货补货", "【紧急】", "请在05-02之前完成该任务！", 1);
        warn.taskId = "72";
        OutOfStockTaskActivity activity = Robolectric.buildActivity(OutOfStockTaskActivity.class,
                new Intent().putExtra("warnItem", warn)).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rvToPhoto);
        // Exact 480 by 2000 specs give the RecyclerView a real size; without a measure and layout
        // pass it holds no view holders and findViewHolderForAdapterPosition would return null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 2000);
        // The iv_select view in the first cell starts the picker, which is then read back as the
        // next activity started for a result.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A three-byte file in the app cache gives the picker result a real path to upload.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picked.getAbsolutePath());
        // The picked paths come back under SELECTED_PHOTOS as absolute paths, delivered against
        // the picker intent that was started.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));

        // The network is gone when the result is submitted, so the photo cannot go up.
        backend.close();
        activity.findViewById(R.id.tvSubmit).performClick();
        backend.settle();
        // A second settle gives the failed upload and the toast it leads to more time to reach the
        // main looper.
        backend.settle();
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        // Unlike the successful path in the first test, the screen must not finish here.
        assertFalse(activity.isFinishing());
    }
}
