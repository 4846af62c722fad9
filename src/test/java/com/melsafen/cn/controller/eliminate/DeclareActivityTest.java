/*
 * Builds DeclareActivity from a task passed as the "item" extra. A submit with a picked reason and
 * a remark posts task id, stored user id and reason to DECLARE_PATH, then toasts and finishes. A
 * blank remark instead shows a toast and sends nothing.
 */
package com.melsafen.cn.controller.eliminate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;
import com.melsafen.cn.core.RateTaskGroupByLineBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class DeclareActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // User id 7 is stored up front so the declaration carries employeeId=7.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setKeyUserId(7);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds task T9 on machine V1 with one product and opens the screen on it.
     */
    private DeclareActivity open() {
        RateTaskGroupByLineBean.Body task = new RateTaskGroupByLineBean.Body();
        task.taskId = "T9";
        task.innerCode = "V1";
        task.nodeName = "东门";
        task.itemList = new ArrayList<>();
        RateTaskGroupByLineBean.Body.ItemListBean item = new RateTaskGroupByLineBean.Body.ItemListBean();
        item.productName = "可乐";
        task.itemList.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeclareActivity.class).putExtra("item", task);
        return Robolectric.buildActivity(DeclareActivity.class, intent).setup().get();
    }

    @Test
    public void aDeclarationIsSentWithTheChosenReasonAndRemark() throws Exception {
        backend.answer(DECLARE_PATH, "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        DeclareActivity activity = open();
        assertEquals("V1", ((TextView) activity.findViewById(R.id.tvVmCode)).getText().toString());

        RecyclerView reasons = activity.findViewById(R.id.recyclerList);
        // the list sits in a ScrollView, which measures it unbounded
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The list is laid out by hand so its rows exist as children; without this, getChildAt
        // would return null.
        reasons.layout(0, 0, 1000, reasons.getMeasuredHeight());
        // The second reason row is picked, and its text must come back in declaredReason.
        reasons.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.tvRemarks)).setText("场地要求");
        activity.findViewById(R.id.btnSubmit).performClick();
        String body = backend.next(DECLARE_PATH).getBody().readUtf8();
        backend.settle();

        assertTrue(body, body.contains("taskId=T9") && body.contains("employeeId=7"));
        // The body is decoded first because form encoding percent-escapes the Chinese reason text.
        assertTrue(body, java.net.URLDecoder.decode(body, "UTF-8").contains("declaredReason=扶贫商品"));
        assertEquals("申报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeclarationWithoutRemarkIsNotSent() throws Exception {
        DeclareActivity activity = open();

        activity.findViewById(R.id.btnSubmit).performClick();
        backend.settle();

        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        // A request count of zero proves the empty remark stopped the request before anything was
        // sent.
        assertEquals(0, backend.server.getRequestCount());
        assertFalse(activity.isFinishing());
    }

    static final String DECLARE_PATH = "/cli/rate_task_declared";
}
