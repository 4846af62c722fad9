/*
 * Opens DeclareManagerActivity on a declared task passed as the "item" extra. It checks that the
 * declared reason is shown in the reason list and that approving posts the task id, the stored
 * user id and approveResult=1, after which the screen finishes.
 */
package com.melsafen.cn.controller.eliminate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class DeclareManagerActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // User id 7 is stored so the approval carries approveEmployeeId=7.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setKeyUserId(7);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theDeclaredReasonIsShownAndApproved() throws Exception {
        backend.answer("/cli/rate_task_approve", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        RateTaskDeclaredListBean.Body task = new RateTaskDeclaredListBean.Body();
        // The task id is numeric here and must reach the body as taskId=9.
        task.taskId = 9;
        task.declaredReason = "扶贫商品";
        task.itemList = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeclareManagerActivity.class).putExtra("item", task);
        DeclareManagerActivity activity = Robolectric.buildActivity(DeclareManagerActivity.class, intent).setup().get();

        RecyclerView reasons = activity.findViewById(R.id.recyclerList);
        // the list sits in a ScrollView, which measures it unbounded
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The rows exist only after this manual layout, because the list is measured without a
        // height bound.
        reasons.layout(0, 0, 1000, reasons.getMeasuredHeight());
        // The first row shows the declared reason taken from the task.
        assertEquals("扶贫商品", ((TextView) reasons.getChildAt(0).findViewById(R.id.tvReasons)).getText().toString());
        activity.findViewById(R.id.btnOk).performClick();

        String body = backend.next("/cli/rate_task_approve").getBody().readUtf8();
        backend.settle();
        assertTrue(body, body.contains("approveResult=1") && body.contains("taskId=9") && body.contains("approveEmployeeId=7"));
        // The screen finishes only after the approve reply has been handed back by settle.
        assertTrue(activity.isFinishing());
    }
}
